/*
 * Page request with an arbitrary payload; the inherited key signs only paging values.
 */
package com.fenvatix.http.request;

public class PaginationDataRequest<T> extends PaginationRequest {
    public T data;
}
