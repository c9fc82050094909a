/*
 * DialogFragment that wraps a ProgressDialog whose message, cancel behavior and dismiss-on-pause
 * flag are set through chained setters before it is shown. onCreateDialog hides the keyboard,
 * reuses or creates the dialog, applies the message, and makes it cancelable only when a cancel
 * listener was given. onPause reports to LifeCycleAOP through a prebuilt join point and then
 * dismisses the dialog when the flag is on.
 */
package com.brivitro.pdaunity.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pdaunity.base.dialog.ProgressDialog;
import com.brivitro.pdaunity.base.utils.KeyboaedUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProgressDialogFragment extends DialogFragment
{
    // 生命周期切面使用的连接点
    private static JoinPoint.StaticPart onPausePart = null;
    private ProgressDialog dialog;
    private String mText;
    private boolean mIsDismissOnPause = false;
    private DialogInterface.OnCancelListener mOnCancelListener = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProgressDialogFragment.java", ProgressDialogFragment.class);
        onPausePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.base.fragment.ProgressDialogFragment", "", "",
                "", "void"), 41);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        KeyboaedUtils.hideKeyboard(getActivity());
        // The dialog is created on first use and then kept, so a later onCreateDialog reuses the
        // same instance with the latest message.
        if (dialog == null) dialog = new ProgressDialog(getActivity());
        dialog.setMessage(mText);

        // A cancel listener is what makes the dialog cancelable; without one, setCancelable(false)
        // keeps back presses and outside taps from closing it.
        if (mOnCancelListener != null) {
            setCancelable(true);
            dialog.setOnCancelListener(mOnCancelListener);
        } else {
            setCancelable(false);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Passes the fragment-level cancel on to the caller's listener.
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(onPausePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        if (mIsDismissOnPause) {
            // The state-loss variant lets the dismiss proceed even though the fragment is pausing
            // and its state may already be saved.
            dismissAllowingStateLoss();
        }
    }
    /**
     * Read in onPause, so it can be changed at any time while the dialog is showing.
     */
    public ProgressDialogFragment setDismissOnPause(boolean isDismissOnPause) {
        mIsDismissOnPause = isDismissOnPause;
        return this;
    }
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public ProgressDialogFragment setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
        return this;
    }

    /**
     * Sets the dialog's message text; like the listener, it is applied only when onCreateDialog
     * runs.
     */
    public ProgressDialogFragment setTitle(String msg) {
        this.mText = msg;
        return this;
    }
}
