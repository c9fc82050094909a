/*
 * Compound input widget that inflates a layout holding an edit box, a typed-count label shown as
 * "n/max", two divider lines and a clickable left label, then styles them from XML attributes. The
 * constructor reads the attributes, installs a length filter and a text watcher, and sets the
 * initial count. After that, every edit goes through the watcher, which trims text past MaxNum and
 * refreshes the count. Fluent setters adjust hint, height, size, type and background later, and a
 * click on the left label is forwarded to an optional listener.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.module.function.pub.R;

public class FJEditTextCount extends RelativeLayout {

    public static final String SINGULAR = "Singular";// 单数字
    public static final String PERCENTAGE = "Percentage";// 百分比

    private LinearLayout llEdit;
    private EditText etContent;
    private TextView tvNum;
    private TextView tvCount;
    private TextView tvAddress;     //左面地址
    private View vLineUp;
    private View vLineDn;

    /**
     * Mode for the counter labels; the constructor always sets it to PERCENTAGE, and setLeftCount
     * writes the same "n" and "/max" text in either mode.
     */
    private String TYPES = SINGULAR;
    /**
     * Character limit shared by the length filter and the watcher; it stays 100 unless the XML
     * attribute sets it.
     */
    private int MaxNum = 100;
    private String hint = "请输入内容";
    private int MinHeight = 100;
    private int LineColor = Color.BLACK;
    private int TextColor = Color.BLACK;
    private String text = "";


    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.fj_edittext_count, this,
                true);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        etContent = (EditText) findViewById(R.id.etContent);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextViewClick();
                }
            }
        });
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvCount = (TextView) findViewById(R.id.tvCount);
        vLineUp = findViewById(R.id.vLineUp);
        vLineDn = findViewById(R.id.vLineDn);

        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.FJEditTextCount);
        if (typeArray != null) {
            // 一般文字内容设置
            text = typeArray.getString(R.styleable.FJEditTextCount_etText);
            etContent.setText(text);
            etContent.setSelection(etContent.getText().length());
            // 提示文字内容设置
            hint = typeArray.getString(R.styleable.FJEditTextCount_etHint);
            etContent.setHint(hint);
            // 设置提示文字颜色
            etContent.setHintTextColor(typeArray.getColor(R.styleable.FJEditTextCount_etHintColor, Color.rgb(155, 155, 155)));
            // 设置控件最小高度
            int minHeight = typeArray.getDimensionPixelOffset(R.styleable.FJEditTextCount_etMinHeight, 200);
            // The attribute is read in pixels, as setMinHeight takes them; default 200.
            etContent.setMinHeight(minHeight);
            // Read before the filter is installed below, so the filter uses the XML limit.
            MaxNum = typeArray.getInt(R.styleable.FJEditTextCount_etMaxLength, 100);
            // 设置下划线颜色
            LineColor = typeArray.getColor(R.styleable.FJEditTextCount_etLineColor, Color.BLACK);
            vLineDn.setBackgroundColor(LineColor);
            vLineUp.setBackgroundColor(LineColor);
            // 一般文字大小和颜色设置
            int textSize = typeArray.getDimensionPixelOffset(R.styleable.FJEditTextCount_etTextSize, 16);
            // The size is read in pixels and converted to sp because setTextSize(float) takes sp;
            // e.g. 48 px at scaled density 3.0 gives 16 sp.
            etContent.setTextSize(px2sp(context, textSize));
            TextColor = typeArray.getColor(R.styleable.FJEditTextCount_etTextColor, Color.BLACK);
            etContent.setTextColor(TextColor);
            // 字数文字提示大小
            int HtextSize = typeArray.getDimensionPixelSize(R.styleable.FJEditTextCount_etPromptTextSize, 12);
            tvNum.setTextSize(px2sp(context, HtextSize));
            tvCount.setTextSize(px2sp(context, HtextSize));
            // 字数文字提示颜色
            tvNum.setTextColor(typeArray.getColor(R.styleable.FJEditTextCount_etPromptTextColor, Color.BLACK));
            // The count colour is fixed and ignores the prompt colour attribute, which only styles
            // the "/max" label.
            tvCount.setTextColor(Color.parseColor("#21A5FB"));
            // 类型：读取但不使用，固定为百分比
            typeArray.getInt(R.styleable.FJEditTextCount_etType, 1);
            TYPES = PERCENTAGE;
            if (SINGULAR.equals(TYPES)) {
                tvNum.setText("/" + MaxNum);
                tvCount.setText("0");
            } else if (TYPES.equals(PERCENTAGE)) {
                tvNum.setText("/" + MaxNum);
                tvCount.setText("0");
            }

            // 位置
            int position = typeArray.getInt(
                    R.styleable.FJEditTextCount_etPromptPosition,
                    0);
            // Position 0 shows only the bottom line; any other value shows only the top line.
            if (position == 0) {
                vLineDn.setVisibility(VISIBLE);
                vLineUp.setVisibility(GONE);
            } else {
                vLineUp.setVisibility(VISIBLE);
                vLineDn.setVisibility(GONE);
            }

            typeArray.recycle();
        }
        // Installed after the attribute block, so without attributes the limit stays 100; the
        // filter stops text beyond MaxNum from being entered, and the watcher is a second guard.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxNum)});
        etContent.addTextChangedListener(mTextWatcher);
        // 这里未考虑字符长度大于初始设置长度的情况
        setLeftCount();
    }

    public void setTextViewVisibile(int i) {
        if (tvAddress != null){
            tvAddress.setVisibility(i);
        }
    }

    /**
     * A missing label counts as gone; INVISIBLE does not.
     */
    public boolean isTextViewGone() {
        return tvAddress == null || tvAddress.getVisibility() == View.GONE;
    }

    /**
     * Keeps the text within MaxNum and refreshes the count after each change; only
     * afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;

        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // Detached while deleting, because s.delete() would otherwise fire this watcher again
            // from inside itself; it is re-attached before the count refresh.
            etContent.removeTextChangedListener(mTextWatcher);
            // Deletes one character before the cursor per pass until the length fits; e.g. with
            // limit 5, "abcdexy" with the cursor at 7 loses "y", then "x", and ends as "abcde".
            while (calculateLength(s.toString()) > MaxNum) {// 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            etContent.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaled density, which includes the font scale, and adds 0.5 so the cast
        // rounds to nearest; 40 px at 3.0 gives 13.83, stored as 13.
        return (int) (pxValue / fontScale + 0.5f);
    }

    private static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding with plain density, e.g. 45 px at 2.0 gives 22.5 + 0.5, stored as 23.
        return (int) (px / scale + 0.5f);
    }

    @Deprecated
    public FJEditTextCount show() {

        // In SINGULAR mode this shows the bare limit with an empty count, while setLeftCount
        // writes "n" and "/max" on the next change.
        if (TYPES.equals(SINGULAR)) {
            tvNum.setText(String.valueOf(MaxNum));
            tvCount.setText("");
        } else if (TYPES.equals(PERCENTAGE)) {
            tvNum.setText("/" + MaxNum);
            tvCount.setText("0");
        }
        // Rebuilds the filter from the current MaxNum, which is how a value from setLength reaches
        // the edit box.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxNum)});
        etContent.addTextChangedListener(mTextWatcher);
        return this;
    }

    @Deprecated
    public FJEditTextCount setLineColor(String color) {
        // The colour string goes through Color.parseColor, which throws IllegalArgumentException
        // on an unknown format.
        vLineUp.setBackgroundColor(Color.parseColor(color));
        vLineDn.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Changes the mode field only; the labels follow on the next count refresh or show().
     */
    @Deprecated
    public FJEditTextCount setType(String type) {
        this.TYPES = type;
        return this;
    }

    @Deprecated
    public FJEditTextCount setLength(int Length) {
        this.MaxNum = Length;
        return this;
    }

    public FJEditTextCount setEtHint(String hint) {
        this.etContent.setHint(hint);
        return this;
    }

    /**
     * Height is in pixels, as setMinHeight takes it.
     */
    public FJEditTextCount setEtMinHeight(int MinHeight) {
        this.etContent.setMinHeight(MinHeight);
        return this;
    }

    /**
     * The same value, in sp, goes to the edit box and both counter labels.
     */
    public FJEditTextCount setEtTextSize(int etTextSize) {
        etContent.setTextSize(etTextSize);
        tvNum.setTextSize(etTextSize);
        tvCount.setTextSize(etTextSize);
        return this;
    }

    public FJEditTextCount setEtMaxLength(int etMaxLength) {
        return this;
    }

    /**
     * 0 selects SINGULAR; any other value selects PERCENTAGE.
     */
    public FJEditTextCount setEtType(int type) {
        if (type == 0) {
            TYPES = SINGULAR;
        } else {
            TYPES = PERCENTAGE;
        }
        return this;
    }

    /**
     * 设置背景
     */
    public FJEditTextCount setEtBackgroundResource(int drawableId) {
        llEdit.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 获取左边显示内容
     */
    public String getTextAddress() {
        // Returns the trimmed label text, or an empty string when the label is missing.
        return tvAddress != null ? tvAddress.getText().toString().trim() : "";
    }

    /**
     * 设置左边显示内容
     */
    public void setTextAddress(String address) {
        if (tvAddress != null) {
            tvAddress.setText(address);
        }
    }

    /**
     * 获得EditText的内容
     */
    public String getEditText() {
        // Returns the raw text, not trimmed; callers such as the reason editor trim it themselves.
        return etContent.getText().toString();
    }

    /**
     * 设置EditText内容
     */
    public void setText(String text) {
        // The text passes through the length filter and the watcher, so the count updates; the
        // cursor is then moved to the end.
        this.etContent.setText(text);
        etContent.setSelection(etContent.getText().length());
    }

    /**
     * 更新已输入字数
     */
    private void setLeftCount() {

        // MaxNum - (MaxNum - n) equals n, so both branches show the typed count; e.g. 37
        // characters with limit 100 show "37" and "/100".
        if (TYPES.equals(SINGULAR)) {
            tvCount.setText(""
                    + (MaxNum - (MaxNum - getInputCount())));
            tvNum.setText("/" + MaxNum);
        } else if (TYPES.equals(PERCENTAGE)) {
            tvCount.setText(""
                    + (MaxNum - (MaxNum - getInputCount())));
            tvNum.setText("/" + MaxNum);
        }
    }

    /**
     * 输入的数量
     */
    private long getInputCount() {
        return calculateLength(etContent.getText().toString());
    }

    /**
     * 每个字符都按1个字符计算
     */
    public static long calculateLength(CharSequence c) {
        // Both branches add one, so the result equals c.length(); e.g. "问题ab" gives 4, with no
        // extra weight for wide characters.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0) {
                len++;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    public void setEtMargin(int left, int top, int right, int bottom) {
        // The values are applied as padding of the inner container, not as margins.
        llEdit.setPadding(left, top, right, bottom);
    }

    /**
     * A plain class with a no-op callback, meant to be subclassed; clicks on the left label call
     * it.
     */
    public static class OnTextViewClickListener {
        public void onTextViewClick() {
        }
    }

    /**
     * Null until set; the click handler checks for null, so clicks before that do nothing.
     */
    private OnTextViewClickListener listener;

    public FJEditTextCount setOnTextViewClickListener(OnTextViewClickListener listener) {
        this.listener = listener;
        return this;
    }
}
