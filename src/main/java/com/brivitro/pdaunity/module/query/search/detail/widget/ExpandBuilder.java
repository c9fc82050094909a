/*
 * Collects a header and rows of styled text items, then turns the rows into views. Callers chain
 * addLine and the item setters, set a header, and pass the builder to a view that checks isEmpty
 * and calls build. Each Line becomes one horizontal LinearLayout holding one TextView per
 * TextItem, in the order added.
 */
package com.brivitro.pdaunity.module.query.search.detail.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 用于收集、构建数据
 * <p>
 */
public class ExpandBuilder {
    Header header;
    List<Line> list = new ArrayList<>();

    public ExpandBuilder() {
    }

    public ExpandBuilder addLine(Line line) {
        list.add(line);

        return this;
    }

    /**
     * Emptiness depends only on the header. A builder with lines but no header counts as empty,
     * and one with a header but no lines does not.
     */
    public boolean isEmpty() {
        if (header == null) {
            return true;
        }
        return false;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * 构建行
     *
     * @param context
     * @return
     */
    public List<View> build(Context context) {
        // Each call builds new views from the lines, and a view can be attached to only one
        // parent, so each result is meant to be added once. This local list holds the views; the
        // field holds the lines.
        List<View> list = new ArrayList<>();
        for (Line line : this.list) {
            LinearLayout linearLayout = new LinearLayout(context);

            for (TextItem item : line.getList()) {
                TextView txtView = new TextView(context);

                txtView.setText(item.txt);
                txtView.setTextColor(item.getColor());
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                txtView.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams params;
                // A zero weight sizes the text to its content. Any other weight takes width 0 and
                // a share of the row's leftover space, so items weighted 1 and 2 get one third and
                // two thirds of it.
                if (item.weight == 0) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = item.weight;
                }
                // Margins are in raw pixels, unlike the text size, which is in sp.
                params.leftMargin = 2;
                params.topMargin = 10;
                linearLayout.addView(txtView, params);
            }

            list.add(linearLayout);
        }

        return list;
    }


    /**
     * Description： 行
     * <p>
     */
    public static class Line {
        private List<TextItem> list = new ArrayList<>();

        public Line() {
        }

        public Line addItem(TextItem item) {
            list.add(item);

            return this;
        }

        public List<TextItem> getList() {
            return list;
        }
    }

    /**
     * Description：行中的文本内容
     * <p>
     */
    public static class TextItem {
        private String txt;
        private float weight;
        /**
         * Text stays opaque gray until setColor replaces it.
         */
        private int color = 0xff666666;

        public int getColor() {
            return color;
        }

        public TextItem setColor(int color) {
            this.color = color;
            return this;
        }

        public float getWeight() {
            return weight;
        }

        public TextItem setWeight(float weight) {
            this.weight = weight;
            return this;
        }

        public String getTxt() {
            return txt;
        }

        public TextItem setTxt(String txt) {
            this.txt = txt;
            return this;
        }
    }

    /**
     * Description：header
     * <p>
     */
    public static class Header {
        private String code;
        private String type;
        private String state;

        public String getCode() {
            return code;
        }

        public Header setCode(String code) {
            this.code = code;
            return this;
        }

        public String getType() {
            return type;
        }

        public Header setType(String type) {
            this.type = type;
            return this;
        }

        public String getState() {
            return state;
        }

        public Header setState(String state) {
            this.state = state;
            return this;
        }
    }
}
