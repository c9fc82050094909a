/*
 * Reacts to version-check and download events from VersionManager. It forwards the check result to
 * an optional VersionUpdateCallback and drives a single update dialog through its update, download
 * and install panels. The dialog is hosted by the fragment if one is set, otherwise by the
 * activity, and is found and dismissed by the tag version_update_dialog. Two pieces of state
 * decide whether the dialog reappears and which buttons stay enabled: mUpdateInfo from the latest
 * onVersionUpdate, and the mCancelUpdate flag set by the cancel buttons.
 */
package com.brivitro.pdaunity.component.versionupdate;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.version.manager.OnVersionUpdateListener;
import com.brivitro.version.manager.VersionManager;
import com.brivitro.version.manager.model.UpdateInfo;

public class SimpleVersionUpdate implements OnVersionUpdateListener {
    private static final String TAG = "SimpleVersionUpdate";
    private static final int SHOW_VERSION_UPDATE_DIALOG = 6000;
    private static final int UPDATE_DOWNLOAD_PROGRESS = 6001;
    private SupportActivity mActivity;

    private SupportFragment mFragment;

    private VersionUpdateDialogFragment mDialogFragment;

    private VersionUpdateCallback mVersionUpdateCallback;

    private UpdateInfo mUpdateInfo;

    //是否强制显示更新对话框
    private boolean mForceShowUpdateDialog = true;

    //是否取消更新
    private boolean mCancelUpdate = false;

    public void setActivity(SupportActivity activity) {
        mActivity = activity;
    }

    public void setFragment(SupportFragment fragment) {
        mFragment = fragment;
    }

    public void setVersionUpdateCallback(VersionUpdateCallback cb) {
        mVersionUpdateCallback = cb;
    }

    public void setForceShowUpdateDialog(boolean forceShowUpdateDialog) {
        mForceShowUpdateDialog = forceShowUpdateDialog;
    }

    /**
     * 有新版本
     *
     * @param updateInfo
     */
    @Override
    public void onVersionUpdate(UpdateInfo updateInfo) {
        System.out.println("发现新版本");
        // Stored before the dialog is built, since onDownloadFinish and the show listener read
        // isForceUpdate from it.
        mUpdateInfo = updateInfo;

        String title = "发现新版本 " + updateInfo.getVersionName();

        // The callback hears needUpdate=true before the dialog is shown.
        if (null != mVersionUpdateCallback) {
            mVersionUpdateCallback.update(true);
        }

        showVersionUpdateDialog(title, updateInfo.getContent(), updateInfo.isForceUpdate());
    }

    /**
     * 当前是最新版本
     */
    @Override
    public void onVersionNotUpdate() {
        System.out.println("当前是最新版本");

        if (null != mVersionUpdateCallback) {
            mVersionUpdateCallback.update(false);
        }
    }

    /**
     * 检查更新异常
     *
     * @param e
     */
    @Override
    public void onVersionUpdateFail(Exception e) {
        System.out.println("检查更新错误=" + e.getMessage());

        if (null != mVersionUpdateCallback) {
            mVersionUpdateCallback.updateFail("检查更新错误=" + e.getMessage());
        }
    }

    /**
     * 下载进度回调，将会回调多次
     *
     * @param actualSize     安装包真实大小
     * @param downloadedSize 已下载大小
     * @param downloadPrecent 下载进度
     */
    @Override
    public void onDownloadProgress(long actualSize, long downloadedSize, long downloadPrecent) {
        System.out.println("下载进度：" + downloadPrecent + "  真实大小=" + actualSize + "  已下载=" + downloadedSize);

        // Progress that arrives before any dialog was built is only printed.
        if(mDialogFragment == null)
            return;

        mDialogFragment.update(actualSize, downloadedSize, downloadPrecent);
    }

    /**
     * 下载完成
     */
    @Override
    public void onDownloadFinish() {
        System.out.println("下载完成 " + VersionManager.getInstance().getDownloadPath());

        if(mDialogFragment == null)
            return;

        mDialogFragment.showInstallPanel();

        // For a forced update, the cancel-install button is disabled as well.
        if(mUpdateInfo.isForceUpdate()){
            mDialogFragment.setCancelInstallButtonEnable(false);
        }
    }

    /**
     * 下载失败
     *
     * @param e
     */
    @Override
    public void onDownloadFail(Exception e) {
        System.out.println("下载错误:" + e.getMessage());
        // The dialog is dismissed and the toast shown through the same host that shows the dialog.
        dismissVersionUpdateDialog();
        showToast("下载错误");
    }

    private void showToast(String message) {
        // The fragment takes precedence when both hosts are set; with neither set, nothing is
        // shown.
        if (null != mFragment) {
            mFragment.showToast(message);
        } else if (null != mActivity) {
            mActivity.showToast(message);
        }
    }

    private void showVersionUpdateDialog(String title, String updateContent, boolean force) {
        FragmentManager fm = null;
        if (null != mFragment) {
            fm = mFragment.getChildFragmentManager();
        } else if (null != mActivity) {
            fm = mActivity.getSupportFragmentManager();
        }

        DialogFragment dlg;

        if (null != fm) {
            // If a dialog with this tag is already attached, a repeated onVersionUpdate does not
            // stack a second one.
            dlg = (DialogFragment) fm.findFragmentByTag("version_update_dialog");
            if (dlg != null) {
                // 已经在显示了，就不需要再走下面了
                return;
            }
        }

        Log.d(TAG, "强制更新:" + mUpdateInfo.isForceUpdate()
                + " 强制显示弹窗：" + mForceShowUpdateDialog
                + " 取消更新：" + mCancelUpdate);

        // The dialog is skipped only when all three conditions hold. For example, force=false,
        // mForceShowUpdateDialog=false and mCancelUpdate=true returns here, while a forced update
        // or checkUpdate(..., true) shows the dialog even after an earlier cancel.
        if (!force && !mForceShowUpdateDialog && mCancelUpdate) {
            return;
        }

        // mDialogFragment is kept so that the download callbacks and the click listeners below can
        // update this dialog.
        dlg = mDialogFragment = new VersionUpdateDialogFragment();
        mDialogFragment.setTitle(title);
        mDialogFragment.setUpdateContent(updateContent);
        mDialogFragment.setOnCancelUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "取消更新");
                // Set before dismissing, so later non-forced checks without force-show stay
                // silent; nothing here resets it to false.
                mCancelUpdate = true;
                dismissVersionUpdateDialog();

                if (null != mVersionUpdateCallback) {
                    mVersionUpdateCallback.cancelUpdate();
                }
            }
        });
        mDialogFragment.setOnUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the download panel first. Progress then arrives through
                // onDownloadProgress, and completion through onDownloadFinish.
                mDialogFragment.showDownloadPanel();
                VersionManager.getInstance().download();
            }
        });

        mDialogFragment.setOnInstallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and notifies the callback before VersionManager's install
                // is called.
                dismissVersionUpdateDialog();

                if (null != mVersionUpdateCallback) {
                    mVersionUpdateCallback.install();
                }
                VersionManager.getInstance().install();
            }
        });

        mDialogFragment.setOnCancelInstallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelUpdate = true;
                dismissVersionUpdateDialog();

                if (null != mVersionUpdateCallback) {
                    mVersionUpdateCallback.cancelInstall();
                }
            }
        });

        mDialogFragment.setOnCancelDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the download in VersionManager before closing the dialog, then notifies
                // the callback.
                VersionManager.getInstance().cancelDownload();
                dismissVersionUpdateDialog();

                if (null != mVersionUpdateCallback) {
                    mVersionUpdateCallback.cancelDownload();
                }
            }
        });

        mDialogFragment.setOnShowListener(new VersionUpdateDialogFragment.OnShowListener() {
            @Override
            public void onShow() {
                // For a forced update, the cancel-update button is disabled once the dialog is
                // shown.
                if(mUpdateInfo.isForceUpdate()){
                    mDialogFragment.setCancelUpdateButtonEnable(false);
                }
            }
        });

        // The same tag is used here as in the lookup above and in dismissVersionUpdateDialog.
        if (null != mFragment) {
            mFragment.showDialogAllowingStateLoss(dlg, "version_update_dialog");
        } else if (null != mActivity) {
            mActivity.showDialog(dlg, "version_update_dialog");
        }
    }

    private void dismissVersionUpdateDialog() {
        if (null != mFragment) {
            mFragment.dismissDialog("version_update_dialog");
        } else if (null != mActivity) {
            mActivity.dismissDialog("version_update_dialog");
        }
    }

    /**
     * Drops both hosts so this listener no longer shows dialogs or toasts after
     * VersionUpdate.onPause; the dialog and callback references are kept.
     */
    public void clear() {
        mFragment = null;
        mActivity = null;
    }
}
