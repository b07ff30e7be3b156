/*
 * Holds the shared login endpoint and the two index pages that the login activities load and store
 * cookies for.
 */
package com.eltetec.extwebfunction.activity;

public class UrlList {
    public static final String AUTHENTICATE_URL = "http://portal.example/Account/Login";
    public static final String RZT_INDEX_URL = "http://portal.example/Rzt/Index";
    public static final String NC_INDEX_URL = "http://portal.example/Nc/Index";
}
