/*
 * Binds one downloadable package row. Its progress button acts as a three-way toggle: a finished
 * download opens the installer, a running one is paused, and otherwise a download is started. The
 * download goes through ApkDownloadManager, keyed by the item's downloadPath. Its listener moves
 * the button's progress, saves the install path on the item and shows a failure note under the
 * row. Installing builds an ACTION_VIEW intent for the package file and grants read access to the
 * file before launching.
 */
package com.brivitro.pdaunity.module.setting.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brivitro.pdaunity.component.http.rpto.scansh.ApkInfoRPTO;
import com.brivitro.pdaunity.component.support.download.ApkDownloadManager;
import com.brivitro.pdaunity.component.support.widget.ProgressButton;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

import java.io.File;
import java.util.List;

public class DownloadHolder extends SimpleViewHolder<ApkInfoRPTO, DownloadAdapter> {

    public DownloadHolder(DownloadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_download;
    }

    @Override
    public void flushView(BaseViewHolder helper, ApkInfoRPTO item) {
        helper.setText(R.id.txt_apk_name, item.appName);
        final TextView descText = helper.getView(R.id.tv_desc);
        // Hidden on every bind, so a failure note from an earlier bind does not carry over to this
        // item.
        descText.setVisibility(View.GONE);

        final ProgressButton progressButton = helper.getView(R.id.progress_button);
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a finished button installs, a downloading one pauses, and any
                // other state falls through to a new download.
                if (progressButton.hasFinish()) {
                    installAPK(item.installPath, helper.getContext());
                    return;
                }

                if (progressButton.hasdownloading()) {
                    progressButton.pause();
                    ApkDownloadManager.getInstance().pauseDownload(item.downloadPath);
                    return;
                }

                // 上次下载失败下载链接产生的错误信息
                descText.setVisibility(View.GONE);

                // A path with no slash at all is treated as unusable, and the note is shown
                // without calling the manager.
                if (!item.downloadPath.contains("/")) {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText("下载链接不可用,无法下载");
                    return;
                }

                // From here the button and the listener below hold this item's state, so the row is
                // not reused for another item.
                helper.setIsRecyclable(false);
                ApkDownloadManager.getInstance().download(item.downloadPath, new ApkDownloadManager.DownloadListener() {
                    @Override
                    public void onDownloadSuccess(String installPath) {
                        // Stored on the item itself; installAPK reads it on a later click, once
                        // the button reports finished.
                        item.installPath = installPath;
                    }

                    @Override
                    public void onDownloading(int progress) {
                        progressButton.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed(final String errorMsg) {
                        // Putting the button back in the paused state lets the next click reach
                        // the download branch again.
                        progressButton.pause();
                        if ("Socket closed".equals(errorMsg) || "Socket is closed".equals(errorMsg)) {
                            // 取消下载引起的错误
                        } else {
                            // 主动出发更新，显示下载失败信息
                            descText.post(new Runnable() {
                                @Override
                                public void run() {
                                    descText.setVisibility(View.VISIBLE);
                                    descText.setText("下载已中断，请检查网络是否出现问题");
                                }
                            });

                        }
                    }
                });
            }
        });
    }

    /**
     * The package file is made world-readable first. On API 24 and above the path is then wrapped
     * in a content URI from FileProvider, whose authority must match the provider declared by the
     * app. The intent is sent in a new task.
     */
    private void installAPK(String installPath, Context context) {
        Intent intent;
        File file = new File(installPath);
        Uri fileUri = Uri.fromFile(file);
        // 改变文件的读权限
        setPermission(installPath);
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.brivitro.pdaunity.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标组件短暂的Uri权限
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

        // Each activity that can open the package URI is granted read access to it explicitly
        // before the intent is started.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            // 读权限
            context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }

    /**
     * 修改文件系统权限
     */
    private void setPermission(String filePath) {
        File file = new File(filePath);
        // ownerOnly set to false makes the file readable by all users, not only by this app.
        file.setReadable(true, false);
    }

}
