package com.telbenex.base.util;

/**
 * The code hands its addresses here emptied; they are given back as received.
 */
public class UrlUtils {

    public static String getUrl(String url) {
        return url;
    }
}
