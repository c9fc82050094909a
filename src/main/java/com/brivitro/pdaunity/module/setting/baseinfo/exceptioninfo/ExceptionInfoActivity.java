/*
 * Displays the stored exception-reason records as a paged two-column table of code and description
 * in the shared base-info screen. initView performs the base setup and then takes
 * ExceptionInfoTable from DatabaseManager. The count, load and clear hooks all use that one table.
 * load turns each page from findAll(page, pageSize) into rows, refreshing goes through
 * ExceptionInfoUpdate, and clearing removes all stored reasons.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.exceptioninfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.ExceptionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_EXCEPTION_INFO", desc = "问题件原因")
public class ExceptionInfoActivity extends AbsBaseInfoActivity {

    /**
     * Assigned once in initView and read by every data hook afterwards.
     */
    ExceptionInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(ExceptionInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("原因编码"),
                TableHeader.newHeader("原因描述"),
        };
    }

    @Override
    public List load(int page, int pageSize) {
        List rows = new ArrayList<>();
        for (TExceptionInfo info : mTable.findAll(page, pageSize)) {
            rows.add(newRow()
                    .add(newCol(info.getExceptionCode()))
                    .add(newCol(info.getExceptionDesc())));
        }
        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return ExceptionInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        // Same text as the router desc on the class.
        return "问题件原因";
    }
}
