/*
 * Multi-type RecyclerView adapter for the scan screen that hands binding for each view type to an
 * AbsBaseHolder. The constructor registers holders under types 1 to 17. Each registration stores
 * the holder in a SparseArray and gives its content view to the base adapter through addItemType.
 * convert and the attach and detach callbacks look up the holder by the ViewHolder's item view
 * type and forward the item at that holder's adapter position.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.scanui.v1.base.input.button.ScanInputButtonHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkbox.ScanCheckBoxHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitchHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.doublecheckbox.ScanDoubleCheckBoxHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEditHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEditHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhotoHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelectHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetailHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.list.empty.ScanListEmptyHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.ScanListSimpleHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeaderHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.multiline.MultiLineScanListSimpleHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.spinner.ScanInputSpinnerHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.tip.ScanTipHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanToolsHolder;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.search.SearchToolsHolder;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class ScanAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Keyed by the same type numbers passed to addItemType, so the view type read back in convert
     * finds the holder that owns that layout.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public ScanAdapter() {
        // Starts with an empty list; items are supplied later through the base adapter.
        super(new ArrayList<MultiItemEntity>());

        closeLoadAnimation();

        // These numbers are the item types the list may contain; convert needs a registered holder
        // for every type it meets.
        add(1, new ScanInputEditHolder(this));// 扫描输入框
        add(2, new ScanToolsHolder(this));
        add(3, new ScanListDetailHolder(this));// 比较详细的扫描Item
        add(4, new ScanListSimpleHeaderHolder(this));// 扫描列表（含头）
        add(5, new ScanListSimpleHolder(this));// 扫描列表
        add(6, new ScanInputSelectHolder(this));// 扫描选择
        add(7, new ScanTipHolder(this));// 扫描提示 如：共扫描**件
        add(8, new ScanInputSwitchHolder(this));// 扫描开关
        add(9, new SearchToolsHolder(this));
        add(10, new ScanListEmptyHolder(this));
        add(11, new ScanInputPhotoHolder(this));
        add(12, new ScanInputLargeEditHolder(this));
        add(13, new ScanInputButtonHolder(this));// 扫描按钮
        add(14, new MultiLineScanListSimpleHolder(this));// 扫描列表（多行单号）
        add(15, new ScanInputSpinnerHolder(this));
        add(16, new ScanCheckBoxHolder(this));// 复选框
        add(17, new ScanDoubleCheckBoxHolder(this));// 双复选框
    }

    /**
     * Public, so callers can register further types after construction; registering an existing
     * type again replaces that holder in holders.
     */
    public void add(int type, AbsBaseHolder holder) {
        holders.put(type, holder);
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type identifies which registered holder binds this row.
        int layoutType = helper.getItemViewType();
        AbsBaseHolder holder = holders.get(layoutType);
        holder.convert(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int layoutType = holder.getItemViewType();
        AbsBaseHolder abs = holders.get(layoutType);

        // A ViewHolder whose item has already been removed reports NO_POSITION (-1), so there is
        // no item to pass and forwarding is skipped; the base callback above still runs.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Unlike convert, a view type without a registered holder is tolerated here.
        if (abs != null) {
            abs.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // The base callback runs first, then the same position and holder checks as in attach
        // apply before the holder is told.
        super.onViewDetachedFromWindow(holder);

        int layoutType = holder.getItemViewType();
        AbsBaseHolder abs = holders.get(layoutType);

        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (abs != null) {
            abs.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }


}
