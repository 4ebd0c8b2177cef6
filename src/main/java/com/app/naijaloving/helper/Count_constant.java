/*
 * Global mutable count strings, each starting at "0". Code anywhere can overwrite them, and
 * readers such as the favourites tab titles see the last value written.
 */
package com.app.naijaloving.helper;

public class Count_constant {
    public static String ONLINENOW_COUNT = "0";
    public static String VIEWS_COUNT = "0";
    public static String WINK_COUNT = "0";
    public static String PEOPLE_YOU_LIKE_COUNT = "0";
    public static String PEOPLE_THAT_LIKE_YOU_COUNT = "0";
    public static String PEOPLE_INTERESTED_COUNT = "0";
}
