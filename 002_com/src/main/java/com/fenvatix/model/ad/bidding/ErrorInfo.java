package com.fenvatix.model.ad.bidding;

/**
 * An ad network's error, turned into the code and message that the load and show callbacks take.
 */
public class ErrorInfo {
    public int code;
    public String msg;
}
