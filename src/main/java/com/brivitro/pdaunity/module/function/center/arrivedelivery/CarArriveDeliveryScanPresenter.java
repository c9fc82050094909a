/*
 * Drives the arrival scan screen: a typed previous-site code goes through PostCheckManager's
 * station check, and a site that passes becomes a TCarArriveDelivery row. That row is saved to
 * CarArriveDeliveryTable and then added to the view. loadCache fills the list from today's rows,
 * delete matches rows by site code and scan time, and export writes recent days to one text file
 * per day.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.CarArriveDeliveryTable;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;

public class CarArriveDeliveryScanPresenter extends AbstractPresenter<CarArriveDeliveryScanContract.View>
        implements CarArriveDeliveryScanContract.Presenter {

    private static final String TAG = "CarArriveDeliveryScanPresenter";

    /**
     * The number of day offsets that export walks, from 0 to maxDay - 1; with 3 it asks for
     * offsets 0, 1 and 2.
     */
    private int maxDay = 3;

    @Override
    public void loadCache() {
        List<TCarArriveDelivery> list = DatabaseManager.get(CarArriveDeliveryTable.class).findTodayList();
        getView().addCacheToList(list);
    }

    /**
     * An empty site code stops here with an error and runs no station check.
     */
    @Override
    public void addData(String lastSiteNo) {
        if (TextUtils.isEmpty(lastSiteNo)) {
            getView().showScanError("请输入上一站");
            return;
        }
        this.checkStation(lastSiteNo);
    }

    /**
     * A passing check turns the site info into a record. A site that is not in use opens a dialog,
     * and the scanner stays off until the dialog closes. A site that does not exist gives a scan
     * error, and other failed states show nothing.
     */
    private void checkStation(final String lastSiteNo) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = lastSiteNo;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            StationCheck.Result r = (StationCheck.Result) result.result;
            createRecord(r.siteInfo);
        } else {
            StationCheck.Result r = (StationCheck.Result) result.result;
            if (r.stationState == StationCheck.StationStatus.NOT_USE) {
                PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                    @Override
                    public void show() {
                        PDAScanDrive.getInstance().setEnable(false);
                    }

                    @Override
                    public void dismiss() {
                        PDAScanDrive.getInstance().setEnable(true);
                    }

                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (r.stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().showScanError("上一站不存在");
            }
        }
    }

    /**
     * The previous site comes from the checked site info and the scanning site from the stored
     * Token's company fields. The row is saved before the view is told.
     */
    private void createRecord(TSiteInfo siteInfo) {
        Token token = TinySet.get(Token.class);
        TCarArriveDelivery record = new TCarArriveDelivery();
        record.setLastSiteCode(siteInfo.getCode());
        record.setLastSiteName(siteInfo.getName());
        record.setScanSiteCode(token.u_company_code);
        record.setScanSiteName(token.u_company_name);
        record.setScanTime(TimeManager.getInstance().getTime());
        DatabaseManager.get(CarArriveDeliveryTable.class).save(record);
        getView().addDataToList(record);
        getView().showScanSuccess();
    }

    /**
     * Looks the row up again by previous-site code and scan time, deletes that stored copy, then
     * passes the caller's record to the view.
     */
    @Override
    public void delete(TCarArriveDelivery record) {
        TCarArriveDelivery tmp = DatabaseManager.get(CarArriveDeliveryTable.class).find(record.getLastSiteCode(), record.getScanTime());
        if (tmp == null) {
            getView().showToast("数据不存在");
        } else {
            DatabaseManager.get(CarArriveDeliveryTable.class).delete(tmp);
            getView().deleteSuccess(record);
        }
    }

    /**
     * Does nothing but toast when the table is empty. Otherwise it runs FileHelper.delete on the
     * export path before writing, and days with no rows produce no file.
     */
    @Override
    public void export() {
        List<TCarArriveDelivery> allList = DatabaseManager.get(CarArriveDeliveryTable.class).findAll();
        if (allList == null || allList.size() == 0) {
            getView().showToast("无数据可导出");
            return;
        }

        getView().showProgressDialog();

        FileHelper.delete(FileCenter.getExportDeliveryPath(), false);

        for (int i = 0; i < this.maxDay; i++) {
            List<TCarArriveDelivery> items = DatabaseManager.get(CarArriveDeliveryTable.class).findOneDayList(i);
            if (items == null || items.size() == 0) {
                continue;
            }
            exportOneDayFile(i, items);
        }

        getView().dismissProgressDialog();

        // Shows the path only from its fixed indexOf segment onward.
        String dir = FileCenter.getExportDeliveryPath().substring(FileCenter.getExportDeliveryPath().indexOf("zto/"));
        getView().showTipDailog("数据已成功导出到" + dir + "目录下");
    }

    /**
     * Writes one CRLF-ended line per record, with fields joined by "||". The file is named from
     * the date of the given day offset plus ".txt".
     */
    private void exportOneDayFile(int time, List<TCarArriveDelivery> beans) {
        StringBuilder sb = new StringBuilder();

        for (TCarArriveDelivery c : beans) {
            sb.append("到达||扫描网点：" + c.getScanSiteName() + "||" + DateUtils.getSpecYmdHms(c.getScanTime()) + "||上一网点：" + c.getLastSiteName());
            sb.append("\r\n");
        }
        String fileName = DateUtils.getYmd(DateUtils.getTimeByDay(time)) + ".txt";
        FileHelper.writeFile(FileCenter.getExportDeliveryPath() + "/" + fileName, sb.toString());
    }


    @Override
    public void onCreate() {
    }

}
