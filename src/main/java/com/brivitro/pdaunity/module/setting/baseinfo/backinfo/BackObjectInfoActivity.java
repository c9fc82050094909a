/*
 * Shows return-object records (code and name) from the main database, loading all of them on page
 * 1 and nothing on later pages. It sets canDeleteInfo to false before super.initView(), so the
 * "清空资料" menu item is never added and the records cannot be cleared from the menu.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.backinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.ReturnObjectInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.TReturnObjectInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ReturnObjectInfoUpdate;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_BACK_OBJECT_INFO", desc = "退件对象资料")
public class BackObjectInfoActivity extends AbsBaseInfoActivity {

    ReturnObjectInfoTable mTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Must come before super.initView(), because the base class reads this flag while it
        // builds the menu inside initView. Each later menu rebuild after an update also sees
        // false.
        canDeleteInfo = false;
        super.initView();

        // Fetched after the list fragment is in place; load and count dereference it.
        mTable = DatabaseManager.get(ReturnObjectInfoTable.class);
    }

    @Nullable
    public List load(int pageIndex, int pageSize) {
        List dataList = new ArrayList();
        // pageSize is ignored: page 1 returns every record, and any other page returns an empty
        // list.
        if (pageIndex == 1) {// 全部数据在第一页一次加载
            List<TReturnObjectInfo> infos = mTable.findAll();
            for (TReturnObjectInfo info : infos) {
                TableRow tableRow = newRow()
                        .add(newCol(String.valueOf(info.getCode())))
                        .add(newCol(info.getName()));

                dataList.add(tableRow);
            }
        }

        return dataList;
    }

    @NonNull
    public TableHeader[] getTableHeader() {
        // Header order matches the two newCol calls in load, which take their widths by position.
        return new TableHeader[]{
                TableHeader.newHeader("编号"),
                TableHeader.newHeader("名称")
        };
    }

    @NonNull
    public String getBaseInfoTitle() {
        return "退件对象";
    }

    @NonNull
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return ReturnObjectInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public long getBaseInfoDataCount() {
        // Read on a worker thread for the "退件对象 [n]" title.
        return mTable.count();
    }

}
