/*
 * Shows added-service records from the secondary database as a two-column table of code and type
 * name, using the shared base-info screen for paging, clearing and counting. The table handle is
 * fetched right after super.initView(), which has already put the list fragment in place. When the
 * developer barcode setting and EnvConfig.canFiddler() are both true, tapping a row opens the
 * barcode tool with that row's first column value. The listener is only stored on the fragment,
 * which wires it to its adapter in its own initView, and only if a listener is already set by
 * then.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.addedserviceinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.db.addedservice.addedservice.TNewAddedServiceInfo;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AddedServiceInfoUpdate;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoActivity;
import com.brivitro.pdaunity.module.setting.baseinfo.base.AbsBaseInfoFragment;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "Setting", name = "BASE_INFO_ADDED_SERVICE_INFO", desc = "增值服务")
public class AddedServiceInfoActivity extends AbsBaseInfoActivity {

    /**
     * Assigned in initView; load, clearBaseInfo and getBaseInfoDataCount all dereference it, so
     * none of them may run before initView.
     */
    NewAddedServiceInfoTable mTable;

    @Override
    protected void initView() {
        super.initView();
        mTable = SecondDatabaseManager.get(NewAddedServiceInfoTable.class);

        // Both conditions must hold; otherwise rows have no click action.
        if (TinySet.get(DevSettings.class).enable_bar_code && EnvConfig.canFiddler()) {
            setOnClickListener(new AbsBaseInfoFragment.OnItemClickedListener() {
                @Override
                public void onItemClicked(String value) {
                    XLog.d(TAG, "code=" + value);
                    // The target screen is named by a class-name string, and the tapped row's
                    // first column (the code) is passed under the key "code".
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.barcode.BarCodeActivity")
                            .with("code", value)
                            .jump();
                }
            });
        }

    }

    @Nullable
    public List load(int pageIndex, int pageSize) {
        // One TableRow per record of the requested page; an empty page gives an empty list.
        List dataList = new ArrayList();
        List<TNewAddedServiceInfo> lists = mTable.findAll(pageIndex, pageSize);
        for (TNewAddedServiceInfo serviceInfo : lists) {
            // newRow resets the column counter, so the first newCol takes the width of header 0
            // ("单号") and the second takes header 1 ("类型").
            TableRow tableRow = newRow()
                    .add(newCol(serviceInfo.getCode()))
                    .add(newCol(getNameByType(serviceInfo.getType())));
            dataList.add(tableRow);
        }

        return dataList;
    }

    @NonNull
    public TableHeader[] getTableHeader() {
        // The order must match the newCol calls in load, because newCol looks up each column's
        // width by position.
        return new TableHeader[]{
                TableHeader.newHeader("单号"),
                TableHeader.newHeader("类型")
        };
    }

    @NonNull
    public String getBaseInfoTitle() {
        return "增值服务";
    }

    @NonNull
    public Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass() {
        return AddedServiceInfoUpdate.class;
    }

    public boolean clearBaseInfo() {
        // The result of deleteAll is not checked. Returning true makes the fragment refresh the
        // title count and reload the list.
        mTable.deleteAll();
        return true;
    }

    public long getBaseInfoDataCount() {
        // The fragment calls this on a worker thread and shows the result in the title as "增值服务
        // [n]".
        return mTable.count();
    }

    public String getNameByType(int type) {
        return NewAddedServiceType.getNamebyType(type);
    }

}
