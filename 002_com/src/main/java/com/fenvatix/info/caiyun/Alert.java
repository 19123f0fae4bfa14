/*
 * Holds the list of alert entries carried in a weather result.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class Alert {
    public List<AlertContent> content;
}
