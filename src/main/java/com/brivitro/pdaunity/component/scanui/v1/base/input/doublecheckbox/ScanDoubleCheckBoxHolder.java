/*
 * Binds a ScanDoubleCheckBox to a list row: convert either collapses the row to zero height or
 * shows it at 45 dip with its label, arrow and two checkboxes. Each checkbox change is written
 * into the entity before the entity's callback runs, so the entity holds the state when the row is
 * rebound.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.doublecheckbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * 双复选框	设置回调时传入参数（int：当前item下标，ScanDoubleCheckBox：复选框对象实体类【包含当前勾选状态和文本内容】）
 */

public class ScanDoubleCheckBoxHolder extends AbsBaseHolder<ScanAdapter, ScanDoubleCheckBox> {

	public ScanDoubleCheckBoxHolder(ScanAdapter adapter) {
		super(adapter);
	}

	@Override
	public int getContentView() {
		return R.layout.item_scanui_v1_double_check_box;
	}

	@Override
	public void convert(BaseViewHolder helper, final ScanDoubleCheckBox item) {
		// A hidden row is both GONE and given height 0, so it takes no space. A shown row must
		// have its height set again because a recycled view may still carry the 0.
		if (item.isShow()) {
			helper.getConvertView().setVisibility(View.VISIBLE);
			setHeight(helper.getConvertView(), PhoneManager.getInstance().dip2px(45));
			helper.setText(R.id.txt_name, item.name);
			displayArrow(helper, item);
			displayCheckBox(helper, item);
		} else {
			helper.getConvertView().setVisibility(View.GONE);
			setHeight(helper.getConvertView(), 0);
		}
	}

	private void displayCheckBox(final BaseViewHolder helper, final ScanDoubleCheckBox item) {
		// Detaching the old listener first keeps setChecked below from firing the listener bound
		// for the item this row showed before, which would write that state into the wrong entity.
		helper.setOnCheckedChangeListener(R.id.check1, null);
		helper.setVisible(R.id.check1, item.showCheckBox1);
		helper.setChecked(R.id.check1, item.check1);
		helper.setText(R.id.check1, item.checkBoxText1);
		helper.setOnCheckedChangeListener(R.id.check1, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.check1 = isChecked;
				if(item.OnCheckChange != null){
					// The position is read when the box is toggled, not captured at bind time.
					item.OnCheckChange.check(helper.getAdapterPosition(), item);
				}
			}
		});
		helper.setOnCheckedChangeListener(R.id.check2, null);
		helper.setVisible(R.id.check2, item.showCheckBox2);
		helper.setChecked(R.id.check2, item.check2);
		helper.setText(R.id.check2, item.checkBoxText2);
		helper.setOnCheckedChangeListener(R.id.check2, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.check2 = isChecked;
				if(item.OnCheckChange != null){
					item.OnCheckChange.check(helper.getAdapterPosition(), item);
				}
			}
		});
	}

	private void displayArrow(BaseViewHolder helper, ScanDoubleCheckBox item) {
		helper.setVisible(R.id.arrow, item.showArrow);
	}

	/**
	 * Writes into the view's existing layout params, so the view must already have them;
	 * setLayoutParams then applies the change.
	 */
	private void setHeight(View view, int h) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = h;
		view.setLayoutParams(layoutParams);
	}

}
