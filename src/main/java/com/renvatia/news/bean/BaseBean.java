/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.renvatia.news.bean;

public class BaseBean {
}
