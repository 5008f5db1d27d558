/*
 * Process-wide mutable login state, held in static fields that any code can read or change.
 */
package com.velmemex.tuopuapplication.util;

public class SysConfig {
    public static boolean ISLOGIN = false;
    public static String USERNAME;
    public static int USERID;
}
