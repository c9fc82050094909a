/*
 * Base screen for each base-info list. A subclass supplies the headers, page loading, count,
 * clearing and the update event class, and this class hosts either the list fragment or the update
 * fragment. initView shows the list fragment with an "更多" menu. "更新资料" swaps in
 * UpdateBaseInfoFragment with the subclass's single update class, and on error or completion a
 * fresh list fragment is built again. newRow and newCol build rows whose column widths come by
 * position from the current fragment's headers. While the update fragment is showing, finish()
 * keeps the screen open and shows a warning instead.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.base;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.activity.MyFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.UpdateBaseInfoFragment;
import com.brivitro.pdaunity.component.support.table.TableCol;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseInfoActivity extends MyFragmentActivity implements AbsBaseInfoDelegate.View {

    /**
     * Read each time loadBaseInfoFragment builds the menu; a subclass must set it before calling
     * super.initView().
     */
    protected boolean canDeleteInfo = true;

    @Override
    protected void initView() {
        super.initView();
        loadBaseInfoFragment();
    }

    /**
     * 显示当前基础资料
     */
    private void loadBaseInfoFragment() {
        // A new fragment is made on every call. It gets this activity as its View, so it calls
        // back here for headers, pages, count, title and clearing.
        final AbsBaseInfoFragment fragment = newFragment(AbsBaseInfoFragment.class);
        fragment.setDelegateView(this);
        replaceFragment(fragment);

        List<ActionItem> actionItems = new ArrayList<>();
        // 更新资料
        actionItems.add(new ActionItem("更新资料", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateBaseInfo has an empty body in AbsBaseInfoFragment; the update itself
                // happens in loadUpdateBaseInfoFragment, which replaces the list.
                fragment.updateBaseInfo();

                loadUpdateBaseInfoFragment();
            }
        }));
        if (canDeleteInfo) {
            // 清空资料
            actionItems.add(new ActionItem("清空资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing needs confirmation. Only the positive button calls
                    // fragment.clearBaseInfo, which deletes on a worker thread.
                    new AlertDialog.Builder(getContext())
                            .setTitle("警告")
                            .setMessage("你确定要清空[" + getBaseInfoTitle() + "]数据吗?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fragment.clearBaseInfo();
                                }
                            }).show();
                }
            }));
        }
        // The menu is set again each time the list fragment is shown, including after an update
        // finishes.
        getTitleBar().setMenuText("更多", actionItems);
    }

    /**
     * 开始更新资料
     */
    private void loadUpdateBaseInfoFragment() {
        // Disabled while updating, so neither update nor clear can be started from the menu
        // mid-update.
        getTitleBar().setMenuDisable();

        Class<? extends BaseInfoUpdate> updateBaseInfoClass = getUpdateBaseInfoClass();
        List updates = new ArrayList<>();
        // The update fragment takes a list; here it holds only this screen's own update class.
        updates.add(updateBaseInfoClass);

        final UpdateBaseInfoFragment fragment = newFragment(UpdateBaseInfoFragment.class);
        fragment.setOnCompleteListener(new UpdateBaseInfoFragment.OnCompleteListener() {
            @Override
            public void onError(String message) {
                showToast(message);
                // On error the message is shown, and a fresh list fragment reloads the title and
                // data.
                loadBaseInfoFragment();
            }

            @Override
            public void onComplete() {
                loadBaseInfoFragment();
            }
        });
        fragment.setUpdates(updates);
        // No skip button, so the update runs until it completes or fails.
        fragment.setSkipButtonEnable(false);
        replaceFragment(fragment);
    }


    /**
     * Shared column cursor. newRow resets it to 0 and each newCol advances it, so a row's columns
     * must be added in header order and rows built one at a time.
     */
    private int colIndex = 0;

    public TableCol newCol(String value) {
        // For example, the third newCol after a newRow gets the header at index 2.
        TableHeader header = getTableHeader(colIndex++);

        TableCol col = new TableCol();
        // The header is null when the current fragment is not the list fragment or has no header
        // at that index. A weight of 1 then splits columns evenly.
        if (header == null) {// 如果没有设置表头,则默认设置为均分
            col.setWeight(1f);
        } else {
            col.setWeight(header.weight);
        }
        col.setValue(value);

        return col;
    }

    public TableRow newRow() {
        colIndex = 0;
        return TableRow.set();
    }

    protected void setOnClickListener(AbsBaseInfoFragment.OnItemClickedListener onItemClickedListener) {
        // Only takes effect while the list fragment is the current fragment; otherwise the
        // listener is dropped.
        Fragment fragment = getFragment();
        if (fragment instanceof AbsBaseInfoFragment) {
            AbsBaseInfoFragment fg = (AbsBaseInfoFragment) fragment;
            fg.setOnItemClickedListener(onItemClickedListener);
        }
    }


    @Override
    public void titleChange(String title) {
        setTitle(title);
    }

    public TableHeader getTableHeader(int index) {
        Fragment fragment = getFragment();
        if (fragment instanceof AbsBaseInfoFragment) {
            AbsBaseInfoFragment fg = (AbsBaseInfoFragment) fragment;
            return fg.getTableHeader(index);
        }
        // This happens while the update fragment is shown, which makes newCol fall back to an even
        // weight.
        return null;
    }

    @Override
    public void finish() {
        // Leaving is blocked during an update. The dialog cannot be cancelled, and its only button
        // just closes it.
        if (getFragment() instanceof UpdateBaseInfoFragment) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("基础资料更新中，退出会中断更新，为保证数据的完整性，请不要退出")
                    .setNegativeButton("确定", null)
                    .show();
        } else {
            super.finish();
        }

    }
}
