/*
 * Downloads every reminder-point template and replaces the stored copy in the second database.
 * TDownload fetches the list, and parseData flattens each RemindPointRPTO with its nested
 * remindPoint, toastTip and popupTip into one TRemindPointInfo row. The rows go into the shared
 * cache, and TSave clears the table before inserting them in a transaction. A response with no
 * usable rows leaves the stored templates untouched, and a failed response goes to onFail.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *
 * @增值提醒点模板表： 实例
 * </p>
 */
public class RemindPointInfoUpdate extends BaseInfoUpdate<TRemindPointInfo> {
    private static final String TAG = "RemindPointInfoUpdate";

    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);
    /**
     * This table comes from SecondDatabaseManager, not from DatabaseManager like the other
     * base-info tables here.
     */
    private RemindPointInfoTable mTable = SecondDatabaseManager.get(RemindPointInfoTable.class);


    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.REMIND_POINT_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TRemindPointInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TRemindPointInfo>.Save setupSave() {
        return new TSave();
    }


    private class TDownload extends AbsBaseInfoUpdate<TRemindPointInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载增值类型资料");
        }

        @Override
        public boolean download() {

            // The ScanShRequest is fetched from HttpManager at call time.
            SimpleJsonResponse<List<RemindPointRPTO>> response = HttpManager.get(ScanShRequest.class).getAllRemindPoint();
            response.execute();
            // Only isSucc is checked here. A success without a data list parses to an empty list.
            if (response.isSucc()) {

                List<TRemindPointInfo> addedServiceInfoList = parseData(response.getData());
                // parseData never returns null, so the emptiness test decides whether anything is
                // saved.
                if (addedServiceInfoList != null && !addedServiceInfoList.isEmpty()) {
                    // The cache is filled before save because TSave reads getCache.
                    addToCache(addedServiceInfoList);
                    save();
                }

            } else {
                onFail(response.getError());
            }
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    private class TSave extends AbsBaseInfoUpdate<TRemindPointInfo>.Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            // Clear, then insert, so the table holds only the latest download.
            mTable.deleteAll();
            mTable.insertInTx(getCache().getList());
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Returns an empty list for null input, which download then treats as nothing to save.
     */
    private List<TRemindPointInfo> parseData(List<RemindPointRPTO> rptoList) {
        List<TRemindPointInfo> infos = new ArrayList<>();
        if (rptoList == null) {
            return infos;
        }
        for (RemindPointRPTO rpto : rptoList) {
            TRemindPointInfo info = new TRemindPointInfo();
            info.setFlow(rpto.flow);
            info.setTemplateCode(rpto.templateCode);
            info.setServicePointCode(rpto.servicePointCode);
            info.setPriority(rpto.priority);

            // Each item must carry remindPoint, and remindPoint must carry toastTip and popupTip,
            // because they are read without checks.
            info.setLabel(rpto.remindPoint.label);
            // The nested priority is stored separately from the outer priority set above.
            info.setInnerPriority(rpto.remindPoint.priority);
            info.setToastContext(rpto.remindPoint.toastTip.context);

            info.setPopupTitle(rpto.remindPoint.popupTip.title);
            info.setPopupContext(rpto.remindPoint.popupTip.context);
            info.setVoiceTips(rpto.remindPoint.voiceTips);
            info.setVoiceDocuments(rpto.remindPoint.voiceDocuments);
            // Buttons are stored as one fastjson string in a single column.
            info.setPopupButtons(JSON.toJSONString(rpto.remindPoint.popupTip.buttons));

            // tip values below 3 are display modes, the rest are voice modes
            List<Integer> tips = rpto.remindPoint.tips;
            // Each tip sets one of two single-value fields, so a later tip of the same kind
            // overwrites an earlier one. Example: tips [1, 4, 2] end with tipMode "2" and
            // voiceMode "4"; an empty list sets neither.
            for (int i = 0 ; i < tips.size(); i++) {
                if (tips.get(i) < 3) {
                    info.setTipMode("" + tips.get(i));
                } else {
                    info.setVoiceMode("" +  tips.get(i));
                }
            }
            infos.add(info);
        }
        return infos;
    }
}
