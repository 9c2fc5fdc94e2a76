/*
 * Holds one public static log tag for other classes to share.
 */
package com.tallavex.ane.tool;

public class AndroidLog {
    public static String TAG = "flashInJava";
}
