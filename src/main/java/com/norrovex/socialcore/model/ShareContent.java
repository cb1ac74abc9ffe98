/*
 * Holds the content of one share: a type fixed by create, plus text, url and image fields filled
 * by separate setters, which return nothing and so cannot be chained.
 */
package com.norrovex.socialcore.model;

/**
 * What is shared; the type is the caller's content kind (2: local image, 3: web page with icon).
 */
public class ShareContent {
    private final int type;
    private String title;
    private String description;
    private String url;
    private String image;

    private ShareContent(int type) {
        this.type = type;
    }

    public static ShareContent create(int type) {
        return new ShareContent(type);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // SocialCore writes this text to the debug log before each share, so every field appears
        // there.
        return "ShareContent{type=" + type + ", title=" + title + ", description=" + description
                + ", url=" + url + ", image=" + image + "}";
    }
}
