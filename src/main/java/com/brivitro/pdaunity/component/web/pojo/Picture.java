/*
 * A mutable holder for one Base64 string, created empty or given its value in the constructor and
 * changed through setPicture.
 */
package com.brivitro.pdaunity.component.web.pojo;

/**
 * A picture as Base64 sent to the page (setPicture).
 */
public class Picture {

    private String picture;

    public Picture() {

    }

    public Picture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        // The whole Base64 text goes into this string, so its length grows with the picture.
        return "Picture{" +
                "picture=" + picture +
                '}';
    }
}
