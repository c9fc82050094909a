/*
 * Declares the two sides of the weighbridge screen's MVP pair. The View hands out the entered form
 * values as strings and accepts field updates, scan errors, a progress indicator and a truck
 * choice list. The Presenter keeps the weighing type, looks up trucks from a scanned or typed
 * code, recomputes weights when the total changes and builds the upload record.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.enums.scan.WeighBridgeType;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

import java.util.List;

public class WeighbridgeScanContract {

  interface View extends MvpView {

    void showProgress();

    void dismissProgress();

    //获取称重类型值
    String getWeighBridgeTypeValue();

    //获取车牌名称
    String getCarNumerName();

    //获取车牌值
    String getCarNumberValue();

    //获取车重值
    String getCarWeightValue();

    //获取货重值
    String getGoodsWeightValue();

    //获取总重值
    String getSumWeightValue();


    void updateCarNumber(String carNumber);

    void updateCarWeight(String string);

    void updateGoodsWeight(String format);

    void updateOwnSite(String ownerSite, String carNum);

    void updateSumWeight(String sumWeight);

    void removeFocusToSumWeight();

    void setScanError(String msg);

    void setScanSuccess();

    void createRecord(TaskModel taskModel);

    void clearCarWeight();

    WeighBridgeType getWeighBridgeTypeResult();

    void showChoiceListDialog(List<GetTruckByBarCodeRPTO> rptoList);
  }

  interface Presenter extends MvpPresenter<View> {

    //初始化上传数据类
    void initUploadModel();

    //称重类型list
    void initWeigtType();

    //获取称重类型
    WeighBridgeType getWeigtType();

    //设置称重类型
    WeighBridgeType getWeigtType(int pos);


    void setWeightType(int weightType);

    String[] getWeigtTypeNames();

    //创建上传记录
    void onComplete();

    void editChange(String sumWeight);

    boolean isEmptyCarMode();

    /**
     * inputType is compared with OnInputComplete.TYPE_CLICK: for any other input a success signal
     * is sent once a remote lookup returns trucks.
     */
    void queryCarInfo(String data, int inputType);

    /**
     * toastSuccess asks for a success signal after the truck number has been filled in.
     */
    void setCarinfo(GetTruckByBarCodeRPTO rpto, boolean toastSuccess);

    void clearRPTO();
  }
}
