/*
 * Shows the stored goods-type records as a two-column table in the shared base-info screen, with
 * deletion disabled. It mirrors the shift screen: canDeleteInfo is cleared before the base setup,
 * and GoodsInfoTable is fetched afterwards for the count, load and clear hooks.
 * ClassesGoodsInfoUpdate drives refreshes for both screens. load returns every record on the first
 * page and nothing on later pages.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.goodsinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_GOODS_INFO", desc = "物品类型")
public class GoodsInfoActivity extends AbsBaseInfoActivity {

    GoodsInfoTable mTable;

    @Override
    protected void initView() {
        // Set before super.initView() so the base setup already runs with deletion turned off.
        canDeleteInfo = false;
        super.initView();
        mTable = DatabaseManager.get(GoodsInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("物品编号"),
                TableHeader.newHeader("物品名称"),
        };
    }

    @Override
    public List load(int page, int pageSize) {
        List rows = new ArrayList<>();
        if (page == 1) {
            for (TGoodsInfo info : mTable.findAll()) {
                rows.add(newRow()
                        .add(newCol(String.valueOf(info.getCode())))
                        .add(newCol(info.getName())));
            }
        }
        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return ClassesGoodsInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "物品类型";
    }
}
