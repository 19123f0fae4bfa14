package com.fenvatix.model.app;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AppVersion implements Serializable {
    public String VersionId;
    public String AppId;
    public String AppName;
    public String AppSummary;
    public String AppDescription;
    public String AppLogo;
    public String AppPath;
    public String VersionName;
    public Double AppSize;
    public String AppFileName;
    public Date CreateDate;
    public Date ModifyDate;
    public String UpdateLog;
    public int IsForceUpdate;
    public List<AppPicture> pictures;
    public List<AppVersionMarket> markets;

    public boolean isServerDownload;
}
