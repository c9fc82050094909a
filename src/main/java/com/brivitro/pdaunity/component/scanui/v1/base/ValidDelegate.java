/*
 * Passes toast, item-refresh and focus-move requests unchanged to the Proxy given at construction.
 * Each method is a one-line delegation, so the Proxy must not be null.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

public class ValidDelegate {

    private Proxy proxy;

    public ValidDelegate(Proxy p) {
        this.proxy = p;
    }

    public void showToast(String content) {
        proxy.showToast(content);
    }

    public void notifyItemChanged(int position) {
        proxy.notifyItemChanged(position);
    }

    public void moveEditFocusToNext(int current) {
        // current is passed as is; the Proxy decides which field comes next.
        proxy.moveEditFocusToNext(current);
    }

    public interface Proxy {

        void showToast(String content);

        void notifyItemChanged(int position);

        void moveEditFocusToNext(int current);
    }

}
