/*
 * Drives an arrival weighing scan: it collects a shift, goods type, previous station, optional
 * destination, car sign, bill code, weight and optional dimensions, then builds one upload record
 * per parcel. The view reports each finished field through the *Complete methods, which validate
 * it, keep it in fields and move focus. complete() checks the weight and calls createRecord(),
 * which rejects bill codes already in the upload pool and then runs the added-service and
 * limited-send checks before creating the upload task. loadDefaultData() and a successful
 * lastSiteComplete() must come before createRecord(), because it reads the selected shift, goods
 * type and previous station without null checks.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.japi.SortRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanWeightConfig;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ScanPresenter extends AbstractPresenter<ScanContract.View> implements ScanContract.Presenter {
   private static final String TAG = "ScanPresenter";
   /**
    * Filled by initClassesList() and indexed by the view's picker position, so its order matches
    * mClassesNames.
    */
   private List<TClassesInfo> mClassesList;
   /**
    * Filled by initItemTypeList() in the same order as mItemTypeNames.
    */
   private List<TGoodsInfo> mItemTypeList;
   private String[] mClassesNames;
   private String[] mItemTypeNames;

   /**
    * The three dimensions are set together or cleared together by setVolumeWeight(), so they are
    * either all null or all valid.
    */
   private Integer mLength;
   private Integer mWidth;
   private Integer mHeight;
   private String mCarSign;
   private String mBillCode;
   /**
    * Null when the view reports an empty weight; otherwise the value after formatWeight() has
    * rounded it, applied the minimum and applied the cap.
    */
   private Double mWeight;
   /**
    * Stored unchanged and written to the record rounded; it is never checked or compared here.
    */
   private double mOriginalWeight;

   private TClassesInfo mClassesInfo;
   private TGoodsInfo mGoodsInfo;
   private TSiteInfo mLastSiteInfo;
   private TSiteInfo mDestinationInfo;

   @Override public void onCreate() {
      // 上传增值服务信息
      UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
   }

   /**
    * Must run before a record is built, since createRecord() dereferences both selections returned
    * here.
    */
   @Override public void loadDefaultData() {
      mGoodsInfo = initItemTypeList();
      mClassesInfo = initClassesList();
   }

   @Override public TGoodsInfo getItemType() {
      return mGoodsInfo;
   }

   @Override public TClassesInfo getClassesInfo() {
      return mClassesInfo;
   }

   /**
    * Also makes the picked entry the current selection, so a later createRecord() uses it.
    */
   @Override public TGoodsInfo getItemType(int position) {
      mGoodsInfo = mItemTypeList.get(position);
      return mGoodsInfo;
   }

   @Override public TClassesInfo getClassesInfo(int position) {
      mClassesInfo = mClassesList.get(position);
      return mClassesInfo;
   }

   @Override public String[] getClassesNames() {
      return mClassesNames;
   }

   @Override public String[] getItemTypeNames() {
      return mItemTypeNames;
   }

   @Override public Integer getLength() {
      return mLength;
   }

   @Override public Integer getWidth() {
      return mWidth;
   }

   @Override public Integer getHeight() {
      return mHeight;
   }

   @Override
   public boolean setVolumeWeight(Integer length, Integer width, Integer height) {
      // Clearing all three dimensions is allowed and means no volume weight for the next record.
      if (length == null && width == null && height == null) {
         mLength = null;
         mWidth = null;
         mHeight = null;
         getView().showVolumeWeight(null);
         return true;
      } else if (length == null || width == null || height == null) {
         getView().showScanError("请检查输入的长宽高");
         return false;
      } else if (length == 0 || width == 0 || height == 0) {
         getView().showScanError("到件称重物品，单边长度不能等于0cm");
         return false;
      } else if (length > 200 || width > 200 || height > 200) {
         getView().showScanError("到件称重物品，单边长度不能大于200cm");
         return false;
      } else if (length + width + height > 300) {
         getView().showScanError("到件称重物品，长宽高总长度不能超300cm");
         return false;
      } else {
         mLength = length;
         mWidth = width;
         mHeight = height;
         getView().showVolumeWeight(mLength + "cm " + mWidth + "cm " + mHeight + "cm");
         return true;
      }
   }

   @Override public TSiteInfo queryLastSite(String code) {
      return DatabaseManager.get(SiteInfoTable.class).findByCode(code);
   }

   @Override public void lastSiteComplete(String code, int scanRet) {
      if (TextUtils.isEmpty(code)) {
         getView().showScanError("请输入上一站");
      } else {
         // Only a non-empty code reaches the station check; an empty one just shows an error.
         checkLastStation(scanRet, code);
      }
   }

   private void checkLastStation(int scanRet, String code) {
      StationCheck.Post data = new StationCheck.Post();
      data.code = code;
      PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, data);
      if (result.success) {
         StationCheck.Result checkResult = (StationCheck.Result) result.result;
         TSiteInfo siteInfo = checkResult.siteInfo;
         getView().setLastSiteInfo(siteInfo);
         mLastSiteInfo = siteInfo;
         // When scanRet is 3 the site is still stored, but no success sound is given and focus
         // does not move.
         if (scanRet != 3) {
            getView().showScanSuccess();
            getView().setLastSiteNextFocus();
         }
      } else {
         StationCheck.Result checkResult = (StationCheck.Result) result.result;
         // Both dialog buttons do nothing, so a station that is not in use only clears the field.
         // Any other failure state leaves the view unchanged.
         if (checkResult.stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearLastSiteName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
               @Override public void positiveClick() {

               }

               @Override public void negativeClick() {

               }
            });
         } else if (checkResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearLastSiteName();
            getView().showScanError("未查询到站点信息");
         }
      }
   }

   @Override public void destinationComplete(String code, int scanRet) {
      if (TextUtils.isEmpty(code)) {
         getView().showScanError("请输入目的地");
      } else {
         checkdestinationStation(scanRet, code);
         // The bill code field is cleared whether or not the destination check passed.
         getView().clearBillCodeValue();
      }
   }

   private void checkdestinationStation(int scanRet, String code) {
      StationCheck.Post data = new StationCheck.Post();
      data.code = code;
      PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, data);
      // Unlike the previous-station check, scanRet is not consulted here, so success is always
      // signalled.
      if (result.success) {
         StationCheck.Result checkResult = (StationCheck.Result) result.result;
         TSiteInfo siteInfo = checkResult.siteInfo;
         getView().setDestinationInfo(siteInfo);
         mDestinationInfo = siteInfo;
         getView().showScanSuccess();
      } else {
         StationCheck.Result checkResult = (StationCheck.Result) result.result;
         if (checkResult.stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearDestinationName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
               @Override public void positiveClick() {

               }

               @Override public void negativeClick() {

               }
            });
         } else if (checkResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearDestinationName();
            getView().showScanError("未查询到目的地信息");
         }
      }
   }

   @Override public void carSignComplete(String valid, int scanRet) {
      if (TextUtils.isEmpty(valid)) {
         getView().showScanError("车签号不能为空");
      } else {
         // Only a car sign that passes the rule check is stored; a failed one keeps the previous
         // mCarSign.
         if (CheckRuleManager.getInstance().checkCarSign(valid)) {
            mCarSign = valid;
            getView().setCarSignResult(valid);
            if (scanRet != 3) {
               getView().showScanSuccess();
               getView().setCarSignNextFocus();
            }
         } else {
            getView().showScanError("车签号校验失败");
         }
      }
   }

   @Override public void billCodeComplete(String valid, int scanRet, boolean isHanded) {
      Log.d(TAG, "运单号 valid=" + valid);
      if (TextUtils.isEmpty(valid)) {
         getView().showScanError("请输入运单号");
      } else {
         // 手动输入的站点编号按目的地处理
         if (isHanded && CheckRuleManager.getInstance().checkSiteCode(valid)) {
            destinationComplete(valid, scanRet);
            return;
         }

         // Both bill codes and package codes are accepted into mBillCode. Acceptance does not
         // create a record; that happens only in complete().
         if (CheckRuleManager.getInstance().checkBillCode(valid) ||
                 CheckRuleManager.getInstance().checkPackageCode(valid)) {
            mBillCode = valid;
            getView().setBillCodeResult(valid);
         } else {
            getView().clearBillCodeValue();
            getView().showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
         }
      }
   }

   /**
    * Returns the success flag of the star-bill reject check, which complete() treats as a reason
    * to stop.
    */
   private boolean starBillCheck(String valid){
      StarBillReject.Post data = new StarBillReject.Post();
      data.billCode = valid;
      PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, data);
      return result.success;
   }

   @Override public void complete() {
      // A successful check ends the scan here, before weighing and before any record is built.
      if(starBillCheck(mBillCode)){
         return;
      }

      // Cases are checked in order. A weight of 100 or more asks for confirmation, which covers
      // 100 up to the 1000 cap set in formatWeight(). Exactly 0 gets its own dialog. No weight and
      // no dimensions is an error. A null weight with dimensions set still goes on, and the
      // record's weight then comes from volume.
      mWeight = formatWeight(getView().getWeightValue(), mGoodsInfo);
      Log.d(TAG, "mWeight ============================= " + mWeight);
      if (mWeight != null && mWeight >= 100) {
         getView().showWeightOutDialog();
      } else if (mWeight != null && mWeight == 0) {
         getView().showWeightNotZeroDialog();
      } else if ((mWeight == null && mLength == null)) {
         getView().showScanError("蓝牙称重重量或抛重不能为0，请称重");
      } else {
         createRecord();
      }
   }

   /**
    * Runs the request synchronously on the calling thread. The server value is used when the call
    * and its status succeed and the result parses. Otherwise the value falls back to volume /
    * 6000: a 60 x 50 x 40 cm box gives 120000 / 6000 = 20.0.
    */
   private double queryVolumeWeight(String billCode, int volume) {
      ZTOResponse<Object> response = HttpManager.get(SortRequest.class).queryVolumeWeight(billCode, volume);
      response.execute();
      double volumeWeight = 0d;
      if (response.isSucc()) {
         if (response.getData().isStatus() && response.getData().getResult() != null) {
            volumeWeight = ValueUtils.parseDouble(String.valueOf(response.getData().getResult()),
                    0d);
         }
      }
      // A server answer that parses to 0, or fails to parse, also leads to the local formula.
      if (volumeWeight == 0) {
         volumeWeight = ValueUtils.formatDouble(volume * 1.0d / 6000, true);
      }
      return volumeWeight;
   }

   @Override public void createRecord() {
      SiteArriveScanWeightConfig scanConfig = TinySet.get(SiteArriveScanWeightConfig.class);
      Token token = TinySet.get(Token.class);
      TUploadPool record = new TUploadPool();
      record.setScanType(ScanType.ARRIVE_WEIGH_SCAN.getType());
      record.setFunctionType(FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN);
      record.setClassesCode(mClassesInfo.getCode());
      record.setClassesName(mClassesInfo.getName());
      record.setItemType(mGoodsInfo.getCode());
      record.setItemName(mGoodsInfo.getName());
      // The scanning user is recorded as company code and user code joined by a dot.
      record.setScanUserCode(token.u_company_code + "." + token.u_code);
      record.setScanSiteCode(token.u_company_code);
      record.setScanTime(TimeManager.getInstance().getTime());
      record.setCarSign(mCarSign);
      record.setBillCode(mBillCode);
      // mLastSiteInfo is set only by a successful previous-station check, so that step must have
      // passed first.
      record.setLastSiteCode(mLastSiteInfo.getCode());
      record.setLastSiteName(mLastSiteInfo.getName());
      record.setWeightSource("1");
      record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
      // The destination is written only when the option is both shown and enabled; enabling comes
      // from updateDestinationEnable().
      if (scanConfig.showDestination && scanConfig.destinationChecked) {
         record.setDestinationSiteCode(mDestinationInfo.getCode());
         record.setDestinationSiteName(mDestinationInfo.getName());
      }
      Double volumeWeight = null;
      if (scanConfig.showVolumeWeight) {
         // Because setVolumeWeight() keeps the dimensions all set or all null, any non-null one
         // means all three are safe to multiply.
         if (mLength != null || mWidth != null || mHeight != null) {
            int dimensions = mLength * mWidth * mHeight;
            volumeWeight = queryVolumeWeight(mBillCode, dimensions);
            record.setVolumeWeight(ValueUtils.formatSimpleDoubleToString(volumeWeight, true));
            record.setDimensions(String.valueOf(dimensions));
         }
      }
      if (mWeight != null) {
         record.setBleWeight(String.valueOf(mWeight));
      }
      // Weight choice: with no scale weight, the volume weight string is used. With a scale weight
      // but no volume, the scale weight is used. With both, the larger wins, so 3.5 kg on the
      // scale against a 20.0 volume weight records "20.0".
      if (mWeight == null) {
         record.setWeight(record.getVolumeWeight());
      } else {
         if (volumeWeight == null) {
            record.setWeight(record.getBleWeight());
         } else {
            record.setWeight(mWeight > volumeWeight
                    ? String.valueOf(mWeight)
                    : record.getVolumeWeight());
         }
      }
      record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

      TaskModel model = new TaskModel();
      model.setRecord(record);
      // The duplicate lookup and the upload task both match on bill code alone.
      model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

      // 查询是否重复
      PDAUploadManager uploadManager = PDAUploadManager.getInstance();
      TUploadPool query = uploadManager.query(ScanType.ARRIVE_WEIGH_SCAN, model.getWhere());
      if (query == null) {
         Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
         checkAddService(model);
      } else {
         Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
         getView().add(query);
         RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
      }
   }

   @Override public void updateDestinationEnable(boolean checked) {
      SiteArriveScanWeightConfig scanConfig = TinySet.get(SiteArriveScanWeightConfig.class);
      // Persisted right away, so the choice applies to later records and survives the presenter.
      scanConfig.destinationChecked = checked;
      TinySet.set(scanConfig);
   }

   @Override public void setOriginalWeight(double originalWeight) {
      mOriginalWeight = originalWeight;
   }

   // 增值服务提醒
   private void checkAddService(TaskModel model) {
      AddServiceRemind.Post data = new AddServiceRemind.Post();
      data.billCode = model.getRecord().getBillCode();
      data.functionType = getView().getFunctionType();
      PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, data);
      if (result.success) {
         PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
            @Override public void positiveClick() {
               //继续执行
               ThreadPoolManager.getInstance().execute(new Runnable() {
                  @Override public void run() {
                     LimitSendCheck(model);
                  }
               });
            }

            @Override public void negativeClick() {
               //中断本次操作
            }
         });
      } else {
         LimitSendCheck(model);
      }
   }

   // 限制寄递提醒
   private void LimitSendCheck(TaskModel model) {
      LimitSendCheck.Post data = new LimitSendCheck.Post();
      data.billCode = model.getRecord().getBillCode();
      data.functionType = LimitSendCheck.LimitCheckType.ARRIVE;
      PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, data);
      if (result.success) {
         PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView()
                 .getController()) {
            @Override public void positiveClick() {
               //继续执行
               ThreadPoolManager.getInstance().execute(new Runnable() {
                  @Override public void run() {
                     createUploadTask(model);
                  }
               });

            }

            @Override public void negativeClick() {
               //中断本次操作
            }
         });
      } else {
         createUploadTask(model);
      }
   }

   //最终创建任务
   private void createUploadTask(TaskModel model) {
      PDAUploadManager uploadManager = PDAUploadManager.getInstance();
      UploadTaskManager.CreateResult ret = uploadManager.createUploadTask(model);
      // Both outcomes reset mCarSign to an empty string, so each parcel needs its car sign entered
      // again. Only FAIL and SUCCESS are handled.
      switch (ret.type) {
         case FAIL:
            Log.e(TAG, "创建任务失败:" + ret.msg);
            getView().showScanError("创建任务失败");
            mCarSign = "";
            break;
         case SUCCESS:
            Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
            getView().add(model.getRecord());
            getView().clearBillCodeValue();
            getView().updateScanCount(1);

            SiteArriveScanWeightConfig scanConfig = TinySet.get(SiteArriveScanWeightConfig.class);
            // When the dimensions are not marked to stay the same across parcels, they are cleared
            // after a successful task so they do not carry over to the next one.
            if (scanConfig.showVolumeWeight && !scanConfig.showVolumeWeightEquals) {
               mLength = null;
               mWidth = null;
               mHeight = null;
               getView().cleanVolumeWeight();
            }
            getView().showScanSuccess();

            // 星标件提示
            if(CheckRuleManager.getInstance().checkStarBillCode(ret.record.getBillCode())){
               getView().showScanStarBill();
            }

            mCarSign = "";
            break;
      }
   }

   /**
    * Returns null for empty input. Text that will not parse becomes 0 and so reaches the
    * zero-weight dialog. For the goods named "文件", values under the configured minimum are raised
    * to it: 0.1 becomes 0.2 with the default. Every result is capped at 1000.
    */
   private Double formatWeight(String weight, TGoodsInfo goodsInfo) {
      if (TextUtils.isEmpty(weight)) return null;
      double d = ValueUtils.parseDouble(weight, 0);
      d = ValueUtils.formatDouble(d, true);
      double minWeight = getMiniWeight();
      if (TextUtils.equals(goodsInfo.getName(), "文件") && d < minWeight) d =
              minWeight;
      if (d > 1000) d = 1000;
      return d;
   }

   /**
    * With no stored config the minimum is 0.2. If the stored text will not parse as a number, the
    * 0.2 default is kept.
    */
   private double getMiniWeight() {
      MiniWeightConfig config = TinySet.get(MiniWeightConfig.class);
      double minWeight = 0.2d;
      String miniW = config == null ? "0.2" : config.miniWeight;
      try {
         minWeight = Double.parseDouble(miniW);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
      return minWeight;
   }

   /**
    * Builds the name array for the picker in list order. The default is the last entry named "物品",
    * or else the first entry; an empty table gives null.
    */
   private TGoodsInfo initItemTypeList() {
      mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
      List<String> itemTypes = new ArrayList<>();
      TGoodsInfo defaultGoodsInfo = null;
      for (TGoodsInfo goodsInfo : mItemTypeList) {
         itemTypes.add(goodsInfo.getName());
         if ("物品".equals(goodsInfo.getName())) {
            defaultGoodsInfo = goodsInfo;
         }
      }
      mItemTypeNames = new String[itemTypes.size()];
      itemTypes.toArray(mItemTypeNames);
      if (defaultGoodsInfo == null && mItemTypeList.size() > 0) {
         defaultGoodsInfo = mItemTypeList.get(0);
      }
      return defaultGoodsInfo;
   }

   /**
    * Mirrors initItemTypeList(): the default is the last entry named "班车", or else the first, and
    * null when the table is empty.
    */
   private TClassesInfo initClassesList() {
      mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();

      List<String> classesList = new ArrayList<>();
      TClassesInfo defaultClassesInfo = null;
      for (TClassesInfo classesInfo : mClassesList) {
         classesList.add(classesInfo.getName());
         if ("班车".equals(classesInfo.getName())) {
            defaultClassesInfo = classesInfo;
         }
      }
      mClassesNames = new String[classesList.size()];
      classesList.toArray(mClassesNames);
      if (defaultClassesInfo == null && mClassesList.size() > 0) {
         defaultClassesInfo = mClassesList.get(0);
      }
      return defaultClassesInfo;
   }

   }
