/*
 * Shows the stored truck records as a paged two-column table inside the shared base-info screen.
 * initView runs the base setup and then fetches TruckInfoTable from DatabaseManager. The count,
 * load and clear hooks all share that one table reference. load turns each page of TTruckInfo
 * records into rows of code and name, in the same order as the header columns. Refreshes go
 * through TruckInfoUpdate, and clearing deletes every stored truck row.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.carinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_CAR_INFO", desc = "车牌资料")
public class CarInfoActivity extends AbsBaseInfoActivity {

    /**
     * Assigned in initView and read by every data hook, so those hooks depend on initView having
     * run first.
     */
    TruckInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(TruckInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("车牌编号"),
                TableHeader.newHeader("车牌名称"),
        };
    }

    @Override
    public List load(int page, int pageSize) {
        List rows = new ArrayList<>();
        for (TTruckInfo info : mTable.findAll(page, pageSize)) {
            rows.add(newRow()
                    .add(newCol(info.getCode()))
                    .add(newCol(info.getName())));
        }
        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return TruckInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "车牌资料";
    }
}
