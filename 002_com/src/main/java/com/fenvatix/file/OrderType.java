/*
 * The two sort directions, ascending and descending.
 */
package com.fenvatix.file;

/**
 * 排序方向
 */
public enum OrderType {
    asc,
    desc
}
