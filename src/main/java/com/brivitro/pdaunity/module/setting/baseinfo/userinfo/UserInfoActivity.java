/*
 * Shows NewUserInfoTable users as a paged two-column table of user code and name under the Setting
 * routes. initView stores the table handle that the count, the loader and the clear action read,
 * so it must run first. Updates are tied to the NewUserInfoUpdate event class.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.userinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "BASE_INFO_USER_INFO",
        group = "Setting",
        desc = "用户资料")
public class UserInfoActivity extends AbsBaseInfoActivity {

    NewUserInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView(), so the handle is not available during the base setup.
        mTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        // The total comes from getCountByEnable rather than a plain count, while load pages
        // through findAll.
        return mTable.getCountByEnable();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
          TableHeader.newHeader("用户编码"),TableHeader.newHeader("用户名称")
        };
    }

    @Override
    public List load(int page, int rows) {
        List rowList = new ArrayList<>();
        // Each record becomes a row of user code then user name, matching the two headers.
        List<TNewUserInfo> list = mTable.findAll(page, rows);

        for(TNewUserInfo item : list){
            rowList.add(newRow()
                    .add(newCol(item.getUserCode()))
                    .add(newCol(item.getUserName()))
            );
        }

        return rowList;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return NewUserInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // True follows any call to deleteAll that returns normally.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "用户资料";
    }
}
