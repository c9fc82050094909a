/*
 * Holds the settings and state of one text-entry row: label, value, hint, description and unit
 * text, layout values, IME action and input type, and flags for the arrow, checkbox and done
 * button. It also stores the callbacks a row binder can invoke on click, touch, text change,
 * editor action, checkbox change, and the finish, complete and valid stages. It does nothing
 * beyond storing values. Most fields are public and also have accessors whose setters return this,
 * so a row can be built in one chained expression. Every listener starts null, while show, enable,
 * isSelectAll and hasLastVerify start true.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputValid;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputEdit implements MultiItemEntity {
	public interface OnItemClickListener {//右键点击监听
		void click(int index, ScanInputEdit scanInputEdit);
	}

	public interface OnEditActionListener {//编辑框按键监听，默认不处理
		void done(int index, ScanInputEdit scanInputEdit);//跳行
		void next(int index, ScanInputEdit scanInputEdit);//下一项
	}

	public interface OnTouchListener {//返回item的点击式事件，默认不处理
		void touch(int index, ScanInputEdit scanInputEdit);
	}

	public interface OnEditChangeListener {//文字内容改变的处理监听，默认不处理
		boolean editChange(String s, ScanInputEdit scanInputEdit, int index);
	}

	public interface OnCheckChangeListener {//多选框的选择监听
		void check(int position, ScanInputEdit item);
	}

	public String name;
	public String value;
	public String desc;
	public String hint;
	/**
	 * The only text field with a non-null default: it starts empty, while name, value, desc, hint
	 * and checkBoxText start null.
	 */
	public String unit = "";
	public int descGravity = Gravity.CENTER_VERTICAL;
	public float descWeight = 1;
	/**
	 * The 45 here matches the dip height ScanDoubleCheckBoxHolder gives its rows; no unit
	 * conversion happens in this class.
	 */
	public int editHeight = 45;
	public boolean show = true;
	public boolean showArrow = false;
	public int arrow;
	public boolean showCheckBox = false;
	public boolean check = false;
	public String checkBoxText;
	public boolean focus;
	public boolean wholeClick;
	public boolean enable = true;
	/**
	 * Defaults to the IME next action and plain-text input. Both hold raw EditorInfo and InputType
	 * constants, so any value those classes define can be set.
	 */
	public int action = EditorInfo.IME_ACTION_NEXT;
	public int inputType = InputType.TYPE_CLASS_TEXT;
	/**
	 * Untyped slot for any object attached to the row; getResult casts it back to the type the
	 * caller asks for.
	 */
	public Object result;
	/**
	 * Integer.MAX_VALUE means no practical length limit until setMaxLength lowers it.
	 */
	public int maxLength = Integer.MAX_VALUE;
	/**
	 * The field name begins with "is", so its accessors are isSelectAll and setSelectAll.
	 */
	public boolean isSelectAll = true;
	public boolean showDoneButton = false;
	/**
	 * These three are private, unlike the other fields, and are reachable only through their
	 * accessors.
	 */
	private String doneButtonText;
	private View.OnClickListener onDoneClickYouMeng;
	private View.OnClickListener onDoneClick;
	public View.OnClickListener onArrowClick;
	public boolean hasLastVerify = true;

	public OnItemClickListener clickListener;
	public OnTouchListener onTouch;
	public OnEditChangeListener onEditChangeListener;
	public OnEditActionListener onEditAction;
	public OnInputFinish<ScanInputEdit> onFinish;
	public OnInputComplete<ScanInputEdit> onComplete;
	public OnInputValid<ScanInputEdit> onValid;
	public OnCheckChangeListener OnCheckChange;

	/**
	 * Starts a row with a label and an initial value; every other setting keeps its field default.
	 */
	public ScanInputEdit(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Leaves name and value null until they are set.
	 */
	public ScanInputEdit() {

	}

	public OnItemClickListener getClickListener() {
		return clickListener;
	}

	public ScanInputEdit setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public int getEditHeight() {
		return editHeight;
	}

	public ScanInputEdit setEditHeight(int editHeight) {
		this.editHeight = editHeight;
		return this;
	}

	public int getArrow() {
		return arrow;
	}

	public ScanInputEdit setArrow(int arrow) {
		this.arrow = arrow;
		return this;
	}

	public int getDescGravity() {
		return descGravity;
	}

	public float getDescWeight() {
		return descWeight;
	}

	public ScanInputEdit setDescWeight(float descWeight) {
		this.descWeight = descWeight;
		return this;
	}

	public ScanInputEdit setDescGravity(int descGravity) {
		this.descGravity = descGravity;
		return this;
	}

	@Override
	public int getItemType() {
		// Fixed type code; ScanDoubleCheckBox reports 17, so the two entities report different
		// types.
		return 1;
	}

	/**
	 * No check is made here, so zero or negative values are stored as given.
	 */
	public ScanInputEdit setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		return this;
	}

	public String getName() {
		return name;
	}

	public ScanInputEdit setName(String name) {
		this.name = name;
		return this;
	}

	public String getValue() {
		return value;
	}

	public ScanInputEdit setValue(String value) {
		this.value = value;
		return this;
	}

	public String getDesc() {
		return desc;
	}

	public ScanInputEdit setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public ScanInputEdit setUnit(String unit) {
		this.unit = unit;
		return this;
	}

	public String getHint() {
		return hint;
	}

	public ScanInputEdit setHint(String hint) {
		this.hint = hint;
		return this;
	}

	public boolean isShow() {
		return show;
	}

	public ScanInputEdit setShow(boolean show) {
		this.show = show;
		return this;
	}

	public boolean isEnable() {
		return enable;
	}

	public ScanInputEdit setEnable(boolean enable) {
		this.enable = enable;
		return this;
	}

	public boolean isFocus() {
		return focus;
	}

	public ScanInputEdit setFocus(boolean focus) {
		this.focus = focus;
		return this;
	}

	public boolean isWholeClick() {
		return wholeClick;
	}

	public ScanInputEdit setWholeClick(boolean wholeClick) {
		this.wholeClick = wholeClick;
		return this;
	}

	public int getAction() {
		return action;
	}

	public ScanInputEdit setAction(int action) {
		this.action = action;
		return this;
	}

	public int getInputType() {
		return inputType;
	}

	public ScanInputEdit setInputType(int inputType) {
		this.inputType = inputType;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T getResult() {
		// The cast is chosen by the call site. For example, Integer n = edit.getResult() while a
		// String is stored compiles, then throws ClassCastException at that assignment rather than
		// inside this method. A null result returns null for any T.
		return (T) result;
	}

	public ScanInputEdit setResult(Object result) {
		this.result = result;
		return this;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public ScanInputEdit setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
		return this;
	}

	public OnTouchListener getOnTouch() {
		return onTouch;
	}

	public ScanInputEdit setOnTouch(OnTouchListener onTouch) {
		this.onTouch = onTouch;
		return this;
	}

	public OnEditActionListener getOnEditAction() {
		return onEditAction;
	}

	public ScanInputEdit setOnEditAction(OnEditActionListener onEditAction) {
		this.onEditAction = onEditAction;
		return this;
	}

	public OnEditChangeListener getOnEditChangeListener() {
		return onEditChangeListener;
	}

	public ScanInputEdit setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
		this.onEditChangeListener = onEditChangeListener;
		return this;
	}

	public OnInputValid<ScanInputEdit> getOnValid() {
		return onValid;
	}

	public ScanInputEdit setOnValid(OnInputValid<ScanInputEdit> onValid) {
		this.onValid = onValid;
		return this;
	}

	public OnInputComplete<ScanInputEdit> getOnComplete() {
		return onComplete;
	}

	public ScanInputEdit setOnComplete(OnInputComplete<ScanInputEdit> onComplete) {
		this.onComplete = onComplete;
		return this;
	}

	public OnCheckChangeListener getOnCheckChange() {
		return OnCheckChange;
	}

	public ScanInputEdit setOnCheckChange(OnCheckChangeListener onCheckChange) {
		// The field name is capitalised, so no this qualifier is needed to tell it apart from the
		// parameter.
		OnCheckChange = onCheckChange;
		return this;
	}

	public OnInputFinish<ScanInputEdit> getOnFinish() {
		return onFinish;
	}

	/**
	 * Unlike the other setters this returns void, so it cannot sit inside a setter chain and must
	 * be called as its own statement.
	 */
	public void setOnFinish(OnInputFinish<ScanInputEdit> onFinish) {
		this.onFinish = onFinish;
	}

	public boolean isShowDoneButton() {
		return showDoneButton;
	}

	public ScanInputEdit setShowDoneButton(boolean showDoneButton) {
		this.showDoneButton = showDoneButton;
		return this;
	}

	public View.OnClickListener getOnArrowClick() {
		return onArrowClick;
	}

	public ScanInputEdit setOnArrowClick(View.OnClickListener onArrowClick) {
		this.onArrowClick = onArrowClick;
		return this;
	}

	public View.OnClickListener getOnDoneClick() {
		return onDoneClick;
	}

	public ScanInputEdit setOnDoneClick(View.OnClickListener onDoneClick) {
		this.onDoneClick = onDoneClick;
		return this;
	}

	public String getDoneButtonText() {
		return doneButtonText;
	}

	public ScanInputEdit setDoneButtonText(String doneButtonText) {
		this.doneButtonText = doneButtonText;
		return this;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	/**
	 * The checkbox starts hidden and unchecked; showing it does not change check.
	 */
	public ScanInputEdit setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
		return this;
	}

	public boolean isCheck() {
		return check;
	}

	public ScanInputEdit setCheck(boolean check) {
		this.check = check;
		return this;
	}

	public boolean isSelectAll() {
		return isSelectAll;
	}

	public ScanInputEdit setSelectAll(boolean selectAll) {
		isSelectAll = selectAll;
		return this;
	}

	public String getCheckBoxText() {
		return checkBoxText;
	}

	public ScanInputEdit setCheckBoxText(String checkBoxText) {
		this.checkBoxText = checkBoxText;
		return this;
	}

	public boolean isHasLastVerify() {
		return hasLastVerify;
	}

	/**
	 * Defaults to true, so a row turns this off only by passing false.
	 */
	public ScanInputEdit setHasLastVerify(boolean hasLastVerify) {
		this.hasLastVerify = hasLastVerify;
		return this;
	}

	public View.OnClickListener getOnDoneClickYouMeng() {
		return onDoneClickYouMeng;
	}

	/**
	 * Stored apart from onDoneClick; setting one leaves the other as it was.
	 */
	public ScanInputEdit setOnDoneClickYouMeng(View.OnClickListener onDoneClickYouMeng) {
		this.onDoneClickYouMeng = onDoneClickYouMeng;
		return this;
	}
}
