// Stand-in for an internal of Kuaishou's ad SDK (com.kwad.sdk.api), written from the calls of the SDK's own shell files in 002_com.
package com.kwad.sdk.api.util;

/** A task that the shell runs on its worker or the main thread. */
public abstract class ApiSafeRunnable implements Runnable {
}
