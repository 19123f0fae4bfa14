/*
 * Callback interface with one no-argument Share method that implementers supply.
 */
package com.fenvatix.listener;

public interface OnShareListener {
    void Share();
}
