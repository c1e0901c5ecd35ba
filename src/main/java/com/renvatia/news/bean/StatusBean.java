/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.renvatia.news.bean;

public class StatusBean  {
}
