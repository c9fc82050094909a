/*
 * The Builder only forwards the context to AlertDialog.Builder and adds nothing else.
 */
package com.brivitro.pdaunity.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 应用统一样式的 AlertDialog
 */
public class MyAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
