// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api.model;

/** Why this ad was not shown (it lost): what won, and what the winner showed. */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
    public int isShow;
    public int isClick;
    public String adRequestId;
    public String adTitle;
    public String adUserName;
    public int adnMaterialType;
    public String adnMaterialUrl;
}
