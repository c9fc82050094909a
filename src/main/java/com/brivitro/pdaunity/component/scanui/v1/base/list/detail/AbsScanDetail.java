/*
 * Base list entity for a scan detail card. It holds an ordered list of label/value pairs plus a
 * scan type and an upload state, and every mutator returns this so an item can be built in one
 * chained expression. Subclasses only supply the multi-item type code. AbsScanDetailHodler reads
 * the list at bind time and packs the entries into rows of at most two, so the order of the add
 * calls is the display order.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.detail;

import android.view.Gravity;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsScanDetail implements MultiItemEntity {

    /**
     * Public and mutable. Insertion order decides both the display order and how the entries pair
     * up into rows.
     */
    public List<Value> list = new ArrayList<>();

    public ScanType scanType;
    public UploadState uploadState;

    public AbsScanDetail setScanType(ScanType type) {
        this.scanType = type;
        return this;
    }

    public AbsScanDetail setUploadState(UploadState type) {
        this.uploadState = type;
        return this;
    }

    public AbsScanDetail add(Value value) {
        list.add(value);
        return this;
    }

    public AbsScanDetail addAll(Collection<Value> values) {
        list.addAll(values);
        return this;
    }

    /**
     * One labelled cell. Both colours default to opaque ARGB grey and the gravity to
     * CENTER_VERTICAL until the chained setters change them.
     */
    public static class Value {

        public int nameColor = 0xff666666;
        public int valueColor = 0xff666666;

        public int gravity = Gravity.CENTER_VERTICAL;

        public String name;
        public String value;

        //是否为单行显示
        public boolean singleLine = false;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * A singleLine value gets a row to itself when grouped, instead of sharing a row with a
         * neighbour.
         */
        public Value(String name, String value, boolean singleLine) {
            this.name = name;
            this.value = value;
            this.singleLine = singleLine;
        }

        public Value setNameColor(int nameColor) {
            this.nameColor = nameColor;
            return this;
        }

        public Value setValueColor(int valueColor) {
            this.valueColor = valueColor;
            return this;
        }

        public Value setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
