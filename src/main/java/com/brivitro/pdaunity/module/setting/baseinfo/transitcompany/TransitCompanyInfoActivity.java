/*
 * Shows TransitCompanyTable companies as a two-column table of code and name under the Setting
 * routes, with canDeleteInfo set to false for this screen. Unlike the paged screens, load ignores
 * the row size. It returns every company on page 1 and nothing for later pages, so the whole list
 * arrives in one request.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.transitcompany;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TransitCompanyTable;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TransitCompanyInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "BASE_INFO_TRANSIT_COMPANY_INFO",
        group = "Setting",
        desc = "同行公司")
public class TransitCompanyInfoActivity extends AbsBaseInfoActivity {

    TransitCompanyTable mTable;

    @Override
    protected void initView() {
        // Assigned before super.initView() so that the base setup already sees false when it runs.
        canDeleteInfo = false;
        super.initView();
        mTable = DatabaseManager.get(TransitCompanyTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        // Counts all rows, even though load delivers every one of them on page 1.
        return mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("公司编号"),TableHeader.newHeader("公司名称")
        };
    }

    @Override
    public List load(int page, int rows) {
        List rowList = new ArrayList<>();

        // All companies are loaded at once on the first page
        if(page == 1){
            // findAll() takes no paging arguments. With page 1, rows 20 and 45 companies stored,
            // all 45 rows come back at once, and page 2 then returns an empty list.
            List<TTransitCompanyInfo> list = mTable.findAll();
            for(TTransitCompanyInfo item : list){
                rowList.add(newRow()
                        .add(newCol(item.getCode()))
                        .add(newCol(item.getName()))
                );
            }
        }
        return rowList;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return TransitCompanyInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // True is returned without inspecting the result of the delete.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "同行公司";
    }
}
