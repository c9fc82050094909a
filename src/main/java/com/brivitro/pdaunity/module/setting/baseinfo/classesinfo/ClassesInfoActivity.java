/*
 * Shows the stored shift records as a two-column table within the shared base-info screen, with
 * deletion turned off. initView clears canDeleteInfo before running the base setup, then fetches
 * ClassesInfoTable, which the count, load and clear hooks all use. load does not page: the first
 * page carries every record and any later page is empty. Refreshing uses ClassesGoodsInfoUpdate,
 * the same update class the goods-type screen returns.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.classesinfo;

import android.os.Bundle;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_CLASSES_INFO", desc = "班次资料")
public class ClassesInfoActivity extends AbsBaseInfoActivity{

    ClassesInfoTable mTable;

    // Lifecycle tracking is woven into this method at build time.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Cleared before super.initView() so the value is already in place while the base setup
        // runs.
        canDeleteInfo = false;
        super.initView();
        mTable = DatabaseManager.get(ClassesInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public List load(int page, int pageSize) {
        List rows = new ArrayList<>();
        if (page == 1) {
            for (TClassesInfo info : mTable.findAll()) {
                // The code goes through String.valueOf to become the cell text, while the name is
                // used as is.
                rows.add(newRow()
                        .add(newCol(String.valueOf(info.getCode())))
                        .add(newCol(info.getName())));
            }
        }
        return rows;
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("班次编号"),
                TableHeader.newHeader("班次名称"),
        };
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
        return "班次资料";
    }
}
