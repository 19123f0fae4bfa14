package com.fenvatix.model.base;

import java.io.Serializable;

/**
 * 图片
 */
public class Picture implements Serializable {
    /**
     * 图片网址
     */
    public String PictureUrl;
}
