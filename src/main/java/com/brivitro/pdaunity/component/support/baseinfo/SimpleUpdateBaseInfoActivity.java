/*
 * A single-fragment activity that hosts UpdateBaseInfoFragment and feeds it the base-info update
 * classes a subclass lists. Whether the updates end in success or error, postComplete() sets the
 * done flag and posts complete() and then finish() to the handler. Until that flag is set,
 * finish() shows a non-cancelable warning instead of closing, so attempts to leave during an
 * update keep the activity open.
 */
package com.brivitro.pdaunity.component.support.baseinfo;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;

import java.util.List;

public abstract class SimpleUpdateBaseInfoActivity extends OneFragmentActivity {

    /**
     * Set only by postComplete(), and gates finish().
     */
    private boolean mUpdateComplete = false;

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UpdateBaseInfoFragment.class;
    }

    /**
     * 获取需要更新的基础信息
     *
     * @return 需要更新的基础信息
     */
    protected abstract List<Class<? extends BaseInfoUpdate>> getUpdateList();

    protected abstract void complete();

    @Override
    protected void initView() {
        super.initView();
        setTitle("基础资料更新");
        List<Class<? extends BaseInfoUpdate>> updateList = getUpdateList();
        UpdateBaseInfoFragment fragment = (UpdateBaseInfoFragment) getFragment();
        // The listener is attached before setUpdates() so that a callback raised once the updates
        // start already finds it.
        fragment.setOnCompleteListener(new UpdateBaseInfoFragment.OnCompleteListener() {
            @Override
            public void onError(String msg) {
                // An error ends the screen just like success; the message is not shown or passed
                // on.
                SimpleUpdateBaseInfoActivity.this.postComplete();
            }

            @Override
            public void onComplete() {
                SimpleUpdateBaseInfoActivity.this.postComplete();
            }
        });
        fragment.setUpdates(updateList);
    }

    @Override
    public void finish() {
        if (mUpdateComplete) {
            super.finish();
        } else {
            // Its one button only dismisses the dialog, and the activity stays open.
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("基础资料更新中，退出会中断更新，为保证数据的完整性，请不要退出")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    private void postComplete() {
        // Set before posting so that the posted finish(), or any finish() arriving in between,
        // really closes the activity.
        mUpdateComplete = true;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The subclass's complete() always runs before the activity finishes, both on the
                // handler.
                complete();
                finish();
            }
        });
    }
}
