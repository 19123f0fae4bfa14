// Stand-in for an internal of Kuaishou's ad SDK (com.kwad.sdk.api), written from the calls of the SDK's own shell files in 002_com.
package com.kwad.sdk.api.loader;

/** Makes the loaded SDK's implementation of an API interface; no SDK is loaded here, so there is none (null). */
public final class Loader {

    private static final Loader LOADER = new Loader();

    private Loader() {
    }

    public static Loader get() {
        return LOADER;
    }

    public <T> T newInstance(Class<T> type) {
        return null;
    }
}
