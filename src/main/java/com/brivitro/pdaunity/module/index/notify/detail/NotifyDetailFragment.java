/*
 * Shows one notification's full content in a web view and marks the notification read. initView
 * takes the message passed under "msg" through the router, uses its title for the screen and
 * requests the content by the message id. On success, the message is flagged read with a read time
 * and saved back to NotifyMessageTable. Its id is then put into the router under "read" for
 * NotifyFragment to pick up, and the returned HTML is loaded.
 */
package com.brivitro.pdaunity.module.index.notify.detail;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.brivitro.pdaunity.base.fragment.HTML5Fragment;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTable;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetOANewsDetailRPTO;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.zrouter.ZRouter;

public class NotifyDetailFragment extends HTML5Fragment {

    private TNotifyMessage mMessage;

    @Override
    protected void initView(View view) {
        super.initView(view);

        WebSettings webSettings = getWebView().getSettings();
        webSettings.setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        // Null when the screen opens without a message; in that case nothing is requested and the
        // page stays empty.
        mMessage = (TNotifyMessage) ZRouter.getInstance().getBundle().get("msg", null);
        if (mMessage != null) {
            getActivity().setTitle(mMessage.getTitle());
            getOADetail(mMessage.getId());
        }
    }

    private void getOADetail(String id) {
        Log.d(TAG, "获取OA详情ID=" + id);
        HttpManager.get(ScanShRequest.class)
                .getOANewsDetail(id, new SimpleJsonCallback<GetOANewsDetailRPTO>() {
                    @Override
                    public void onSuccess(boolean isFromCache, String code, GetOANewsDetailRPTO rpto) {
                        super.onSuccess(isFromCache, code, rpto);
                        // Marking read happens only after the server returns content, so a failed
                        // request leaves the message unread in both the database and the list.
                        setRead();
                        loadHtml(rpto.contents);
                    }

                    @Override
                    public void onFailure(boolean isFromCache, String code, String msg, GetOANewsDetailRPTO rpto) {
                        super.onFailure(isFromCache, code, msg, rpto);
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        super.onFailure(ex);
                    }
                });
    }

    /**
     * 设置为已读
     */
    private void setRead() {
        mMessage.setRead(true);
        mMessage.setReadTime(TimeManager.getInstance().getTime());
        DatabaseManager.get(NotifyMessageTable.class).save(mMessage);
        // NotifyFragment checks this key on resume to update the matching row without querying the
        // database again.
        ZRouter.getInstance().with("read", mMessage.getId());
    }

    public TNotifyMessage getMessage() {
        return mMessage;
    }

    /**
     * Returns false while no message was passed; otherwise it returns the stored flag, which
     * becomes true once the detail has loaded.
     */
    public boolean isRead() {
        if (mMessage == null) {
            return false;
        }
        return mMessage.getRead();
    }
}
