/*
 * Binds a ScanInputLargeEdit item to a list row. convert hides the row by collapsing it to zero
 * height, or shows the name and a text field whose hint, length cap, value, IME action, focus and
 * enabled state come from the item. Typed text goes back into the item through a ValueTextWatcher,
 * kept in the field's tag and swapped on every bind. IME NEXT or DONE, and the Enter and
 * down-arrow keys, reach the item's onEditAction callbacks through complete. Gaining focus calls
 * the item's onTouch; that focus listener is removed on detach and set again on attach.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * 多文本输入项
 */
public class ScanInputLargeEditHolder extends AbsBaseHolder<ScanAdapter, ScanInputLargeEdit> {

    private static final String TAG = "LargeEditHolder";

    public ScanInputLargeEditHolder(ScanAdapter adapter) {
        super(adapter);
    }


    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_large_edit;
    }

    /**
     * Edits the existing layout params, so other params are kept. Height 0 with GONE stops a
     * hidden row from taking space.
     */
    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(final BaseViewHolder helper, final ScanInputLargeEdit item) {
        Log.d(TAG, "flushView > " + item.value + "位置 = " + helper.getAdapterPosition() + " value = " + item.value);
        if (item.show) {
            helper.getConvertView().setVisibility(View.VISIBLE);
            // The item's height is in dp and is converted to pixels for the row.
            setHeight(helper.getConvertView(), PhoneManager.getInstance().dip2px(item.getEditHeight()));
            helper.setText(R.id.txt_name, item.name);

            EditText editText = ((EditText) helper.getView(R.id.edt_value));
            // 移除旧的文本监听
            if (editText.getTag() != null) {
                // Removes the watcher from the previous bind, so the setText below cannot write
                // into the position that watcher captured.
                editText.removeTextChangedListener((ValueTextWatcher) editText.getTag());
            }
            editText.setHint(item.hint);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.maxLength)});
            // This runs between removing the old watcher and adding the new one, so loading the
            // value fires no watcher and leaves item.result untouched.
            editText.setText(item.value);
            editText.setImeOptions(item.action);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setOnFocusChangeListener(onFocus(helper, item));

            // Every touch returns false, so no touch is consumed and the field handles scrolling
            // and cursor placement as usual.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The action id reported by the keyboard goes straight to complete, and its
                    // return tells the field whether the action was handled.
                    return complete(item, helper.getAdapterPosition(), actionId);
                }
            });

            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Log.d(TAG, "keyCode = " + keyCode + " action" + event.getAction());
                    // Enter and D-pad down are consumed on both down and up, so a key-event Enter
                    // adds no newline to the field. Only the up event runs complete, once per
                    // press, and it uses item.action rather than the key.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            Log.e(TAG, "拦截");
                            complete(item, helper.getAdapterPosition(), item.action);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // 是否获得焦点
            if (item.focus) {
                // A focused item takes focus with the cursor at the end of its text; otherwise any
                // leftover focus on a recycled field is cleared.
                Log.d(TAG, item.name + " 获得焦点");
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            } else {
                editText.clearFocus();
            }

            ValueTextWatcher valueTextWatcher = new ValueTextWatcher();
            // The watcher captures the position at bind time and looks the item up by it on each
            // change.
            valueTextWatcher.init(getAdapter(), helper.getAdapterPosition());
            editText.addTextChangedListener(valueTextWatcher);
            // 将当前的文本监听和标签绑定
            editText.setTag(valueTextWatcher);

            // Only the field's enabled state follows the item; this row has no lock icon.
            if (item.enable) {
                editText.setEnabled(true);
            } else {
                editText.setEnabled(false);
            }
        } else {
            helper.getConvertView().setVisibility(View.GONE);
            setHeight(helper.getConvertView(), 0);
        }
    }

    /**
     * 完成的动作
     *
     * @param actionId
     */
    private boolean complete(ScanInputLargeEdit item, int adapterPosition, int actionId) {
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
    private View.OnFocusChangeListener onFocus(final BaseViewHolder helper, final ScanInputLargeEdit item) {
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
    public void onViewAttachedToWindow(BaseViewHolder holder, ScanInputLargeEdit t) {
        // Sets the focus listener again after onViewDetachedFromWindow cleared it.
        super.onViewAttachedToWindow(holder, t);
        Log.d(TAG, "onViewAttachedToWindow > " + holder.getAdapterPosition());
        EditText editText = ((EditText) holder.getView(R.id.edt_value));
        editText.setOnFocusChangeListener(onFocus(holder, t));
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, ScanInputLargeEdit item) {
        super.onViewDetachedFromWindow(holder, item);
        Log.d(TAG, "onViewDetachedFromWindow > " + holder.getAdapterPosition());
        EditText editText = ((EditText) holder.getView(R.id.edt_value));
        // Stops focus changes on a detached view from calling onTouch. onViewAttachedToWindow and
        // convert install the listener again.
        editText.setOnFocusChangeListener(null);
    }

    /**
     * Writes edits back into the adapter's data by position. init must run before the watcher is
     * attached, because with a null adapter every change is ignored.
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
            // An edit is dropped when the captured position is empty or holds an item that is not
            // a ScanInputLargeEdit.
            if (adapter.getItem(position) == null) {
                return;
            }
            if (!(adapter.getItem(position) instanceof ScanInputLargeEdit)) {
                return;
            }
            ScanInputLargeEdit item = (ScanInputLargeEdit) adapter.getItem(position);
            boolean isChange = true;
            // The listener can veto the change: returning false leaves value and result unchanged.
            if (item.getOnEditChangeListener() != null) {
                isChange = item.getOnEditChangeListener().editChange(s.toString(), item, 1);
            }
            if (item != null && isChange) {
                Log.d(TAG, "afterTextChanged > " + s + "  位置 = " + position);
                item.value = s.toString();
                // An accepted edit stores the new text and clears result, so a result from before
                // the edit is not kept.
                item.result = null;
                adapter.getData().set(position, item);
            }
        }
    }
}
