package com.renvatia.news.util;

/**
 * HTML for the article WebView.
 */
public class ThemeUtil {

    /**
     * The opening body and content div for the theme: 0 is the day theme, any other value night.
     * The caller closes them with "</div></body>".
     */
    public static String getWebViewBodyString(int theme) {
        if (theme == 0) {
            return "<body style='background-color:#ffffff;color:#333333;margin:0;'><div class='contentstyle' style='padding:10px;'>";
        }
        return "<body style='background-color:#1b1b1b;color:#8a8a8a;margin:0;'><div class='contentstyle' style='padding:10px;'>";
    }
}
