/*
 * Shows the stored sorting-port records (port code, port name, line code) as a paged three-column
 * table in the shared base-info settings screen. initView fetches the table from DatabaseManager
 * for the count, load and clear overrides. Clearing does two things: it deletes the rows, and it
 * resets the sortingInfoPage counter kept in BaseInfoConfig through TinySet, so the stored rows
 * and that counter change together.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.sortinginfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.TSortingInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SortingInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "分拣资料", group = "Setting", name = "BASE_INFO_SORTING_INFO")
public class SortingInfoActivity extends AbsBaseInfoActivity {

    /**
     * Assigned in initView. Every data override reads through it.
     */
    SortingInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(SortingInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();

        // Rows follow the header order: port code, port name, line code.
        List<TSortingInfo> infoList = mTable.findAll(page, size);
        for (TSortingInfo info : infoList) {
            rows.add(newRow()
                    .add(newCol(info.getCode()))
                    .add(newCol(info.getName()))
                    .add(newCol(info.getLineCode())));
        }

        return rows;
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("分拣口编号"),
                TableHeader.newHeader("分拣口名称"),
                TableHeader.newHeader("分拣线编号")};
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return SortingInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Rows are deleted before the counter is reset. Neither step's outcome is checked before
        // returning true.
        mTable.deleteAll();

        // Reset the stored download page so the next update starts over
        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        // The counter is changed on the object obtained from TinySet.get and is then written back
        // through TinySet.set.
        config.sortingInfoPage = 0;
        TinySet.set(config);
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "分拣资料";
    }
}
