// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

/** Options of a full-screen video; the app passes none. */
public class KsVideoPlayConfig {
}
