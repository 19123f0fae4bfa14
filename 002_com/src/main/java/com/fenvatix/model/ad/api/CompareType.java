/*
 * Comparison operator names that Conditional matches against its Compare string.
 */
package com.fenvatix.model.ad.api;

public enum CompareType {
    Equal,
    NotEqual,
    Greater,
    Less,
    In,
    NotIn
}
