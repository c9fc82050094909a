/*
 * Abstract screen that shows config rows made by a subclass's Builder in a grid and hands off to
 * the subclass when the confirm button is pressed. initView does the setup: it routes item clicks
 * to this fragment, builds the rows for getFunctionType, keeps the ConfigItem and ConfigItemSwitch
 * entries in mConfigItems for lookup by index, and adds the full list, headers included, to the
 * adapter. A click toggles the item's select flag, clears select on every other row with the same
 * group number, then runs the item's own listener. Subclasses supply the function type, the
 * builder and the confirm action.
 */
package com.brivitro.pdaunity.component.support.function.config;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigFragment extends ListFragment<ConfigAdapter> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds only the selectable rows, in builder order and without group headers, and stays null
     * until initView runs. Its indices differ from adapter positions: rows [Group, A, B] give [A,
     * B], so findItem(0) is A while A is adapter item 1.
     */
    List<MultiItemEntity> mConfigItems;

    @Override
    public int getContentView() {
        return R.layout.fragment_function_config;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        getAdapter().setOnItemClickListener(this);
        // The confirm button passes control to the subclass's onConfirm, which can read the
        // current select and switchCheck values through getConfigItemList or findItem.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MultiItemEntity item : getConfigItemList()) {
                }
                //listener
                onConfirm();
            }
        });
        // The builder is asked for rows only here, so both the adapter data and mConfigItems come
        // from this one list.
        List<MultiItemEntity> list = getConfigBuilder().build(getFunctionType());
        mConfigItems = getConfigItemList(list);
        getAdapter().addData(list);
    }

    /**
     * Keeps list order and drops every entry that is neither a ConfigItem nor a ConfigItemSwitch,
     * such as ConfigGroup headers; an empty input gives an empty list.
     */
    private List<MultiItemEntity> getConfigItemList(List<MultiItemEntity> list) {
        List<MultiItemEntity> config = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity item = list.get(i);
            if (item instanceof ConfigItem) {
                config.add(item);
            }
            if (item instanceof ConfigItemSwitch) {
                config.add(item);
            }
        }
        return config;
    }

    /**
     * 返回类型
     *
     * @return
     */
    public abstract int getFunctionType();

    /**
     * 获取全部配置项
     *
     * @return
     */
    public List<MultiItemEntity> getConfigItemList() {
        return mConfigItems;
    }

    /**
     * 根据索引查找配置项
     *
     * @param index
     * @param <T>
     * @return ConfigItem/ConfigItemSwitch
     */
    public <T> T findItem(int index) {
        // Returns null before initView has filled the list or when index is at or past its end.
        // The cast is unchecked, so a caller expecting the wrong row type gets a
        // ClassCastException where the result is assigned, not here.
        if (this.mConfigItems == null) {
            return null;
        }
        if (index >= mConfigItems.size()) {
            return null;
        }
        return (T) mConfigItems.get(index);
    }

    public abstract void onConfirm();

    /**
     * Called once from initView; the rows its build returns become the adapter data.
     */
    public abstract Builder getConfigBuilder();

    @Override
    protected ConfigAdapter setupAdapter() {
        return new ConfigAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        // The lookup subtracts the header count to turn a layout position into a data index for
        // getItem.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MultiItemEntity data = getAdapter().getItem(position - getAdapter().getHeaderLayoutCount());
                if (data instanceof ConfigGroup) {
                    // Every branch returns 3, so each row spans the full width of the three-column
                    // grid, whatever its kind.
                    return 3;
                }
                if (data instanceof ConfigItem) {
                    return 3;
                }
                if (data instanceof ConfigItemSwitch) {
                    return 3;
                }
                return 3;
            }
        });
        return manager;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position is used directly as the data index here and in the group scan, and is shifted
        // by the header count only when notifying the adapter.
        MultiItemEntity item = getAdapter().getItem(position);
        if (item instanceof ConfigGroup) {

        } else if (item instanceof ConfigItem) {
            ((ConfigItem) item).select = !((ConfigItem) item).select;
            // Redraws the toggled row so its holder shows the new select flag.
            getAdapter().notifyItemChanged(position + getAdapter().getHeaderLayoutCount());
            //同组没选择
            setConfigItemGroupSelect(((ConfigItem) item).group, position);
            // The item's own listener runs after the whole group has been updated, so it sees the
            // final select states.
            if (((ConfigItem) item).click != null) {
                ((ConfigItem) item).click.onClick((ConfigItem) item);
            }
        } else if (item instanceof ConfigItemSwitch) {
            ((ConfigItemSwitch) item).select = !((ConfigItemSwitch) item).select;
            getAdapter().notifyItemChanged(position + getAdapter().getHeaderLayoutCount());
            //同组没选择
            setConfigItemGroupSelect(((ConfigItemSwitch) item).group, position);
            if (((ConfigItemSwitch) item).click != null) {
                ((ConfigItemSwitch) item).click.onClick((ConfigItemSwitch) item);
            }
        }
    }

    /**
     * Scans all adapter data and clears select on each ConfigItem or ConfigItemSwitch whose group
     * matches, skipping index position and redrawing each changed row. Both row types share group
     * numbers, so a click on a plain item in group 1 also clears a switch item in group 1.
     * Example: A and B in group 1 and C in group 2, with B selected; clicking A selects A, clears
     * B and leaves C untouched.
     */
    private void setConfigItemGroupSelect(int group, int position) {
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity groupS = getAdapter().getData().get(i);
            if (groupS instanceof ConfigItem) {
                if (((ConfigItem) groupS).group == group && i != position) {
                    ((ConfigItem) groupS).select = false;
                    getAdapter().notifyItemChanged(i + getAdapter().getHeaderLayoutCount());
                }
            }
            if (groupS instanceof ConfigItemSwitch) {
                if (((ConfigItemSwitch) groupS).group == group && i != position) {
                    ((ConfigItemSwitch) groupS).select = false;
                    getAdapter().notifyItemChanged(i + getAdapter().getHeaderLayoutCount());
                }
            }
        }
    }

    /**
     * Collects rows in call order. Group headers and items are simply interleaved, so an item's
     * group is the int the caller passes and is not tied to the nearest addGroup.
     */
    public static class Builder {

        List<MultiItemEntity> list = new ArrayList<>();

        public Builder addGroup(String title, String desc) {
            list.add(new ConfigGroup(title, desc));
            return this;
        }

        /**
         * Adds a plain selectable row; select is its starting state.
         */
        public Builder addConfig(String title, int group, boolean select) {
            list.add(new ConfigItem(title, group).setSelect(select));
            return this;
        }

        /**
         * Adds a row with a switch labelled switchTip that starts at switchCheck.
         */
        public Builder addConfig(String title, int group, boolean select, String switchTip, boolean switchCheck) {
            list.add(new ConfigItemSwitch(title, group, switchTip, switchCheck).setSelect(select));
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later add calls on the same builder also
         * change a list already handed out.
         */
        public List<MultiItemEntity> build(int configs) {
            return list;
        }

        private void init(List<MultiItemEntity> list, int configs) {
        }
    }
}
