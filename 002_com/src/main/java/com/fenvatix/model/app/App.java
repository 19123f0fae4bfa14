package com.fenvatix.model.app;

import java.io.Serializable;

public class App implements Serializable {
    public String AppId;
    public String AppPackage;
    public Integer DownloadCount;
    public AppVersion lastedVersion;
}
