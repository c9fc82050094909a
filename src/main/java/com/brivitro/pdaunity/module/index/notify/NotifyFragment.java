/*
 * Shows stored notification messages as a paged list and opens the detail screen when a row is
 * tapped. load reads one page from NotifyMessageTable on a pool thread and hands it to addToList.
 * addToList posts back to build TextMessage rows and passes them to setListData. On each resume,
 * the fragment reads the router bundle's "read" id, which the detail fragment writes after loading
 * a message, and marks the matching row read.
 */
package com.brivitro.pdaunity.module.index.notify;

import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTable;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.index.notify.list.NotifyAdapter;
import com.brivitro.pdaunity.module.index.notify.list.NotifyBase;
import com.brivitro.pdaunity.module.index.notify.list.TextMessage;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotifyFragment extends LoadMoreFragment<NotifyAdapter> {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Set before reload so any page query it triggers reads rows in pages of 10.
        setPageSize(10);
        reload();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NotifyBase n = getAdapter().getItem(position);

        // Rows without a message, or with an empty message id, are ignored because the detail
        // screen fetches its content by that id.
        if (n == null || n.data == null || !TextUtils.isNotEmpty(n.data.getId())) {
            return;
        }

        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "OA消息-进入消息详情页"));
        // The message object itself goes under key "msg", the key NotifyDetailFragment reads back
        // from the router bundle.
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.index.notify.detail.NotifyDetailActivity")
                .with("msg", n.data)
                .jump();
    }

    @Override
    protected NotifyAdapter setupAdapter() {
        return new NotifyAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so a message read
        // there shows as read here without reloading the list.
        backToCheckRead();
    }

    /**
     * 检查消息已读状态
     */
    private void backToCheckRead() {
        // The key is present only after a detail page has loaded a message; every row with that id
        // is updated, and a null id matches nothing.
        if (ZRouter.getInstance().getBundle().containsKey("read")) {
            String id = (String) ZRouter.getInstance().getBundle().get("read");
            Log.d(TAG, "getAdapter().getItemCount()" + getAdapter().getItemCount());
            for (int i = 0; i < getAdapter().getData().size(); i++) {
                Log.d(TAG, i + "");
                NotifyBase n = getAdapter().getItem(i);
                if (n != null && n.data != null && id != null && id.equals(n.data.getId())) {
                    // Updates the in-memory item, which the detail screen has already saved to the
                    // database, and redraws just that row.
                    n.data.setRead(true);
                    getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void load() {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The database query runs off the main thread, and the page and page size are read
                // when the task runs, not when it is queued.
                NotifyMessageTable notifyMessageTable = DatabaseManager.get(NotifyMessageTable.class);
                List<TNotifyMessage> data = notifyMessageTable.findAll(getPage(), getPageSize());
                addToList(data);
            }
        });
    }

    private void postStopLoad() {
        post(new Runnable() {
            @Override
            public void run() {
                stopLoad();
            }
        });
    }


    private void addToList(final List<TNotifyMessage> data) {
        Log.d(TAG, "dataCount" + (data == null ? 0 : data.size()));
        // Adapter changes go through post so they run on the view's thread instead of the pool
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                // A null result only ends the loading state; an empty list still goes to
                // setListData.
                if (data == null) {
                    stopLoad();
                    return;
                }
                List<NotifyBase> nl = new ArrayList<>();
                for (TNotifyMessage nm : data) {
                    // Every stored message becomes a TextMessage, so every row uses view type 1.
                    nl.add(new TextMessage(nm));
                }
                setListData(nl);
            }
        });
    }
}
