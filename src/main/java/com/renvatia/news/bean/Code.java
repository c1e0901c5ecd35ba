package com.renvatia.news.bean;

/**
 * 
 * @detail 错误码实体
 */
public class Code extends EntityBean<Code>{
}
