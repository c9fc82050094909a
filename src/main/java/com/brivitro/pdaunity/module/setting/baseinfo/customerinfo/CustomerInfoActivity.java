/*
 * Lists the stored customer records page by page in a three-column table of the shared base-info
 * screen. initView runs the base setup and then fetches CustomerInfoTable, which the count, paged
 * load and clear hooks share. Each record becomes a row of name, ID and code, with every cell
 * turned into text by String.valueOf. Refreshes go through CustomerInfoUpdate.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.customerinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.CustomerInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_CUSTOMER_INFO", desc = "客户资料")
public class CustomerInfoActivity extends AbsBaseInfoActivity {

    CustomerInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(CustomerInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        return mTable.count();
    }

    @Override
    public List load(int page, int pageSize) {
        List rows = new ArrayList<>();
        // Paging is delegated to findAll(page, pageSize). The cell order here must stay aligned
        // with getTableHeader, which lists name, then ID, then code.
        for (TCustomerInfo info : mTable.findAll(page, pageSize)) {
            rows.add(newRow()
                    .add(newCol(String.valueOf(info.getCustomerName())))
                    .add(newCol(String.valueOf(info.getId())))
                    .add(newCol(String.valueOf(info.getCustomerCode()))));
        }
        return rows;
    }

    @Override
    public TableHeader[] getTableHeader() {
        // Three headers, one for each of the three cells that every row in load adds.
        return new TableHeader[]{
                TableHeader.newHeader("客户名称"),
                TableHeader.newHeader("客户ID"),
                TableHeader.newHeader("客户编码"),
        };
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return CustomerInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Reports success unconditionally after deleteAll; an error there propagates as an
        // exception.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "客户资料";
    }
}
