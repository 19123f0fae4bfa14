/*
 * An Operator data response that also carries a raw response string.
 */
package com.fenvatix.task.response;

import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.model.Operator;

public class UserLogoResponse extends HttpDataResponse<Operator> {
    public String response;
}
