/*
 * Plain holder for an HTTP status code and a response body.
 */
package com.renvatia.news.api;

class HttpResponse {
	public int code;
	public String body;
}
