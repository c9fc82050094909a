/*
 * Describes a selectable form row: a label, the current value or a hint, an optional arrow, delete
 * button and done button, plus callbacks. Setters return this so a row can be built in one chained
 * expression. Most fields are public, and ScanInputSelectHolder reads show, name, hint, value,
 * showArrow, clickable and click directly. The holder sets text, visibility and listeners afresh
 * on every bind, so a changed field only shows once the row is bound again. The result field holds
 * an arbitrary object next to the displayed value string; nothing here ties the two together.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.select;

import android.view.View;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputSelect implements MultiItemEntity {

    /**
     * false makes the holder collapse the row to zero height; the entry stays in the adapter's
     * data.
     */
    public boolean show = true;

    public String name;
    public String value;
    /**
     * Applied through TextView.setHint, so it only appears while value is empty.
     */
    public String hint;

    public Object result;

    /**
     * Switches the arrow icon between VISIBLE and GONE.
     */
    public boolean showArrow = true;

    public int weight = 1;

    /**
     * The holder sets the delete button's visibility and listener on every bind of a visible row.
     */
    public boolean showDeleteButton = false;
    public View.OnClickListener deleteButtonClick;

    /**
     * Called with the adapter position at tap time and this row; when null, a tap on the row does
     * nothing.
     */
    public OnInputClick click;
    /**
     * Private, unlike the other callbacks, so it is reachable only through setFinish and
     * getFinish.
     */
    private OnInputFinish<ScanInputSelect> finish;
    public OnInputComplete<ScanInputSelect> onComplete;
    /**
     * Drives both setClickable and setEnabled of the row's content layout.
     */
    public boolean clickable = true;

    /**
     * Together with doneButtonText and onDoneClick this controls the optional done button, which
     * the holder binds on every visible bind.
     */
    public boolean showDoneButton = false;
    private View.OnClickListener onDoneClick;
    private String doneButtonText;

    /**
     * Explicit no-argument constructor; all configuration goes through the fluent setters or the
     * public fields.
     */
    public ScanInputSelect() {
    }

    public boolean isShowDoneButton() {
        return showDoneButton;
    }

    public ScanInputSelect setShowDoneButton(boolean showDoneButton) {
        this.showDoneButton = showDoneButton;
        return this;
    }

    public View.OnClickListener getOnDoneClick() {
        return onDoneClick;
    }

    public ScanInputSelect setOnDoneClick(View.OnClickListener onDoneClick) {
        this.onDoneClick = onDoneClick;
        return this;
    }

    public String getDoneButtonText() {
        return doneButtonText;
    }

    public ScanInputSelect setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
        return this;
    }

    public ScanInputSelect setShow(boolean show){
        this.show = show;
        return this;
    }

    public ScanInputSelect setName(String name){
        this.name = name;
        return this;
    }

    public ScanInputSelect setValue(String value){
        this.value = value;
        return this;
    }

    public ScanInputSelect setHint(String hint){
        this.hint = hint;
        return this;
    }

    public ScanInputSelect setClick(OnInputClick click){
        this.click = click;
        return this;
    }

    public ScanInputSelect setWeight(int weight){
        this.weight = weight;
        return this;
    }

    public OnInputComplete<ScanInputSelect> getOnComplete() {
        return onComplete;
    }

    public ScanInputSelect setOnComplete(OnInputComplete<ScanInputSelect> onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    public ScanInputSelect setFinish(OnInputFinish<ScanInputSelect> finish){
        this.finish = finish;
        return this;
    }

    public ScanInputSelect setShowArrow(boolean showArrow){
        this.showArrow = showArrow;
        return this;
    }

    public ScanInputSelect setResult(Object result){
        this.result = result;
        return this;
    }

    public boolean isShow(){
        return show;
    }

    public Object getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isShowDeleteButton() {
        return showDeleteButton;
    }

    public ScanInputSelect setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        return this;
    }

    public View.OnClickListener getDeleteButtonClick() {
        return deleteButtonClick;
    }

    public ScanInputSelect setDeleteButtonClick(View.OnClickListener deleteButtonClick) {
        this.deleteButtonClick = deleteButtonClick;
        return this;
    }

    /**
     * Fixed item type 6; ScanInputPhoto reports 11.
     */
    @Override
    public int getItemType() {
        return 6;
    }

    public OnInputClick getClick() {
        return click;
    }

    public OnInputFinish<ScanInputSelect> getFinish() {
        return finish;
    }

    public ScanInputSelect setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }
}
