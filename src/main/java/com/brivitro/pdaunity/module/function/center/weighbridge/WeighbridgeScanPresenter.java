/*
 * Drives the weighbridge screen: it resolves a code to a truck, fills the form, keeps the weights
 * in one of two request objects and packages the active one as an upload record. A code is looked
 * up in the local truck table, then the trailer table; a found name is checked by the server
 * before the server lookup, while an unmatched code goes straight to that lookup. The type name
 * shown in the view selects the mode: the two tare names fill the tare request, any other fills
 * the weight request. initUploadModel must run before any lookup or edit.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.text.TextUtils;

import com.geenk.device.tool.GsonUtils;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.WeighBridgeType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeighbridgeScanPresenter extends AbstractPresenter<WeighbridgeScanContract.View>
    implements WeighbridgeScanContract.Presenter {

  private static final String TAG = "WeighbridgeScanPresenter";

  /**
   * Current weighing type, set by initWeigtType and by getWeigtType(int).
   */
  private WeighBridgeType mWeighBridgeType;//称重类型entity
  private List<WeighBridgeType> mWeighBridgeTypeList;//称重类型list
  private String[] mWeighBridgeTypeNames;//所有的称重类型名称
  /**
   * Integer type copied into whichever request is filled; it stays 0 until setWeightType is
   * called.
   */
  private int weightType = 0; //称重类型

  /**
   * Request for a loaded weighing. It is created once by initUploadModel and then overwritten in
   * place by setCarinfo and editChange.
   */
  private AddweightlistRPTO addweightlistRPTO;
  /**
   * Request for the two tare modes, with the same lifecycle as the weight request.
   */
  private AddtarelistRPTO addtareListRPTO;


  @Override
  public void initWeigtType() {
    mWeighBridgeType = initWeighBridgeTypeList();
  }

  @Override
  public WeighBridgeType getWeigtType() {
    return mWeighBridgeType;
  }

  @Override
  public WeighBridgeType getWeigtType(int pos) {
    // initWeigtType must run first, because it builds this list; the index follows enum
    // declaration order.
    mWeighBridgeType = mWeighBridgeTypeList.get(pos);
    return mWeighBridgeType;
  }

  @Override
  public String[] getWeigtTypeNames() {
    return mWeighBridgeTypeNames;
  }

  /**
   * The truck table takes priority; the trailer table is searched only when no truck row matches.
   * A matching row with an empty name ends in an error without any server call.
   */
  @Override
  public void queryCarInfo(String data, int inputType) {
    //车牌绑车挂
    String name = "";
    TTruckInfo localCarNo = queryLocalCarNo(data);
    TTrailerInfo localTailNo = null;
    if (localCarNo == null) {
      localTailNo = queryLocalTailNo(data);
      if (localTailNo == null) {
        // With no local match, the raw code goes to the server lookup with an empty carNo.
        gettruckbybarcode(data, "", inputType);
        return;
      } else {
        String trailerCode = localTailNo.getTrailerCode();
        name = localTailNo.getTrailerName();
        if (TextUtils.isEmpty(name)) {
          getView().setScanError("本地未查到车挂名称");
          return;
        }
      }
    } else {
      name = localCarNo.getName();
      if (TextUtils.isEmpty(name)) {
        getView().setScanError("本地未查到车牌名称");
        return;
      }
    }

    // Only a locally found name reaches the usability check.
    checkTruckNumberUsable(name, inputType);

  }

  /**
   * Asks the server whether the name may be used. Results 0 and 1 both continue to the barcode
   * lookup, with the name as the code. A result of -1, -2, null or any other value, a failed
   * response, or a missing or false status ends in a scan error instead.
   */
  private void checkTruckNumberUsable(String carNumberName, int inputType) {
    ZTOResponse<Integer> response = HttpManager.get(ScanShRequest.class).checkTruckNumberUsable(carNumberName);
    response.execute();
    if (!response.isSucc()) {
      getView().setScanError("车牌校验失败");
      return;
    }
    HttpEntity<Integer> entity = response.getData();

    if (entity != null && entity.isStatus()) {
      Integer num = entity.getResult();
      if (num == null) {
        getView().setScanError("车牌校验失败");
      } else if (num == 0) {
        gettruckbybarcode(carNumberName, carNumberName, inputType);
      } else if (num == 1) {
        gettruckbybarcode(carNumberName, carNumberName, inputType);
      } else if (num == -1) {
        getView().setScanError("需更换挂箱车牌");
      } else if (num == -2) {
        getView().setScanError("车牌不存在");
      } else {
        getView().setScanError("车牌校验未知状态" + num);
      }
    } else {
      getView().setScanError("车牌校验失败");
    }
  }

  /**
   * Fetches candidate trucks for a code, showing progress around the request. A failed response, a
   * false status or an empty result list is reported as an error.
   */
  private void gettruckbybarcode(String code, String carNo, int inputType) {
    getView().showProgress();
    ZTOResponse<List<GetTruckByBarCodeRPTO>> response = HttpManager.get(ScanShRequest.class).gettruckbybarcode(code);
    response.execute();
    getView().dismissProgress();
    if (response == null || !response.isSucc()) {
      getView().setScanError("获取车牌信息失败");
      return;
    }

    HttpEntity<List<GetTruckByBarCodeRPTO>> entity = response.getData();

    if (entity == null || !entity.isStatus()) {
      getView().setScanError("获取车牌信息失败");
      return;
    }

    List<GetTruckByBarCodeRPTO> result = entity.getResult();

    if (result == null || result.isEmpty()) {
      getView().setScanError("获取车牌信息失败");
      return;
    }
    // The success signal is sent here for scanned input, before a single result is applied. That
    // is why setCarinfo below gets toastSuccess false, which avoids a second signal.
    if (inputType != OnInputComplete.TYPE_CLICK) {
      getView().setScanSuccess();
    }

    // One candidate is applied at once; several are shown in the choice dialog so the operator can
    // pick one.
    if (result.size() == 1) {
      GetTruckByBarCodeRPTO rpto = result.get(0);
      setCarinfo(rpto, false);
    } else {
      getView().showChoiceListDialog(result);
    }

  }

  /**
   * Fills the form from one candidate and stores it in the request for the current mode. A null
   * candidate or an empty truck number stops before any field is updated.
   */
  @Override
  public void setCarinfo(GetTruckByBarCodeRPTO rpto, boolean toastSuccess) {

    if (rpto == null) {
      getView().setScanError("获取车牌信息失败");
      return;
    }

    String ownerSite = rpto.ownerSite;

    String ownerSiteId = String.valueOf(rpto.ownerSiteId);

    String truckNumber = rpto.truckNumber;

    Long stard = rpto.tareWeight;


    //填充数据
    if (TextUtils.isEmpty(truckNumber)) {
      getView().setScanError("获取车牌信息失败");
      return;
    }

    getView().updateCarNumber(truckNumber);

    //车牌获取成功,toast
    if (toastSuccess) {
      getView().setScanSuccess();
    }

    getView().updateOwnSite(ownerSite, ownerSiteId);

    // Weight mode shows the server's tare as the car weight. Tare modes clear that field, because
    // there the measured total becomes the car weight (see editChange).
    if (!isEmptyCarMode()) {
      getView().updateCarWeight("" + stard);
      addweightlistRPTO = getAddweightlistRPTO(rpto);
    } else {
      getView().clearCarWeight();
      addtareListRPTO = getAddtareListRPTO(rpto);
    }

    // Focus moves to the total weight field so the measured total can be entered next.
    getView().removeFocusToSumWeight();
  }

  /**
   * Writes truck, site, user and weight data into the shared weight request and returns that same
   * object. Net weight is the view's total minus the truck's tare, with negative results raised to
   * 0.
   */
  private AddweightlistRPTO getAddweightlistRPTO(GetTruckByBarCodeRPTO rpto) {
    Token token = TinySet.get(Token.class);
    WeighBridgeType weigtType = getView().getWeighBridgeTypeResult();
    addweightlistRPTO.inserType = weigtType.getType();
    addweightlistRPTO.truckId = "" + rpto.id;
    addweightlistRPTO.truckNumber = rpto.truckNumber;
    addweightlistRPTO.ownerCenterId = "" + rpto.ownerCenterId;
    addweightlistRPTO.ownerSiteId = "" + rpto.ownerSiteId;
    addweightlistRPTO.weightType = weightType;
    getView().getGoodsWeightValue();
    String sumWeight = getView().getSumWeightValue();
    getView().getCarWeightValue();
    // Parsed by ValueUtils.parseDouble with 0 as the fallback argument.
    double grossWeightFormat = ValueUtils.parseDouble(sumWeight, 0);//总重转化
    double carWeightFormat = (double) rpto.tareWeight;
    double netWeightFormat = grossWeightFormat - carWeightFormat;

    // Example: a total of 9000 against a tare of 9500 gives -500, which is stored as 0; a total of
    // 12000 gives 2500.
    if (netWeightFormat < 0) {
      netWeightFormat = 0;
    }

    addweightlistRPTO.netWeight = netWeightFormat;
    addweightlistRPTO.grossWeight = grossWeightFormat;
    addweightlistRPTO.tareWeight = carWeightFormat;
    addweightlistRPTO.recordDate = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
    addweightlistRPTO.recordSiteId = token.u_company_id;
    addweightlistRPTO.recordSite = token.u_company_name;
    // Long.valueOf throws NumberFormatException if the stored user code is not numeric.
    addweightlistRPTO.createUserId = Long.valueOf(token.u_code);
    addweightlistRPTO.createBy = token.u_name;
    addweightlistRPTO.truckCarType = rpto.truckCarType;
    return addweightlistRPTO;
  }

  /**
   * Fills the shared tare request. tareType is 0 only for EMPTY_CAR_BACK and 1 for any other type
   * that reaches this method.
   */
  private AddtarelistRPTO getAddtareListRPTO(GetTruckByBarCodeRPTO rpto) {
    Token token = TinySet.get(Token.class);
    WeighBridgeType weigtType = getView().getWeighBridgeTypeResult();
    if (weigtType.getType() == WeighBridgeType.EMPTY_CAR_BACK.getType()) {
      addtareListRPTO.tareType = 0; //空车
    } else {
      addtareListRPTO.tareType = 1; //重车
    }
    addtareListRPTO.truckId = "" + rpto.id;
    addtareListRPTO.truckNumber = rpto.truckNumber;
    addtareListRPTO.ownerCenterId = "" + rpto.ownerCenterId;
    addtareListRPTO.ownerSiteId = "" + rpto.ownerSiteId;
    addtareListRPTO.weightType = weightType;
    //空车回皮总重字段取总重值
    String sumWeight = getView().getSumWeightValue();
    // In tare mode the measured total is itself the tare weight.
    addtareListRPTO.tareWeight = ValueUtils.parseDouble(sumWeight, 0);
    addtareListRPTO.recordDate = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
    addtareListRPTO.recordSiteId = token.u_company_id;
    addtareListRPTO.recordSite = token.u_company_name;
    addtareListRPTO.createUserId = Long.valueOf(token.u_code);
    addtareListRPTO.createBy = token.u_name;
    addtareListRPTO.truckCarType = rpto.truckCarType;
    return addtareListRPTO;
  }

  /**
   * The mode is decided by the type name shown in the view, not by the enum. Only these two names
   * select tare mode, so changing a type's display text changes which request is used.
   */
  @Override
  public boolean isEmptyCarMode() {
    String weighBridgeTypeValue = getView().getWeighBridgeTypeValue();

    if ("空车回皮".equals(weighBridgeTypeValue) ||
        "过路车回皮".equals(weighBridgeTypeValue)) {
      return true;
    }
    return false;
  }

  /**
   * Zeroes only the weight figures and keeps the truck and user fields. The null checks make it
   * harmless before initUploadModel.
   */
  @Override
  public void clearRPTO() {
    if (addweightlistRPTO != null) {
      addweightlistRPTO.netWeight = 0;
      addweightlistRPTO.grossWeight = 0;
      addweightlistRPTO.tareWeight = 0;
    }

    if (addtareListRPTO != null) {
      addtareListRPTO.tareWeight = 0;
    }
  }

  /**
   * setCarinfo and editChange write into these objects without null checks, so this must come
   * first. Calling it again discards any data already filled in.
   */
  @Override
  public void initUploadModel() {
    addweightlistRPTO = new AddweightlistRPTO();
    addtareListRPTO = new AddtarelistRPTO();
  }

  @Override
  public void setWeightType(int weightType) {
    this.weightType = weightType;
  }

  /**
   * Recomputes the weights from a newly entered total. In tare mode the car weight and stored tare
   * both become the total, and the goods weight is cleared. In weight mode the net is the total
   * minus the stored tare.
   */
  @Override
  public void editChange(String sumWeight) {
    //修改总重计算货重加入数据
    getView().updateSumWeight(sumWeight);

    double carWeight = getCarWeight();
    double sumWeightValue = ValueUtils.parseDouble(sumWeight, 0);

    if (isEmptyCarMode()) {//空车回皮
      addtareListRPTO.weightType = weightType;
      getView().updateCarWeight(sumWeight);//车重
      addtareListRPTO.tareWeight = sumWeightValue;//总重车重字段都等于总重
      getView().updateGoodsWeight("");//清空货重
    } else {
      addweightlistRPTO.weightType = weightType;
      // Example: 12000 - 9500 = 2500, which is rounded by formatDouble1, shown and stored. !(val >
      // 0) also treats NaN as non-positive, which clears the goods field and stores 0.
      double val = sumWeightValue - carWeight;
      if (!(val > 0)) {
        getView().updateGoodsWeight("");//清空货重
        addweightlistRPTO.netWeight = 0;
      } else {
        double netWeight = ValueUtils.formatDouble1(new Double(val));
        XLog.e(TAG, netWeight + "");

        getView().updateGoodsWeight(ValueUtils.formatDouble(netWeight));//设置货重
        addweightlistRPTO.netWeight = netWeight;
      }
      // The gross weight is stored even when the net was cleared.
      addweightlistRPTO.grossWeight = sumWeightValue;

    }

  }

  /**
   * Wraps the record for the current mode in a task flagged for one-time upload and for offline
   * upload, then passes it to the view to be saved.
   */
  @Override
  public void onComplete() {
    TUploadPool pool = createScanRecord();
    //保存数据库生成一条数据, 会立即上传
    TaskModel taskModel = new TaskModel();
    taskModel.setOnceUpload(true);
    taskModel.setNeedOfflineUpload(true);
    taskModel.setRecord(pool);
    getView().createRecord(taskModel);
  }

  /**
   * The mode is read again here, so the type shown in the view must still match the one used when
   * the request was filled. The request is stored as JSON in the extend field, and the upload API
   * type is chosen to match it.
   */
  private TUploadPool createScanRecord() {
    Token token = TinySet.get(Token.class);
    TUploadPool pool = new TUploadPool();
    pool.setScanType(ScanType.WEIGH_BRIDGE.getType());
    pool.setFunctionType(FunctionType.Center.WEIGH_BRIDGE_SCAN);
    // The scan user code is the company code and the user code joined by a dot.
    pool.setScanUserCode(token.u_company_code + "." + token.u_code);
    pool.setCarCode(getView().getCarNumberValue());
    pool.setCarNum(getView().getCarNumerName());
    pool.setScanSiteCode(token.u_company_code);
    pool.setScanTime(TimeManager.getInstance().getTime());

    if (isEmptyCarMode()) {//空车回皮
      pool.setExtend(GsonUtils.toJson(addtareListRPTO));
      pool.setUploadApiType(UploadApiType.WEIGH_BRIDGE_ADD_TARE.getType());
    } else {
      pool.setExtend(GsonUtils.toJson(addweightlistRPTO));
      pool.setUploadApiType(UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT.getType());
    }

    return pool;
  }

  @Override
  public void onCreate() {

  }

  /**
   * Returns the tare stored in the current mode's request, or 0 if that request was never created.
   * In weight mode this is the server tare set by setCarinfo.
   */
  private double getCarWeight() {
    double carWeight = 0;
    if (isEmptyCarMode()) {//空车回皮
      if (addtareListRPTO != null) {
        carWeight = addtareListRPTO.tareWeight;
      }
    } else {
      if (addweightlistRPTO != null) {
        carWeight = addweightlistRPTO.tareWeight;
      }
    }

    return carWeight;
  }

  /**
   * queryCarInfo treats a null result as no local truck.
   */
  private TTruckInfo queryLocalCarNo(String carNo) {
    TruckInfoTable truckInfoTable = DatabaseManager.get(TruckInfoTable.class);
    TTruckInfo truckInfo = truckInfoTable.findByCode(carNo);
    return truckInfo;
  }

  /**
   * A null result here means the code is unknown locally, so it is sent to the server lookup.
   */
  private TTrailerInfo queryLocalTailNo(String tailNo) {
    TrailerInfoTable tailInfoTable = DatabaseManager.get(TrailerInfoTable.class);
    TTrailerInfo trailerInfo = tailInfoTable.findByCode(tailNo);
    return trailerInfo;
  }

  /**
   * Copies every enum constant in declaration order and builds the names array in that same order,
   * so a picker index maps directly to getWeigtType(int). The default is the type named "进港"; if
   * several share that name, the last one wins. Without it the first constant is the default, and
   * the result is null only when the enum has no constants.
   */
  private WeighBridgeType initWeighBridgeTypeList() {
    mWeighBridgeTypeList = new ArrayList<>();
    WeighBridgeType[] values = WeighBridgeType.values();
    Collections.addAll(mWeighBridgeTypeList, values);
    WeighBridgeType defaultType = null;
    List<String> nameList = new ArrayList<>();
    for (WeighBridgeType bridgeType : mWeighBridgeTypeList) {
      nameList.add(bridgeType.getName());
      if ("进港".equals(bridgeType.getName())) {
        defaultType = bridgeType;
      }
    }

    mWeighBridgeTypeNames = new String[nameList.size()];
    nameList.toArray(mWeighBridgeTypeNames);

    if (defaultType == null && mWeighBridgeTypeList.size() > 0) {
      defaultType = mWeighBridgeTypeList.get(0);
    }

    return defaultType;
  }
}
