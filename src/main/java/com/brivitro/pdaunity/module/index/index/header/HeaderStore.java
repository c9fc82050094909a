/*
 * Maintains the single header row at the top of the index tab list. init() builds a
 * TabIndexHeader, attaches its tap listeners and appends it to the shared TabIndexAdapter. The
 * upload taps go to the Callback, the no-network tap opens system settings, and the
 * notification-bar tap logs an event and opens the notification list. Each setter writes one
 * header field and calls notifyDataChange, which rebinds position 0 so TabIndexHeaderHolder
 * redraws from the updated item. init() must run before any setter, and setCallback must run
 * before the first upload tap.
 */
package com.brivitro.pdaunity.module.index.index.header;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.widget.StageCard;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.AndroidSystemIntent;
import com.brivitro.pdaunity.module.index.index.list.TabIndexAdapter;
import com.brivitro.pdaunity.module.index.index.list.TabIndexHeader;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeaderStore {

    private static final String TAG = "FunctionStore";
    private final RecyclerView mRecyclerView;
    private final TabIndexAdapter mAdapter;
    /**
     * The header item shared with the adapter; it stays null until init() runs, and every setter
     * dereferences it.
     */
    private TabIndexHeader mTabIndexHeader;
    /**
     * Set through setCallback; the three upload listeners call it without a null check, so it must
     * be set before the header can be tapped.
     */
    private Callback mCallback;

    public HeaderStore(RecyclerView recyclerView,
                       TabIndexAdapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;
    }

    public TabIndexAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void init() {
        mTabIndexHeader = new TabIndexHeader();
        // Listeners live on the item rather than on views, so TabIndexHeaderHolder can reattach
        // them each time the row is rebound.
        mTabIndexHeader.uploadClick = new View.OnClickListener() {
            // Join point passed to the click-collection aspect
            private final Factory factory = new Factory("HeaderStore.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.header.HeaderStore$1", "android.view.View", "v", "",
                            "void"), 45);

            @Override
            public void onClick(View v) {
                // The aspect is told about the tap before the callback runs, so it records the tap
                // even if the callback throws.
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                mCallback.uploadClick();
            }
        };
        mTabIndexHeader.uploadPanelClick = new View.OnClickListener() {
            private final Factory factory = new Factory("HeaderStore.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.header.HeaderStore$2", "android.view.View", "v", "",
                            "void"), 51);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                mCallback.uploadRecordClick();
            }
        };
        mTabIndexHeader.notUploadPanelClick = new View.OnClickListener() {
            private final Factory factory = new Factory("HeaderStore.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.header.HeaderStore$3", "android.view.View", "v", "",
                            "void"), 57);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                mCallback.notUploadRecordClick();
            }
        };
        mTabIndexHeader.noNetworkClick = new View.OnClickListener() {
            private final Factory factory = new Factory("HeaderStore.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.header.HeaderStore$4", "android.view.View", "v", "",
                            "void"), 63);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                // Uses the tapped view's context to open system settings, so this tap works
                // without a Callback.
                AndroidSystemIntent.jumpSetting(v.getContext());
            }
        };
        mTabIndexHeader.notifyItemClick = new StageCard.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A lone %s format returns the label unchanged; the event is logged before ZRouter
                // opens the notification list activity by class name.
                UMeng.event(
                        "PDA",
                        "Function_Count",
                        String.format(Locale.CHINESE,"%s", "OA消息-进入列表页")
                );
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.notify.NotifyActivity").jump();
            }
        };
        // Appends the header at the end of the adapter data; since notifyDataChange refreshes
        // position 0, this must run while the adapter is still empty, before FunctionStore adds
        // its title and functions.
        getAdapter().addData(mTabIndexHeader);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Each setter writes one field and triggers a full rebind of the header, so three setters in a
     * row bind the row three times.
     */
    public void setUserName(String name) {
        mTabIndexHeader.userName = name;
        notifyDataChange();
    }

    public void setNetworkEnable(boolean enable) {
        mTabIndexHeader.networkState = enable;
        notifyDataChange();
    }

    /**
     * The holder hides the badge when this is 0 or below and shows 99+ above 99, so 150 displays
     * as 99+.
     */
    public void setNotifyNoReadCount(long count) {
        mTabIndexHeader.notifyNoReadCount = count;
        notifyDataChange();
    }

    public void setUploadCount(long count) {
        mTabIndexHeader.uploadCount = count;
        notifyDataChange();
    }

    public void setNoUploadCount(long count) {
        mTabIndexHeader.notUploadCount = count;
        notifyDataChange();
    }

    public void showUploadButton(boolean isShow) {
        mTabIndexHeader.showUploadButton = isShow;
        notifyDataChange();
    }

    public void setUploadButtonState(boolean isUploading) {
        mTabIndexHeader.uploading = isUploading;
        notifyDataChange();
    }

    public void setNotifyList(List<String> list) {
        mTabIndexHeader.notifyList = list;
        notifyDataChange();
    }

    /**
     * Refreshes only position 0, which makes TabIndexHeaderHolder.flushView run again with the
     * same, now updated, item.
     */
    public void notifyDataChange() {
        getAdapter().notifyItemChanged(0);
    }

    /**
     * Only sets a flag; on the next bind the holder stops the notification bar flipping, and after
     * onResume it flips again only if there is more than one message.
     */
    public void onPause(){
        mTabIndexHeader.pause = true;
        notifyDataChange();
    }

    public void onResume(){
        mTabIndexHeader.pause = false;
        notifyDataChange();
    }

    /**
     * 数据交互
     */
    public interface Callback {
        /**
         * Invoked by the upload button, the uploaded-records panel and the not-uploaded panel, in
         * that order.
         */
        void uploadClick();

        void uploadRecordClick();

        void notUploadRecordClick();
    }
}
