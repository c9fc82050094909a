/*
 * Lists the added-service remind-point records, service point code and flow, as a two-column table
 * in the shared base-info settings screen. Unlike screens that use DatabaseManager, this one reads
 * its table from SecondDatabaseManager. Counting, paged loading and clearing all go through that
 * handle once initView has set it. Updates go through RemindPointInfoUpdate.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.remindpointinfo;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.RemindPointInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "增值类型", group = "Setting", name = "BASE_INFO_REMIND_POINT_INFO")
public class RemindPointInfoActivity extends AbsBaseInfoActivity {

    RemindPointInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        // Obtained from SecondDatabaseManager, so count, load and clear all act on the table
        // managed there.
        mTable = SecondDatabaseManager.get(RemindPointInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("服务编号"),
                TableHeader.newHeader("环节")
        };
    }

    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();
        // The database does the paging. Each record becomes a row of service point code then flow,
        // matching the header order.
        List<TRemindPointInfo> infoList = mTable.findAll(page, size);

        for (TRemindPointInfo info : infoList) {
            rows.add(newRow()
                    .add(newCol(info.getServicePointCode()))
                    .add(newCol(info.getFlow())));
        }

        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return RemindPointInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Deletes every row in the second store's table and then reports success unconditionally.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "增值类型";
    }
}
