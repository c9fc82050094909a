/*
 * Draws the header row from a TabIndexHeader and forwards its taps back to the listeners stored on
 * that item. Each flushView call looks up the views again, reattaches the tap listeners, sets
 * upload button visibility and animation, and fills the two upload counts. It then rebuilds the
 * notification bar with a fresh adapter and shows the unread badge and the no-network strip. The
 * view fields are refreshed on every bind; the animation helpers read mImgUpload and so work only
 * after flushView has looked it up.
 */
package com.brivitro.pdaunity.module.index.index.list;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.widget.StageCard;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.index.header.notify.NotifyAdapter;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TabIndexHeaderHolder extends SimpleMultiItemViewHolder<TabIndexHeader, TabIndexAdapter> {

    private TextView mTxtUserName;
    private ImageView mImgUpload;
    private TextView mTxtUploadCount;
    private TextView mTxtNoUploadCount;
    private View mNoNetwork;

    /**
     * 消息栏
     */
    private StageCard mNotifyBar;
    private NotifyAdapter mNotifyAdapter;

    public TabIndexHeaderHolder(TabIndexAdapter recyclerViewAdapter) {
        super(recyclerViewAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_index_header;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, final TabIndexHeader item) {
        helper.setText(R.id.txt_user_name, item.userName);
        mTxtUserName = helper.getView(R.id.txt_user_name);
        mImgUpload = helper.getView(R.id.btn_upload);
        // Every bind replaces this listener; it calls item.uploadClick with no null check, so the
        // item must come from HeaderStore.init, which sets all four View listeners.
        mImgUpload.setOnClickListener(new View.OnClickListener() {
            // Join point passed to the click-collection aspect
            private final Factory factory = new Factory("TabIndexHeaderHolder.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.list.TabIndexHeaderHolder$1", "android.view.View", "v", "",
                            "void"), 46);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                item.uploadClick.onClick(v);
            }
        });
        // Visibility only moves between GONE and VISIBLE; a view left INVISIBLE by the layout is
        // not changed either way.
        if (item.showUploadButton) {
            if (mImgUpload.getVisibility() == View.GONE) {
                mImgUpload.setVisibility(View.VISIBLE);
            }
        } else {
            if (mImgUpload.getVisibility() == View.VISIBLE) {
                mImgUpload.setVisibility(View.GONE);
            }
        }
        // The loading image is set before starting so the drawable started is the loading one;
        // when idle, the running drawable is stopped before it is replaced.
        if (item.uploading) {
            mImgUpload.setImageResource(R.drawable.btn_count_bar_upload_loading);
            startUploadAnimation();
        } else {
            stopUploadAnimation();
            mImgUpload.setImageResource(R.drawable.btn_count_bar_upload);
        }
        mTxtUploadCount = helper.getView(R.id.txt_upload_count);
        mTxtNoUploadCount = helper.getView(R.id.txt_no_upload_count);
        helper.getView(R.id.view_upload_panel).setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("TabIndexHeaderHolder.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.list.TabIndexHeaderHolder$2", "android.view.View", "v", "",
                            "void"), 73);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                item.uploadPanelClick.onClick(v);
            }
        });
        helper.getView(R.id.view_no_upload_panel).setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("TabIndexHeaderHolder.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.list.TabIndexHeaderHolder$3", "android.view.View", "v", "",
                            "void"), 79);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                item.notUploadPanelClick.onClick(v);
            }
        });
        mTxtUploadCount.setText(String.valueOf(item.uploadCount));
        mTxtNoUploadCount.setText(String.valueOf(item.notUploadCount));
        // A new adapter is built on every bind; a null notifyList simply leaves it empty.
        mNotifyAdapter = new NotifyAdapter();
        if (item.notifyList != null) {
            mNotifyAdapter.addAll(item.notifyList);
        }
        mNotifyBar = helper.getView(R.id.hot);
        // Auto start is off so flipping is decided here: paused always stops, otherwise the bar
        // flips only with two or more messages, so a single message stays still.
        mNotifyBar.setAutoStart(false);
        mNotifyBar.setOnItemClickListener(new StageCard.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Forwards to item.notifyItemClick, which HeaderStore.init sets to open the
                // notification list.
                item.notifyItemClick.onItemClick(view, position);
            }
        });

        if(item.pause){
            mNotifyBar.stopFlipping();
        }else{
            if (mNotifyAdapter.getCount() > 1) {
                mNotifyBar.startFlipping();
            } else {
                mNotifyBar.stopFlipping();
            }
        }

        mNotifyBar.setAdapter(mNotifyAdapter);
        // The badge shows only for counts above 0, and the text is capped: 99 shows as 99, 100 as
        // 99+.
        helper.setVisible(R.id.no_read, item.notifyNoReadCount > 0);
        helper.setText(R.id.txt_no_read_count, item.notifyNoReadCount > 99
                ? "99+" : String.valueOf(item.notifyNoReadCount));

        mNoNetwork = helper.getView(R.id.no_network);
        mNoNetwork.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("TabIndexHeaderHolder.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.list.TabIndexHeaderHolder$5", "android.view.View", "v", "",
                            "void"), 120);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                item.noNetworkClick.onClick(v);
            }
        });
        // The no-network view is the inverse of networkState, switched only between GONE and
        // VISIBLE like the upload button.
        if (item.networkState) {
            if (mNoNetwork.getVisibility() == View.VISIBLE) {
                mNoNetwork.setVisibility(View.GONE);
            }
        } else {
            if (mNoNetwork.getVisibility() == View.GONE) {
                mNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless the current image is an AnimationDrawable, so an image resource that is
     * not animated is left as is.
     */
    private void startUploadAnimation() {
        Drawable drawable = mImgUpload.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void stopUploadAnimation() {
        Drawable drawable = mImgUpload.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
