/*
 * Shows TrailerInfoTable records as a paged table under the Setting routes, one row per trailer
 * holding its code, name and volume. initView stores the table handle that the count, the loader
 * and the clear action all read, so it must run before any of them.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.trailerinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TrailerInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "BASE_INFO_TRAILER_INFO",
        group = "Setting",
        desc = "挂车挂厢")
public class TrailerInfoActivity extends AbsBaseInfoActivity {

    TrailerInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        // Obtained after the base initView has run. getBaseInfoDataCount, load and clearBaseInfo
        // all use this handle.
        mTable = DatabaseManager.get(TrailerInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        // There are three headers, in the same order as the cells added in load: code, name, then
        // volume.
        return new TableHeader[]{
                TableHeader.newHeader("车条码"),TableHeader.newHeader("车牌号"),TableHeader.newHeader("最大荷载")
        };
    }

    @Override
    public List load(int page, int rows) {
        List rowList = new ArrayList<>();
        List<TTrailerInfo> list = mTable.findAll(page,rows);

        for(TTrailerInfo item : list){
            // Getter values go straight into cells without String.valueOf, unlike the three-code
            // screen, so newCol receives them exactly as returned.
            rowList.add(newRow()
                    .add(newCol(item.getTrailerCode()))
                    .add(newCol(item.getTrailerName()))
                    .add(newCol(item.getTrailerVolume()))
            );
        }

        return rowList;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return TrailerInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Success is reported unconditionally once deleteAll returns.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "挂车挂厢";
    }
}
