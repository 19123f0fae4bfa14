/*
 * Plain holder of a skin's long id and int bg, with getters for both and a setter only for id.
 */
package com.fenvatix.skin;

/**
 * 皮肤：id 为数据库 rowid，bg 为背景色
 */
public class Skin {
    public long id;
    public int bg;

    public Skin() {
    }

    public Skin(long id, int bg) {
        this.id = id;
        this.bg = bg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBg() {
        return bg;
    }
}
