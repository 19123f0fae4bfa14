/*
 * Holds a version number and an AdBiddingApi object as public fields.
 */
package com.fenvatix.model.ad.api.response;

import com.fenvatix.model.ad.api.AdBiddingApi;

public class AdApiResponse {

    public Integer version;

    public AdBiddingApi adBiddingApi;

}
