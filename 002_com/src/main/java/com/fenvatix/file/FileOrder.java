/*
 * The four keys a file listing can be sorted by.
 */
package com.fenvatix.file;

/**
 * 文件排序字段
 */
public enum FileOrder {
    name,
    type,
    size,
    time
}
