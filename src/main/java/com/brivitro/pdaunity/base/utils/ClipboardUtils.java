/*
 * Helpers that put text on the system clipboard and read back the length of its current text. They
 * do nothing, or return 0, when no clipboard service is available.
 */
package com.brivitro.pdaunity.base.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static final void clipboardCopyText(Context context, CharSequence text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(text);
        }
    }

    public static final int clipboardTextLength(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboardManager != null ? clipboardManager.getText() : null;
        // Returns 0 for an empty clipboard and for a clipboard that holds no text.
        return text != null ? text.length() : 0;
    }
}
