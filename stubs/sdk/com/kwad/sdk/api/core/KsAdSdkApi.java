// Stand-in for an internal of Kuaishou's ad SDK (com.kwad.sdk.api), written from the calls of the SDK's own shell files in 002_com.
package com.kwad.sdk.api.core;

/** Marks the SDK's public API. */
public @interface KsAdSdkApi {
}
