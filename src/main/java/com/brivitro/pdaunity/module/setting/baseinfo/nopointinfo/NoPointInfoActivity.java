/*
 * Lists the stored no-point records as a one-column table of bill codes in the shared base-info
 * settings screen. initView takes the table from DatabaseManager, and the count, load and clear
 * overrides all work through it. Paging is done by the table's own findAll(page, size), updates go
 * through NoPointInfoUpdate, and clearing removes all rows.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.nopointinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.TNoPointInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NoPointInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "无点件", group = "Setting", name = "BASE_INFO_NO_POINT_INFO")
public class NoPointInfoActivity extends AbsBaseInfoActivity {

    /**
     * Assigned in initView and null before then, so the other overrides depend on that call.
     */
    NoPointInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(NoPointInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{TableHeader.newHeader("单号")};
    }

    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();

        // Paging is left to the table query. Each returned record becomes a single-cell row, so
        // the header array must stay one entry long.
        List<TNoPointInfo> infoList = mTable.findAll(page, size);
        for (TNoPointInfo info : infoList) {
            rows.add(newRow()
                    .add(newCol(info.getBillCode())));
        }

        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return NoPointInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "无点件";
    }
}
