/*
 * Helpers that keep the soft keyboard from appearing for an EditText, and that hide or show it
 * through InputMethodManager. Hiding uses a view's window token, by default the activity's decor
 * view. Showing first gives the view focus.
 */
package com.brivitro.pdaunity.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Description  : 对于EditText相关的键盘隐藏展示的相关封装
 */
public class KeyboaedUtils {

    public static void alwayHideSystemKeyboard(Activity activity, EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 3.0以下，也就是2.x系列
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer versions the window's soft input is kept hidden, and show-on-focus is also
            // turned off for this one EditText.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // The method is looked up by reflection. If it is absent or the call fails, the
                // exception is printed and only the window flag applies.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The decor view belongs to the activity's window, so its token covers that window
        // whatever view has focus.
        hideKeyboard(activity, decorView);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used, so the view must be attached to the window
            // whose keyboard should close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method is shown for a focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

}
