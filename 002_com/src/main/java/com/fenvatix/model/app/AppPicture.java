package com.fenvatix.model.app;

import java.io.Serializable;

public class AppPicture implements Serializable {
    public String PictureUrl;
}
