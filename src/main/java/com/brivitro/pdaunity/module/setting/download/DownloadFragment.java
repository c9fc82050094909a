/*
 * Download-center list of installable app packages fetched from the server. Opening the page turns
 * off pull-down refresh, starts a load and deletes all files held by ApkDownloadManager. load()
 * requests the package list and hands the result to setListData. On success that is the received
 * list. On a server error or a thrown exception it is null, so both failures are handled the same
 * way. Leaving the page while a download is running requires confirmation. Confirming cancels
 * every download before the activity closes.
 */
package com.brivitro.pdaunity.module.setting.download;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.scansh.ApkInfoRPTO;
import com.brivitro.pdaunity.component.support.download.ApkDownloadManager;

import java.util.List;

public class DownloadFragment extends LoadMoreFragment<DownloadAdapter> {

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListGroup.setEnableDownPullRefresh(false);
        // Starts the first load without pull-down refresh, since that gesture is switched off on
        // the line above.
        reload();

        ApkDownloadManager.getInstance().deleteAllFile();
    }

    @Override
    public void load() {
        HttpManager.get(ScanShRequest.class)
                .getApkInfo(new SimpleJsonCallback<List<ApkInfoRPTO>>() {
                    @Override
                    public void onSuccess(boolean isResultOk, String originResponse, List<ApkInfoRPTO> data) {
                        super.onSuccess(isResultOk, originResponse, data);
                        setListData(data);
                    }

                    @Override
                    public void onFailure(boolean isComError, String errorNo, String errorMsg, List<ApkInfoRPTO> data) {
                        super.onFailure(isComError, errorNo, errorMsg, data);
                        setListData(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        setListData(null);
                    }
                });
    }

    @Override
    protected DownloadAdapter setupAdapter() {
        return new DownloadAdapter();
    }

    /**
     * While any download is active this shows the dialog and skips the base back handling. The
     * page then closes only if the user confirms.
     */
    @Override
    public boolean onBackPressed() {
        if (ApkDownloadManager.getInstance().hasDownloadTask()) {
            showExitDailog();
            return false;
        }
        return super.onBackPressed();
    }

    private void showExitDailog() {
        new AlertDialog.Builder(getContext())
                .setTitle("注意")
                .setMessage("应用正在下载中是退出会中断下载，请确认是否要退出？")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Downloads are cancelled before finishing so they do not keep running
                        // after the page is gone.
                        ApkDownloadManager.getInstance().cancelAllTask();
                        getActivity().finish();
                    }
                })
                .show();
    }

}
