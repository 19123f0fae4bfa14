/*
 * Whether a listing shows every entry, only files or only directories.
 */
package com.fenvatix.file;

/**
 * 文件列表显示的类型
 */
public enum FileShowType {
    all,
    file,
    directory
}
