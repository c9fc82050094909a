/*
 * Shows the stored site records, code and name, as a paged two-column table in the shared
 * base-info settings screen. initView fetches the table from DatabaseManager, and the count, load
 * and clear overrides all read through that one field. Refreshing is delegated to SiteInfoUpdate,
 * and clearing deletes all stored sites.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.siteinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "站点资料", group = "Setting", name = "BASE_INFO_SITE_INFO")
public class SiteInfoActivity extends AbsBaseInfoActivity {

    /**
     * Null until initView runs. No data override is guarded against that.
     */
    SiteInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(SiteInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();

        // Paging is done by findAll(page, size). Each site becomes a row of code then name, the
        // same order as the two headers.
        List<TSiteInfo> siteInfoList = mTable.findAll(page, size);
        for (TSiteInfo site : siteInfoList) {
            rows.add(newRow()
                .add(newCol(site.getCode()))
                .add(newCol(site.getName())));
        }

        return rows;
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("站点编号"),
                TableHeader.newHeader("站点名称")
        };
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return SiteInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Removes every site row. The following true is returned without inspecting the delete.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "站点资料";
    }
}
