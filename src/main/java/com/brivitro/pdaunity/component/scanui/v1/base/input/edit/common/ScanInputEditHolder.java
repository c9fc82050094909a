/*
 * Binds a ScanInputEdit item to a list row. convert either hides the row by collapsing its height
 * to zero, or shows it and fills the name, description, text field, done button, arrow and check
 * box. Typed text flows back through a ValueTextWatcher kept in the field's tag, which writes into
 * the item at the position captured at bind time. Each bind swaps the old watcher for a new one,
 * so a recycled row stops writing into the item it showed before. Gaining focus calls the item's
 * onTouch, and completion calls its onEditAction; the focus listener is dropped on detach and set
 * again on attach.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanInputEditHolder extends AbsBaseHolder<ScanAdapter, ScanInputEdit> {

    private static final String TAG = "ScanInputEditHolder";

    public ScanInputEditHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_edit;
    }


    /**
     * Edits the view's existing layout params rather than creating new ones, so anything else the
     * parent layout set is kept. Height 0 together with GONE stops a hidden row from taking space.
     */
    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(BaseViewHolder holder, ScanInputEdit item) {
        Log.d(TAG, "flushView > " + item.value + "位置 = " + holder.getAdapterPosition() + " value = " + item.value);
        if (item.show) {
            holder.getConvertView().setVisibility(View.VISIBLE);
            // The item's height is in dp; dip2px turns it into pixels so the row scales with
            // screen density.
            setHeight(holder.getConvertView(), PhoneManager.getInstance().dip2px(item.getEditHeight()));
            holder.setText(R.id.txt_name, item.name);
            displayDesc(holder, item);
            initEdit(holder, item);
            displayDoneButton(holder, item);
            displayArrow(holder, item);
            displayCheckBox(holder, item);
        } else {
            holder.getConvertView().setVisibility(View.GONE);
            setHeight(holder.getConvertView(), 0);
        }
    }

    /**
     * 展示选择按钮
     */
    private void displayCheckBox(final BaseViewHolder helper, final ScanInputEdit item) {
        // The listener is cleared before setChecked, so restoring this item's state on a recycled
        // row does not fire the listener bound to the previous item and overwrite that item's
        // check flag.
        helper.setOnCheckedChangeListener(R.id.check, null);
        helper.setVisible(R.id.check, item.showCheckBox);
        helper.setChecked(R.id.check, item.check);
        helper.setText(R.id.check, item.checkBoxText);
        helper.setOnCheckedChangeListener(R.id.check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the item's flag in step with the box, so the next bind restores the same
                // state.
                item.check = isChecked;
                if (item.OnCheckChange != null) {
                    item.OnCheckChange.check(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * 展示箭头
     */
    private void displayArrow(BaseViewHolder holder, ScanInputEdit item) {
        holder.setVisible(R.id.arrow, item.showArrow);
        // The same click handler is also attached to the description text in displayDesc.
        holder.setOnClickListener(R.id.arrow, item.getOnArrowClick());
    }

    /**
     * 展示完成按钮
     */
    private void displayDoneButton(BaseViewHolder holder, ScanInputEdit item) {
        holder.setVisible(R.id.btn_done, item.showDoneButton);
        holder.setText(R.id.btn_done, item.getDoneButtonText());
        holder.setOnClickListener(R.id.btn_done, item.getOnDoneClick());
    }


    /**
     * 设置描述信息
     */
    private void displayDesc(BaseViewHolder holder, ScanInputEdit item) {
        // A null or empty description hides the view. It is made visible again only in the else
        // branch, so a recycled row that had a description shows nothing stale.
        if (TextUtils.isEmpty(item.desc)) {
            holder.setVisible(R.id.txt_desc, false);
        } else {
            TextView txtDesc = (TextView) holder.getView(R.id.txt_desc);
            // The unit is appended with no separator; for example, desc "12" and unit "kg" show
            // "12kg".
            txtDesc.setText(item.desc + item.unit);
            txtDesc.setGravity(item.descGravity);
            // The cast requires txt_desc to sit in a LinearLayout. The weight sets how much of the
            // row's width the description takes beside the field.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtDesc.getLayoutParams();
            layoutParams.weight = item.getDescWeight();
            txtDesc.setLayoutParams(layoutParams);
            txtDesc.setVisibility(View.VISIBLE);
            // 设置点击事件
            holder.setOnClickListener(R.id.txt_desc, item.getOnArrowClick());
            // The selected state is what lets a TextView run a marquee, if its layout sets
            // ellipsize to marquee.
            txtDesc.setSelected(true);
        }
    }


    /**
     * 初始化输入框
     */
    private void initEdit(final BaseViewHolder helper, final ScanInputEdit item) {
        CompleteEditText editText = ((CompleteEditText) helper.getView(R.id.edt_value));
        // 移除旧的文本监听
        if (editText.getTag() != null) {
            // The tag holds the watcher added by the previous bind. Removing it first keeps the
            // setText below from being written into whatever position that watcher captured.
            editText.removeTextChangedListener((ValueTextWatcher) editText.getTag());
        }
        editText.setHint(item.hint);
        // Replaces any existing filters with a single cap of item.maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.maxLength)});
        // This runs after the old watcher is removed and before the new one is added, so loading
        // the item's value fires no watcher and leaves item.result untouched.
        editText.setText(item.value);
        editText.setImeOptions(item.action);
        editText.setInputType(item.inputType);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.setOnFocusChangeListener(onFocus(helper, item));

        editText.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                // The item's configured action is passed rather than the key's, so completion
                // always follows item.action.
                complete(item,helper.getAdapterPosition(),item.action);
            }
        });

        // 是否获得焦点
        if (item.focus) {
            Log.d(TAG, item.name + " 获得焦点");
            // 如果全选的话，选择全部文本并且获得焦点
            if (item.isSelectAll()) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);
                editText.setSelection(0, editText.getText().length());
            } else {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        } else {
            editText.clearFocus();
        }

        // The position is captured at bind time, and the watcher looks the item up by it on every
        // change.
        ValueTextWatcher valueTextWatcher = new ValueTextWatcher();
        valueTextWatcher.init(getAdapter(), helper.getAdapterPosition());
        editText.addTextChangedListener(valueTextWatcher);
        // 将当前的文本监听和标签绑定
        editText.setTag(valueTextWatcher);

        // Disabled rows show the lock icon; enabled rows hide it, which also resets a recycled
        // row.
        if (item.enable) {
            editText.setEnabled(true);
            helper.setVisible(R.id.lock, false);
        } else {
            editText.setEnabled(false);
            helper.setVisible(R.id.lock, true);
        }

        // 点击item也可以进行点击事件
        if (item.isWholeClick()) {
            editText.clearFocus();
            editText.setFocusable(false);
            helper.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().click(helper.getAdapterPosition(), item);
                    }
                }
            });

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().click(helper.getAdapterPosition(), item);
                    }
                }
            });
        } else {
            // Restoring focusability and clearing both click listeners undoes whole-click mode
            // left over on a recycled row.
            editText.setFocusable(true);
            helper.setOnClickListener(R.id.ll_parent, null);
            editText.setOnClickListener(null);
        }
    }

    /**
     * 完成的动作，使用onEditAction
     *
     * @param actionId
     */
    private boolean complete(ScanInputEdit item, int adapterPosition, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // 下一条的动作
            item.onEditAction.next(adapterPosition, item);
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            item.onEditAction.done(adapterPosition, item);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls the item's onTouch when its field gains focus; set by convert and again on attach.
     */
    private View.OnFocusChangeListener onFocus(final BaseViewHolder helper, final ScanInputEdit item) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, item.name + " onFocusChange=" + hasFocus);
                // Only gaining focus is reported; losing focus is just logged.
                if (hasFocus) {
                    item.onTouch.touch(helper.getAdapterPosition(), item);
                }
            }
        };
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, ScanInputEdit t) {
        // Sets the focus listener again, bound to this holder and item, after
        // onViewDetachedFromWindow cleared it.
        super.onViewAttachedToWindow(holder, t);
        Log.d(TAG, "onViewAttachedToWindow > " + holder.getAdapterPosition());
        EditText editText = ((EditText) holder.getView(R.id.edt_value));
        editText.setOnFocusChangeListener(onFocus(holder, t));
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, ScanInputEdit item) {
        super.onViewDetachedFromWindow(holder, item);
        Log.d(TAG, "onViewDetachedFromWindow > " + holder.getAdapterPosition());
        EditText editText = ((EditText) holder.getView(R.id.edt_value));
        // Stops a detached view's focus change from calling onTouch for an item it no longer
        // shows. onViewAttachedToWindow and convert install the listener again.
        editText.setOnFocusChangeListener(null);
    }

    /**
     * Writes edits back into the adapter's data by position. init must run before the watcher is
     * attached, because otherwise adapter is null and every change is ignored.
     */
    public static class ValueTextWatcher implements TextWatcher {

        ScanAdapter adapter;
        int position;

        public void init(ScanAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (adapter == null) {
                return;
            }
            // An edit is dropped when the captured position holds no item or holds an item that is
            // not a ScanInputEdit.
            if (adapter.getItem(position) == null) {
                return;
            }
            if (!(adapter.getItem(position) instanceof ScanInputEdit)) {
                return;
            }
            ScanInputEdit item = (ScanInputEdit) adapter.getItem(position);
            boolean isChange = true;
            if (item.getOnEditChangeListener() != null) {
                // The listener can veto the change: returning false leaves value and result as
                // they were.
                isChange = item.getOnEditChangeListener().editChange(s.toString(), item, 1);
            }
            if (item != null && isChange) {
                Log.d(TAG, "afterTextChanged > " + s + "  位置 = " + position);
                item.value = s.toString();
                // Any accepted edit clears result, so code that reads result after typing finds
                // null.
                item.result = null;
                adapter.getData().set(position, item);
            }
        }
    }
}
