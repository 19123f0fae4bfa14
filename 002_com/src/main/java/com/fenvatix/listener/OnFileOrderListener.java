/*
 * Receives a file sort choice: onSure with the type and order, onCancel with neither.
 */
package com.fenvatix.listener;

import com.fenvatix.file.FileOrder;
import com.fenvatix.file.OrderType;

/**
 * 文件排序选择监听
 */
public interface OnFileOrderListener {

    void onSure(OrderType orderType, FileOrder fileOrder);

    void onCancel();

}
