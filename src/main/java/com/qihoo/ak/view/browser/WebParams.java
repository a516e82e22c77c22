/*
 * Plain holder for a page title and URL, both public mutable fields.
 */
package com.qihoo.ak.view.browser;

public final class WebParams {
    public String title;
    public String url;
}
