package com.brivitro.pdaunity.component.web.pojo;

/**
 * Page request of connectPrinter: true connects the saved printer, false disconnects it.
 */
public class LinkPrinter {

    private boolean link;

    public LinkPrinter() {

    }

    public LinkPrinter(boolean link) {
        this.link = link;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "LinkPrinter{" +
                "link=" + link +
                '}';
    }
}
