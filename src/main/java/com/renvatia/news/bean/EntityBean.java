/*
 * Generic response wrapper: a code and a message as strings, plus a data payload of type T.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 接口返回实体：code、msg 和 data
 */
public class EntityBean<T> implements Serializable {
	private String code;
	private String msg;
	/**
	 * The wrapper serializes only when the object held here is itself serializable.
	 */
	private T data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
