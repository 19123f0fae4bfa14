/*
 * Integer status constants equal to the HTTP codes 200, 404 and 403.
 */
package com.fenvatix.response;

public class StatusCode {

	public static final int successed = 200;

	public static final int failed = 404;

	public static final int permissioned= 403;
}
