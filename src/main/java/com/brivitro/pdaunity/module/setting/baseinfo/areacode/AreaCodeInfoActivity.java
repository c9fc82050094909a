/*
 * Shows area-code records (center ID, site name, area name, area code) from the main database.
 * Unlike the paged screens, load returns every record on page 1 and an empty list for any later
 * page, so all data arrives in one batch. Clear and count go directly to AreaCodeInfoTable.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.areacode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AreaCodeInfoUpdate;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_AREA_CODE_INFO", desc = "区位码资料")
public class AreaCodeInfoActivity extends AbsBaseInfoActivity {

    /**
     * Set in initView; load, clear and count dereference it.
     */
    AreaCodeInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(AreaCodeInfoTable.class);
    }

    @Nullable
    public List load(int pageIndex, int pageSize) {
        List dataList = new ArrayList();
        // pageSize is ignored here. With 500 stored records, page 1 returns all 500 rows even
        // though the fragment asks for 20, and page 2 or any later page returns an empty list.
        if (pageIndex == 1) {// 全部数据在第一页一次加载
            List<TAreaCodeInfo> infos = mTable.findAll();
            for (TAreaCodeInfo info : infos) {
                TableRow tableRow = newRow()
                        .add(newCol(String.valueOf(info.getCenterId())))
                        .add(newCol(info.getWorkShopName()))
                        .add(newCol(info.getUnloadPortName()))
                        .add(newCol(info.getUnloadPortCode()));
                dataList.add(tableRow);
            }
        }

        return dataList;
    }

    @NonNull
    public TableHeader[] getTableHeader() {
        // Four headers, in the same order as the four newCol calls in load; any other order would
        // give columns the wrong widths.
        return new TableHeader[]{
                TableHeader.newHeader("中心ID"),
                TableHeader.newHeader("场地名称"),
                TableHeader.newHeader("区位名称"),
                TableHeader.newHeader("区位码"),
        };
    }

    @NonNull
    public String getBaseInfoTitle() {
        return "区位码资料";
    }

    @NonNull
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return AreaCodeInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Always reports success, so the title count and list are refreshed after deleting.
        mTable.deleteAll();
        return true;
    }

    @Override
    public long getBaseInfoDataCount() {
        // Feeds the "区位码资料 [n]" title and is read on a worker thread.
        return mTable.count();
    }


}
