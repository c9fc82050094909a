/*
 * Downloads shift (classes) and goods reference lists in one request and replaces both local
 * tables with them. TDownload makes the call, converts each non-empty list into table rows and
 * keeps them in the classesInfos and goodsInfos fields, then calls save(). TSave reads those two
 * fields, and it touches only a table whose field is non-null. A failed request goes to onFail and
 * nothing is written. Each run is a single request, so download() never asks for a second round.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ClassOrGoodsInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 班次、物品信息拉取及操作
 */
public class ClassesGoodsInfoUpdate extends BaseInfoUpdate<TClassesInfo> {

    private static final String TAG = "SiteInfoUpdate";

    /**
     * Both tables are written by one update run, so this one type covers two kinds of data.
     */
    private ClassesInfoTable classesTable = DatabaseManager.get(ClassesInfoTable.class);
    private GoodsInfoTable    goodsTable   = DatabaseManager.get(GoodsInfoTable.class);


    private ScanShRequest mRequest;

    /**
     * Written by TDownload.download() and read by TSave.save(). A null list means that side's
     * table is skipped, not cleared.
     */
    private List<TClassesInfo> classesInfos;
    private List<TGoodsInfo>   goodsInfos;

    public ClassesGoodsInfoUpdate() {
        mRequest = HttpManager.get(ScanShRequest.class);
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.CLASSES_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TClassesInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TClassesInfo>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TClassesInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载物品班次信息数据");
        }

        @Override
        public boolean download() {

            // One call returns both lists. execute() runs before getData() is read.
            SimpleJsonResponse<ClassOrGoodsInfoRPTO> response = mRequest.queryTransportAndGoods();
            response.execute();
            ClassOrGoodsInfoRPTO orgInfo = response.getData();

            if (response.isSucc() && orgInfo != null) {
                // An empty or missing list leaves its field unchanged, so an empty server list
                // never empties the local table.
                if (orgInfo.classes != null && orgInfo.classes.size() > 0) {
                    classesInfos = parseClasses(orgInfo.classes);
                }

                if (orgInfo.goods != null && orgInfo.goods.size() > 0) {
                    goodsInfos = parseGoods(orgInfo.goods);
                }

                // The rows reach the database only through this call. The fields must be set
                // before it.
                save();
            } else {
                onFail(response.getError());
            }

            // Always false, since everything comes from one response. Success and failure are both
            // handled above.
            return false;
        }

        @Override
        public void onFinish() {

        }
    }

    private class TSave extends AbsBaseInfoUpdate<TClassesInfo>.Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {

                // Each table is fully replaced: old rows are deleted and the new list is inserted
                // in one batch. For example, if the server sent 5 classes and no goods, the
                // classes table ends with exactly those 5 rows and the goods table is left as it
                // was.
                if (classesInfos != null) {
                    classesTable.deleteAll();
                    classesTable.insertInTx(classesInfos);
                    classesTable.detachAll();
                }

                if (goodsInfos != null) {
                    goodsTable.deleteAll();
                    goodsTable.insertInTx(goodsInfos);
                    goodsTable.detachAll();
                }

                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Maps each server bean's code and name onto a classes row, in order. An empty input gives an
     * empty list, although download() never passes one.
     */
    private List<TClassesInfo> parseClasses(List<ClassOrGoodsInfoRPTO.InfoBean> infoBeans) {
        List<TClassesInfo> tList = new ArrayList<>();
        for (ClassOrGoodsInfoRPTO.InfoBean bean : infoBeans) {
            TClassesInfo info = new TClassesInfo();
            info.setCode(bean.code);
            info.setName(bean.name);
            // The modify time is the device time when the row is parsed, not a value from the
            // server.
            info.setModifyTime(TimeManager.getInstance().getTime());
            tList.add(info);
        }
        return tList;
    }

    /**
     * Same mapping as parseClasses, but it builds goods rows.
     */
    private List<TGoodsInfo> parseGoods(List<ClassOrGoodsInfoRPTO.InfoBean> infoBeans) {
        List<TGoodsInfo> tList = new ArrayList<>();
        for (ClassOrGoodsInfoRPTO.InfoBean bean : infoBeans) {
            TGoodsInfo info = new TGoodsInfo();
            info.setCode(bean.code);
            info.setName(bean.name);
            info.setModifyTime(TimeManager.getInstance().getTime());
            tList.add(info);
        }
        return tList;
    }

}
