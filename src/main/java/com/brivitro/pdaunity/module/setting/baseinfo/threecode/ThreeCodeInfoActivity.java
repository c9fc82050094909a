/*
 * Shows ThreeCodeInfoTable records as a paged table under the Setting routes, each row holding a
 * record's user code, user name and sort code. initView stores the table handle that the count,
 * page loading and clearing all read, so it must run before them. The header order in
 * getTableHeader matches the cell order built in load.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.threecode;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.TThreeCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ThreeCodeInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "BASE_INFO_THREE_CODE_INFO",
        group = "Setting",
        desc = "三段码")
public class ThreeCodeInfoActivity extends AbsBaseInfoActivity {

    ThreeCodeInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        // This is fetched only after super.initView() has run. getBaseInfoDataCount, load and
        // clearBaseInfo use mTable and assume it is already set.
        mTable = DatabaseManager.get(ThreeCodeInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public List load(int page, int rows) {
        // Rows are appended in the order findAll returns records, so an empty page yields an empty
        // list.
        List rowList = new ArrayList<>();
        List<TThreeCodeInfo> list = mTable.findAll(page, rows);

        for(TThreeCodeInfo item : list){
            // String.valueOf turns each field into text before it becomes a cell. The three cells
            // line up with the three headers from getTableHeader.
            rowList.add(newRow()
                    .add(newCol(String.valueOf(item.getUserCode())))
                    .add(newCol(String.valueOf(item.getUserName())))
                    .add(newCol(String.valueOf(item.getSortCode())))
            );
        }
        return rowList;
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("用户编号"),TableHeader.newHeader("用户名称"),TableHeader.newHeader("三段码")
        };
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return ThreeCodeInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // True is returned once deleteAll comes back, without looking at its outcome.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "三段码";
    }
}
