/*
 * Drives a non-cancelable update dialog through three panels: an update prompt, a download
 * progress panel and an install panel. The caller sets the title, content and click listeners
 * first, because onCreateDialog copies them onto the views only when the dialog is built. After
 * that, the caller switches panels with showDownloadPanel and showInstallPanel and reports
 * progress through update. These methods, and the two button-visibility setters, touch view fields
 * that stay null until onCreateDialog has run. A dismissed flag is cleared on each creation and
 * set in onDismiss, so callers can ask whether the dialog is gone.
 */
package com.brivitro.pdaunity.component.versionupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitro.pdaunity.base.utils.KeyboaedUtils;
import com.brivitro.versionupdate.R;

import java.util.Locale;

public class VersionUpdateDialogFragment extends DialogFragment {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private View mPanelUpdate;
    private Button mBtnCancelUpdate;
    private Button mBtnUpdate;

    private View mPanelDownload;
    private Button mBtnCancelDownload;

    private View mPanelInstall;
    private Button mBtnInstall;
    private Button mBtnCancelInstall;

    private View.OnClickListener mUpdateClickListener;
    private View.OnClickListener mInstallClickListener;
    private View.OnClickListener mCancelUpdateClickListener;

    private View.OnClickListener mCancelDownloadClickListener;
    private View.OnClickListener mCancelInstallClickListener;

    private String mTitle;
    private String mUpdateContent;
    private OnShowListener mOnShowListener;
    /**
     * When true, onPause dismisses the dialog, so it does not stay open while the host is in the
     * background.
     */
    private boolean mIsDismissOnPause = false;
    /**
     * Cleared at the end of onCreateDialog and set in onDismiss; this is the value isDismissed
     * returns.
     */
    private boolean mDismissed = false;
    private OnDismissListener mOnDismissListener;

    private TextView mTxtDownloadSize;
    private TextView mTxtProgress;
    private ProgressBar mProgressBar;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        KeyboaedUtils.hideKeyboard(getActivity());
        Dialog dialog = new Dialog(getContext(), R.style.QuickDialog);
        dialog.setContentView(R.layout.dialog_version_update);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        mPanelUpdate = dialog.findViewById(R.id.panel_update);
        mPanelDownload = dialog.findViewById(R.id.panel_download);
        mPanelInstall = dialog.findViewById(R.id.panel_install);
        mTxtDownloadSize = dialog.findViewById(R.id.download_size);
        mTxtProgress = dialog.findViewById(R.id.progress);
        mProgressBar = dialog.findViewById(R.id.progressBar);
        mBtnUpdate = dialog.findViewById(R.id.btn_update);
        mBtnCancelUpdate = dialog.findViewById(R.id.btn_cancel_update);
        mBtnInstall = dialog.findViewById(R.id.btn_install);
        mBtnCancelDownload = dialog.findViewById(R.id.btn_cancel_download);
        // Listener fields are read here once, so a listener set after the dialog is created is
        // never attached to its button.
        mBtnCancelDownload.setOnClickListener(mCancelDownloadClickListener);
        mBtnCancelInstall = dialog.findViewById(R.id.btn_cancel_install);
        mBtnCancelInstall.setOnClickListener(mCancelInstallClickListener);
        // Starting state: only the update prompt is visible, and the download cancel button stays
        // hidden until showDownloadPanel.
        mPanelUpdate.setVisibility(View.VISIBLE);
        mPanelDownload.setVisibility(View.GONE);
        mPanelInstall.setVisibility(View.GONE);
        mBtnCancelDownload.setVisibility(View.GONE);
        title.setText(mTitle);
        content.setText(mUpdateContent);
        mBtnCancelUpdate.setOnClickListener(mCancelUpdateClickListener);
        mBtnUpdate.setOnClickListener(mUpdateClickListener);
        mBtnInstall.setOnClickListener(mInstallClickListener);
        // With cancelable off, the back key and outside touches do not close the dialog; only code
        // paths that dismiss it do.
        setCancelable(false);
        // This fires while the dialog is still being built, before it is actually on screen.
        if (null != mOnShowListener) {
            mOnShowListener.onShow();
        }
        mDismissed = false;
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsDismissOnPause) {
            // The state-loss variant dismisses without the exception a plain dismiss throws once
            // the fragment's state has been saved.
            dismissAllowingStateLoss();
        }
    }

    public boolean isDismissed() {
        return mDismissed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mDismissed = true;
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss();
        }
    }

    public VersionUpdateDialogFragment setDismissOnPause(boolean dismissOnPause) {
        this.mIsDismissOnPause = dismissOnPause;
        return this;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUpdateContent(String content) {
        mUpdateContent = content;
    }

    /**
     * The bar takes progress as an int percentage, and sizes in bytes are shown as whole kilobytes
     * through integer division; for example, total 2500000, size 1048576 and progress 41 show
     * "1024kb/2441kb" and "41%", with "%%" producing the literal percent sign.
     */
    public void update(long total, long size, long progress) {
        mProgressBar.setProgress((int) progress);
        mTxtDownloadSize.setText(String.format(Locale.CHINESE, "%dkb/%dkb", size / 1024, total / 1024));
        mTxtProgress.setText(String.format(Locale.CHINESE, "%d%%", progress));
    }

    public void showDownloadPanel() {
        mPanelUpdate.setVisibility(View.GONE);
        mPanelDownload.setVisibility(View.VISIBLE);
        mBtnCancelDownload.setVisibility(View.VISIBLE);
    }

    /**
     * The download panel is not hidden here, so the install panel appears alongside it; only the
     * download cancel button goes away.
     */
    public void showInstallPanel() {
        mBtnCancelDownload.setVisibility(View.GONE);
        mPanelInstall.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than disabled, so the hidden button also gives up its space in the layout.
     */
    public void setCancelUpdateButtonEnable(boolean enable) {
        mBtnCancelUpdate.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setCancelInstallButtonEnable(boolean enable) {
        mBtnCancelInstall.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setOnUpdateClickListener(View.OnClickListener listener) {
        mUpdateClickListener = listener;
    }

    public void setOnCancelUpdateClickListener(View.OnClickListener listener) {
        mCancelUpdateClickListener = listener;
    }

    public void setOnInstallClickListener(View.OnClickListener listener) {
        mInstallClickListener = listener;
    }

    public void setOnCancelDownloadClickListener(View.OnClickListener listener) {
        mCancelDownloadClickListener = listener;
    }

    public void setOnCancelInstallClickListener(View.OnClickListener listener) {
        mCancelInstallClickListener = listener;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
