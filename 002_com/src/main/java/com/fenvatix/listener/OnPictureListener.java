/*
 * Callback with two overloads, one for a single FileUri and one for a list.
 */
package com.fenvatix.listener;

import com.fenvatix.file.FileUri;

import java.util.List;

/**
 * 图片选择监听
 */
public interface OnPictureListener {

	public void onPicture(FileUri fileUri);
	
	public void onPicture(List<FileUri> fileUris);
	
}
