/*
 * Common response fields; status starts as ResponseType.Fail until a response overwrites it.
 */
package com.fenvatix.http.response;

public class BaseResponse {
	public int status = ResponseType.Fail;
	public String message;
	public String userId;
	public String userType;
	public String token;
}
