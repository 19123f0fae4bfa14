// Stand-in for an internal of Kuaishou's ad SDK (com.kwad.sdk.api), written from the calls of the SDK's own shell files in 002_com.
package com.kwad.sdk.api;

/** The SDK's build settings: a release build, so its shell logs nothing. */
public final class BuildConfig {

    public static final boolean isDevelopEnable = false;

    private BuildConfig() {
    }
}
