/*
 * Callback receiving an image URL and its aLt string for preview.
 */
package com.renvatia.news.interfaces;

public interface OnWebViewImageListener {
    void showImagePreview(String url, String aLt);
}
