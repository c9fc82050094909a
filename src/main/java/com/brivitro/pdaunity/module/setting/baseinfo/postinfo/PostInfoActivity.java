/*
 * Shows the stored agent-station records, code and name, as a two-column table in the shared
 * base-info settings screen. initView fetches the table from DatabaseManager, and the count, load
 * and clear overrides read through it. Both counting and loading check for a null result from
 * findAll before using it. Updates go through PostInfoUpdate.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.postinfo;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PostInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "代理点驿站", group = "Setting", name = "BASE_POST_INFO")
public class PostInfoActivity extends AbsBaseInfoActivity {

    /**
     * Set in initView. Counting, loading and clearing all go through it.
     */
    PostInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = DatabaseManager.get(PostInfoTable.class);
    }

    @Override
    public long getBaseInfoDataCount() {
        List<TPostInfo> infoList = mTable.findAll();
        // The unpaged findAll is used only as a null test. A null result reports 0; otherwise the
        // number comes from count(), not from the list size.
        return infoList == null ? 0 : mTable.count();
    }

    @Override
    public TableHeader[] getTableHeader() {
        return new TableHeader[]{
                TableHeader.newHeader("代理点编号"),
                TableHeader.newHeader("代理点名称")};
    }

    @Override
    public List load(int page, int size) {
        List rows = new ArrayList<>();
        List<TPostInfo> infoList = mTable.findAll(page, size);
        // A null or empty page leaves rows empty, so load returns an empty list instead of
        // throwing.
        if (infoList != null && infoList.size() > 0) {
            for (TPostInfo info : infoList) {
                // Station code comes first and station name second, the same order as the two
                // headers.
                rows.add(newRow()
                        .add(newCol(info.getStationCode()))
                        .add(newCol(info.getStationName())));
            }
        }

        return rows;
    }

    @Override
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return PostInfoUpdate.class;
    }

    @Override
    public boolean clearBaseInfo() {
        // Returns true once deleteAll returns, whatever it removed.
        mTable.deleteAll();
        return true;
    }

    @Override
    public String getBaseInfoTitle() {
        return "代理点驿站";
    }
}
