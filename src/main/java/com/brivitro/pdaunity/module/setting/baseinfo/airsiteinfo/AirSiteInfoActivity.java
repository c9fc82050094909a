/*
 * Lists air-site records (code and name) from the main database through the shared base-info
 * screen. Each page comes from AirSiteInfoTable.findAll(pageIndex, pageSize), and clear and count
 * go straight to the same table. Rows have no click action.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.airsiteinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AirSiteInfoUpdate;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_AIR_SITE_INFO", desc = "航空网点")
public class AirSiteInfoActivity extends AbsBaseInfoActivity {

    /**
     * Set in initView; load, clear and count dereference it.
     */
    AirSiteInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();

        // Fetched after super.initView() has shown the list fragment, which later calls back into
        // load and count.
        mTable = DatabaseManager.get(AirSiteInfoTable.class);
    }

    @Nullable
    public List load(int pageIndex, int pageSize) {
        // One row per record of the page, with columns added in header order so each column gets
        // its header's width.
        List dataList = new ArrayList();
        List<TAirSiteInfo> lists = mTable.findAll(pageIndex, pageSize);
        for (TAirSiteInfo siteInfo : lists) {
            TableRow tableRow = newRow()
                    .add(newCol(siteInfo.getCode()))
                    .add(newCol(siteInfo.getName()));

            dataList.add(tableRow);
        }
        return dataList;
    }

    @NonNull
    public TableHeader[] getTableHeader() {
        // Two headers; their order sets the column widths that newCol picks up in load.
        return new TableHeader[]{
                TableHeader.newHeader("站点编号"),
                TableHeader.newHeader("站点名称")
        };
    }

    @NonNull
    public String getBaseInfoTitle() {
        return "航空网点";
    }

    @NonNull
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return AirSiteInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Always reports success, so the fragment refreshes the title count and reloads the list
        // after deleting.
        mTable.deleteAll();
        return true;
    }

    @Override
    public long getBaseInfoDataCount() {
        // Read on a worker thread by the fragment for the "航空网点 [n]" title.
        return mTable.count();
    }

}
