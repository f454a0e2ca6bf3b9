/*
 * Serializable title-and-URL pair that is stored in lists as both history entries and bookmarks.
 */
package com.solbedor.browser.model;

import java.io.Serializable;

public class BookmarkItem implements Serializable {
    public String title = "";
    public String url = "";

    public BookmarkItem(String pageTitle, String url) {
        this.title = pageTitle;
        this.url = url;
    }
}
