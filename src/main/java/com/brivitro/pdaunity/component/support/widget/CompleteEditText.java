/*
 * Edit text that turns Enter and D-pad-down into a completion callback instead of a newline or a
 * focus move. Keys reach it by three routes, and each one calls the listener: editor actions
 * through the action listener, key events through the key listener, and key events or committed
 * text sent by an input method through a wrapped InputConnection. A separate complete flag is set
 * from outside and cleared by a text watcher on every edit.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public class CompleteEditText extends InputEditText {

    private static final String TAG = "CompleteEditText";

    /**
     * 确定/完成 接口
     */
    public interface OnCompleteListener{
        /**
         * 确定/完成
         */
        void onComplete();
    }

    private OnCompleteListener mOnCompleteListener;
    /**
     * Set through setComplete and reset to false by TextChange after any text change, so it stays
     * true only until the text is edited.
     */
    private boolean mIsComplete = false;
    /**
     * Created with no target; onCreateInputConnection points it at the framework connection each
     * time one is made, and mutable=true allows that retargeting.
     */
    private SupportInputConnection mInputConnection = new SupportInputConnection(null, true);

    public CompleteEditText(Context context) {
        this(context, null);
    }

    public CompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Without a listener this returns false, so the framework handles the action
                // itself.
                if (mOnCompleteListener != null){
                    mOnCompleteListener.onComplete();
                    return true;
                }
                return false;
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "keyCode = " + keyCode  + " action=" + event.getAction());
                /* 拦截回车键和下方向键 */
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    // Only ACTION_DOWN fires the callback, so one press fires it once, while the
                    // matching ACTION_UP is still consumed by the return below.
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        Log.e(TAG, "拦截");
                        if (mOnCompleteListener != null){
                            mOnCompleteListener.onComplete();
                        }
                    }
                    return true; /* 返回true，拦截后面的事件 */
                }
                return false;
            }
        });
        addTextChangedListener(new TextChange());
    }

    public void setOnCompleteListener(OnCompleteListener l){
        mOnCompleteListener = l;
    }

    public OnCompleteListener getOnCompleteListener(){ return mOnCompleteListener; }

    /**
     * 复写父类的onCreateInputConnection方法，拦截特定按键
     * @param outAttrs
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null gives no input connection when the view is not an editor or is disabled.
        if (!onCheckIsTextEditor() || !isEnabled()) {
            return null;
        }
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // The same wrapper instance is reused, so retargeting it replaces any earlier connection
        // it held.
        mInputConnection.setTarget(inputConnection);
        return mInputConnection;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setComplete(boolean complete){
        mIsComplete = complete;
    }

    public boolean isComplete(){
       return mIsComplete;
    }

    /**
     * 输入监听
     */
    private class TextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Any change, typed or set through setText, clears the complete flag.
            mIsComplete = false;
        }
    }

    /**
     * 内部类 输入拦截器
     */
    private class SupportInputConnection extends InputConnectionWrapper {

        public SupportInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Log.d(TAG, "send key = " + event.getKeyCode() + " action = " + event.getAction());
            /* 拦截回车键和下方向键 */
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.e(TAG, "拦截");
                if (mOnCompleteListener != null){
                    mOnCompleteListener.onComplete();
                }
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            Log.d(TAG, "deleteSurroundingText");
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // A null commit reports failure without being forwarded.
            if (text == null){
                return false;
            }
            char[] chars = text.toString().toCharArray();
            Log.d(TAG, "commitText = " + printText(chars));

            /* 拦截换行符 */
            if (chars.length == 1 && chars[0] == '\n'){
                Log.e(TAG, "拦截换行符");
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        /**
         * Formats chars as their integer codes for logging, e.g. "ab" gives [97, 98]; the last
         * code is appended after the loop so no trailing comma appears.
         */
        public String printText(char[] array){
            if (array == null){
                return "null";
            }
            int max = array.length - 1;
            // max is -1 only for an empty array.
            if (max == -1){
                return "[]";
            }
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < max; ++i){
                sb.append((int)array[i]).append(", ");
            }
            return sb.append((int)array[max]).append(']').toString();
        }
    }
}
