/*
 * Shows the stored mark records as a read-only, three-column table in the shared base-info
 * settings screen built on AbsBaseInfoActivity. initView fetches the table handle from
 * DatabaseManager. The count, load and clear overrides all read through that handle, so they rely
 * on initView having run first. Refreshing the data is handed to the MarkInfoUpdate event type,
 * and clearing deletes every record.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.markinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.MarkInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "大头笔", group = "Setting", name = "BASE_INFO_MARK_INFO")
public class MarkInfoActivity extends AbsBaseInfoActivity {

    /**
     * Null until initView assigns it. Every data override below dereferences it.
     */
    MarkInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(MarkInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    /**
     * Page 1 returns one row per stored record, and size is ignored. Page 2 and later return an
     * empty list. A caller that pages until it gets an empty result therefore sees each record
     * exactly once.
     */
    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();

        // All entries are loaded at once on the first page
        if (page == 1) {
            List<TMarkInfo> infoList = mTable.findAll();

            for (TMarkInfo info : infoList) {
                // Cell order here (mark, package name, center code) must match the three headers
                // returned by getTableHeader, or values land under the wrong column.
                rows.add(newRow()
                        .add(newCol(info.getMark()))
                        .add(newCol(info.getPackageName()))
                        .add(newCol(info.getCenterCode())));
            }
        }

        return rows;
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("大头笔"),
                TableHeader.newHeader("包名"),
                TableHeader.newHeader("下一站")
        };
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return MarkInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "大头笔";
    }
}
