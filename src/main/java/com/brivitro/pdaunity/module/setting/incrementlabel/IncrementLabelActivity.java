/*
 * Shows the increment-label records held in the second database as a paged two-column table inside
 * the shared base-info screen. It supplies the screen with the record count, pages of rows, a
 * clear action and the IncrementLabelInfoUpdate class used for refreshing. The table handle is
 * fetched in initView after the base setup, and every other override reads it.
 */
package com.brivitro.pdaunity.module.setting.incrementlabel;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTable;
import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.IncrementLabelInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "BASE_INFO_INCREMENT_LABEL_INFO", group = "Setting", desc = "增值标签")
public class IncrementLabelActivity extends AbsBaseInfoActivity {
    IncrementLabelTable mTable;

    @Override
    protected void initView() {
        super.initView();
        // Set here rather than at construction, so mTable is only usable once initView has run.
        mTable = SecondDatabaseManager.get(IncrementLabelTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{TableHeader.newHeader("单号"),TableHeader.newHeader("类型")};
    }

    @Override
    public List load(int offset, int count) {
        List rows = new ArrayList<>();
        List<TIncrementLabelInfo> list = mTable.findAll(offset,count);
        for (TIncrementLabelInfo labelInfo : list) {
            // Each record becomes one row. The first column holds the bill code; the second,
            // headed with the type label, holds the service point code.
            rows.add(newRow().add(newCol(labelInfo.getBillCode())).add(newCol(labelInfo.getServicePointCode())));
        }
        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return IncrementLabelInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Clearing always reports success, because nothing here checks the outcome of deleteAll.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "增值标签";
    }
}
