// Stand-in for an internal of Kuaishou's ad SDK (com.kwad.sdk.api), written from the calls of the SDK's own shell files in 002_com.
package com.kwad.sdk.api.core;

/** The entry of the SDK that the shell loads; no loaded SDK is here. */
public interface IKsAdSDK {
}
