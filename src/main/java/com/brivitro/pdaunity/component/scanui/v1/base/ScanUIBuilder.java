/*
 * Collects the items and optional bottom toolbar of a scan screen. Each add call appends one
 * entity, given directly or made by an ItemBuilder's create(), to a single list in call order.
 * add(BottomToolBar) replaces the one toolbar reference. build returns that same list rather than
 * a copy, so later add calls still change what the caller holds. The nested InputEdit, Tip and
 * InputSwitch builders keep settings in fields and copy them onto a new entity when create runs.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

import com.brivitro.pdaunity.component.scanui.v1.base.bottomtools.BottomToolBar;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputValid;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitch;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.tip.ScanTip;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ScanUIBuilder {

    /**
     * Holds entities in the order add was called; the same entity may be added more than once.
     */
    List<MultiItemEntity> list = new ArrayList<>();

    BottomToolBar bottomToolBar;

    public ScanUIBuilder add(ItemBuilder builder) {
        // create() runs at once, so changes made to the builder afterwards do not affect the
        // entity already added.
        list.add(builder.create());
        return this;
    }

    public ScanUIBuilder add(MultiItemEntity entity) {
        list.add(entity);
        return this;
    }

    public ScanUIBuilder add(BottomToolBar builder) {
        // The last call wins; passing null clears the toolbar and makes isShowBottomTool return
        // false.
        bottomToolBar = builder;
        return this;
    }

    public boolean isShowBottomTool() {
        return bottomToolBar != null;
    }

    public BottomToolBar getBottomToolBar() {
        return bottomToolBar;
    }

    public List<MultiItemEntity> build() {
        return list;
    }

    /**
     * Package-private, so item builders can only be declared in this package; add(ItemBuilder)
     * calls create once per add.
     */
    abstract static class ItemBuilder {

        public abstract MultiItemEntity create();
    }

    @Deprecated
    public static class InputEdit extends ItemBuilder {

        String name;
        String value;
        String hint;
        /**
         * Defaults to false, so the field does not request focus unless setFocus(true) is called.
         */
        boolean focus = false;
        OnInputValid<ScanInputEdit> valid;
        OnInputComplete<ScanInputEdit> complete;
        OnInputFinish<ScanInputEdit> finish;

        public InputEdit setName(String name) {
            this.name = name;
            return this;
        }

        public InputEdit setValue(String value) {
            this.value = value;
            return this;
        }

        public InputEdit setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputEdit setFocus(boolean focus) {
            this.focus = focus;
            return this;
        }

        public InputEdit setValid(OnInputValid<ScanInputEdit> valid) {
            this.valid = valid;
            return this;
        }

        public InputEdit setComplete(OnInputComplete complete) {
            this.complete = complete;
            return this;
        }

        public InputEdit setFinish(OnInputFinish<ScanInputEdit> finish) {
            this.finish = finish;
            return this;
        }

        @Override
        public MultiItemEntity create() {
            // Name and value go to the constructor and the rest are assigned afterwards; any
            // setter never called leaves null, or false for focus.
            ScanInputEdit edit = new ScanInputEdit(name, value);
            edit.hint = hint;
            edit.focus = focus;
            edit.onValid = valid;
            edit.onComplete = complete;
            edit.onFinish = finish;
            return edit;
        }
    }

    @Deprecated
    public static class Tip extends ItemBuilder {

        /**
         * Defaults to 0 when setCount is never called.
         */
        private long count;

        private String tip;

        private OnInputFinish<ScanTip> finish;

        public Tip setFinish(OnInputFinish<ScanTip> finish) {
            this.finish = finish;
            return this;
        }

        public Tip setCount(long count) {
            this.count = count;
            return this;
        }

        public Tip setTip(String tip) {
            this.tip = tip;
            return this;
        }

        @Override
        public MultiItemEntity create() {
            // Each create builds a fresh ScanTip, so one builder can produce several tips that
            // share only the finish callback.
            return new ScanTip()
                    .setCount(count)
                    .setTip(tip)
                    .setFinish(finish);
        }
    }

    @Deprecated
    public static class InputSwitch extends ItemBuilder {

        String name;
        boolean check;
        OnInputCheckChange<ScanInputSwitch> checkChange;
        OnInputFinish<ScanInputSwitch> finish;

        public InputSwitch setName(String name) {
            this.name = name;
            return this;
        }

        public InputSwitch setCheck(boolean check) {
            this.check = check;
            return this;
        }

        public InputSwitch setCheckChange(OnInputCheckChange<ScanInputSwitch> checkChange) {
            this.checkChange = checkChange;
            return this;
        }

        public InputSwitch setFinish(OnInputFinish<ScanInputSwitch> finish) {
            this.finish = finish;
            return this;
        }

        @Override
        public MultiItemEntity create() {
            // Unset fields are passed through as null, or false for check.
            return new ScanInputSwitch()
                    .setName(name)
                    .setCheck(check)
                    .setCheckChange(checkChange)
                    .setFinish(finish);
        }
    }

}
