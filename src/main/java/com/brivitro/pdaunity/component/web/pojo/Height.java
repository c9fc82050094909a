package com.brivitro.pdaunity.component.web.pojo;

/**
 * Status bar height in dp sent to the page (setStatusBarHeight).
 */
public class Height {

    private int height;

    public Height() {

    }

    public Height(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "Height{" +
                "height=" + height +
                '}';
    }
}
