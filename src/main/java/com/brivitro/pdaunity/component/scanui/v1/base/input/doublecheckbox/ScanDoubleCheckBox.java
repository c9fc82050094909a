/*
 * Describes one list row with a label, an optional arrow and two checkboxes that are each shown,
 * checked and labelled on their own, plus one callback shared by both boxes. Setters return this,
 * so a row can be set up in one chained call. The row's binder reads most fields directly and
 * writes check1 and check2 back when the user toggles a box.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.doublecheckbox;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanDoubleCheckBox implements MultiItemEntity {
	public String name;
	/**
	 * Private, unlike the other flags, so it is read only through isShow and written through
	 * setShow; a new row starts visible.
	 */
	private boolean show = true;
	public boolean showArrow = false;
	public boolean showCheckBox1 = true;
	public boolean check1 = false;
	public boolean showCheckBox2 = true;
	public boolean check2 = false;
	public String checkBoxText1;
	public String checkBoxText2;
	/**
	 * Called for a change to either box with the same arguments, so a handler tells the boxes
	 * apart by reading check1 and check2.
	 */
	public OnCheckChangeListener OnCheckChange;

	public interface OnCheckChangeListener {
		void check(int index, ScanDoubleCheckBox scanSingleCheckBox);
	}

	public String getName() {
		return name;
	}

	public boolean isCheck1() {
		return check1;
	}

	public boolean isShow() {
		return show;
	}

	public ScanDoubleCheckBox setName(String name) {
		this.name = name;
		return this;
	}

	public ScanDoubleCheckBox setCheck1(boolean check) {
		this.check1 = check;
		return this;
	}

	public ScanDoubleCheckBox setShow(boolean show) {
		this.show = show;
		return this;
	}

	@Override
	public int getItemType() {
		// Fixed type code; ScanInputEdit reports 1, so the two entities report different types.
		return 17;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public ScanDoubleCheckBox setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
		return this;
	}

	public boolean isShowCheckBox1() {
		return showCheckBox1;
	}

	public ScanDoubleCheckBox setShowCheckBox1(boolean showCheckBox1) {
		this.showCheckBox1 = showCheckBox1;
		return this;
	}

	public String getCheckBoxText1() {
		return checkBoxText1;
	}

	public ScanDoubleCheckBox setCheckBoxText1(String checkBoxText1) {
		this.checkBoxText1 = checkBoxText1;
		return this;
	}

	public OnCheckChangeListener getOnCheckChange() {
		return OnCheckChange;
	}

	public ScanDoubleCheckBox setOnCheckChange(OnCheckChangeListener onCheckChange) {
		OnCheckChange = onCheckChange;
		return this;
	}

	public boolean isShowCheckBox2() {
		return showCheckBox2;
	}

	public ScanDoubleCheckBox setShowCheckBox2(boolean showCheckBox2) {
		this.showCheckBox2 = showCheckBox2;
		return this;
	}

	public boolean isCheck2() {
		return check2;
	}

	public ScanDoubleCheckBox setCheck2(boolean check2) {
		this.check2 = check2;
		return this;
	}

	public String getCheckBoxText2() {
		return checkBoxText2;
	}

	public ScanDoubleCheckBox setCheckBoxText2(String checkBoxText2) {
		this.checkBoxText2 = checkBoxText2;
		return this;
	}
}
