/*
 * Turns upload records into the text columns shown on the scan upload page. The first create maps
 * one TUploadPool to a string array chosen by function type, using fallbacks such as the package
 * code when the bill code is empty, and parsing the record's extend JSON for weigh bridge entries.
 * The second create groups the records of a MergeItem into a list of columns, where one column can
 * hold a value per merged record. Both are stateless static methods and return null for function
 * types they do not handle.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.data.simple;

import com.geenk.device.tool.GsonUtils;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * 扫描上传页面简单数据工厂类
 *
 */

public class ScanSimpleFactory {

    /**
     * Builds the display columns for one upload record, keyed by function id. Several codes share a
     * layout. Any code not listed returns null, so callers must handle null.
     */
    public static String[] create(TUploadPool pool, int functionType){
        // Array order is display order, and length varies per case from one to four entries.
        switch (functionType){
            case FunctionType.Pub.RETURN_MODIFY_SCAN:
                return new String[]{pool.getBillCode()};
            case FunctionType.Pub.TURN_ORDER_SCAN:
                return new String[]{pool.getBillCode(),pool.getTranferCompany(),pool.getTranferBillCode()};
            case FunctionType.Pub.ARRIVE_SITE_SCAN:
                return new String[]{pool.getBatchNum()};
            case FunctionType.Pub.QUESTION_EXPRESS_SCAN:
                return new String[]{pool.getBillCode(), pool.getProblemTypeName()};
            case FunctionType.Pub.SEND_CAR_SCAN:
            case FunctionType.Center.LOAD_CAR_SCAN:
            case FunctionType.Center.SEND_CAR_NEW:
                // Car number wins over tail name when present and is joined to the next site name
                // by two spaces; e.g. car A1 and site S gives "A1  S".
                return new String[]{String.format(Locale.CHINESE, "%s  %s", TextUtils.isNotEmpty(pool.getCarNum()) ? pool.getCarNum() : pool.getTailName(),  pool.getNextSiteName()),
                        pool.getCarSign(), pool.getSurplusVolume()};
            case FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN:
                // With a bill code the columns are bill, package, weight; without one the package
                // code moves to the first column and the second is empty, so the package code
                // never appears twice.
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(), !TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():"", pool.getWeight()};
            case FunctionType.Site.ARRIVE_SEND_SCAN:
            case FunctionType.Center.CENTER_ARRIVE_SEND_SCAN:
                // Same bill-or-package fallback for the first column, followed by next site and
                // weight.
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(), pool.getNextSiteName(), pool.getWeight()};
            case FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN:
            case FunctionType.Site.DISPATCH_EXPRESS_SCAN:
                return new String[]{pool.getBillCode(),pool.getDispatchUserName()};
            case FunctionType.Center.CREATE_PACKAGE_SCAN:
            case FunctionType.Site.CREATE_PACKAGE_SCAN:
                return new String[]{pool.getBillCode(), pool.getPackageCode()};
            case FunctionType.Center.SEND_EXPRESS_SCAN:
            case FunctionType.Site.SEND_EXPRESS_SCAN:
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(),
                        !TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():"",
                        pool.getCarSign()};
            case FunctionType.Center.ARRIVE_EXPRESS_SCAN:
            case FunctionType.Site.ARRIVE_EXPRESS_SCAN:
                // Last site shown as name(code); e.g. name N and code 01 gives N(01).
                return new String[]{pool.getBillCode(), String.format(Locale.CHINESE,"%s(%s)", pool.getLastSiteName(), pool.getLastSiteCode())};
            case FunctionType.Center.AUTO_SORT_EXPRESS_SCAN:
            case FunctionType.Site.AUTO_SORT_EXPRESS_SCAN:
                // The third column shows the package code, or the car sign when the record has no
                // package code.
                return new String[]{pool.getSortLine(),pool.getSortCode(), TextUtils.isEmpty(pool.getPackageCode())?pool.getCarSign():pool.getPackageCode()};
            case FunctionType.Center.AIR_ARRIVE_EXPRESS:
            case FunctionType.Site.AIR_ARRIVE_EXPRESS:
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode()};
            case FunctionType.Center.AIR_SENDING_EXPRESS:
            case FunctionType.Site.AIR_SENDING_EXPRESS:
                return new String[]{pool.getBillCode(), pool.getWeight(), String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode())};
            case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN:
                return new String[]{pool.getBillCode(), pool.getWeight(), pool.getLastSiteCode()};
            case FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN:
                return new String[]{pool.getBillCode()};
            case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN:
                // The second column is the scan time rendered by DateUtils.getSpecYmdHms rather
                // than a stored text field.
                return new String[]{pool.getBillCode(),
                        DateUtils.getSpecYmdHms(pool.getScanTime())
                };
            case FunctionType.Center.WEIGH_BRIDGE_SCAN:
                // The extend JSON's shape depends on the upload API type: an add-weight record
                // gives an outbound or inbound label from inserType (0 is outbound), an add-tare
                // record gives an empty-vehicle or passing-vehicle tare label from tareType (0 is
                // empty vehicle), and any other type leaves the label empty.
                Integer uploadApiType = pool.getUploadApiType();
                String extend = pool.getExtend();
                String inportName = "";
                if (uploadApiType.intValue() == UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT.getType()) {
                    AddweightlistRPTO addWeight = GsonUtils.fromJson(extend, AddweightlistRPTO.class);
                    inportName = addWeight.inserType == 0 ? "出港" : "进港";
                } else if (uploadApiType.intValue() == UploadApiType.WEIGH_BRIDGE_ADD_TARE.getType()) {
                    AddtarelistRPTO addTare = GsonUtils.fromJson(extend, AddtarelistRPTO.class);
                    inportName = addTare.tareType == 0 ? "空车回皮" : "过路车回皮";
                }
                return new String[]{pool.getCarNum(), inportName};
            case FunctionType.Center.CENTER_BRANCH_SEND_CAR:
            case FunctionType.Site.SITE_BRANCH_SEND_CAR:
                return new String[]{pool.getCarNum(), pool.getCarLinkName()};
            case FunctionType.Center.UNLOAD_CAR_SACN:
            case FunctionType.Site.UNLOAD_CAR_SACN:
                // Tail name wins here, with car number as fallback, the reverse of the car
                // dispatch cases; the fourth entry is a fixed finish-unloading label.
                return new String[]{
                        TextUtils.isNotEmpty(pool.getTailName()) ? pool.getTailName() : pool.getCarNum(),
                        pool.getCarSign(),
                        pool.getSurplusVolume(),
                        "完成卸车"};
            case FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN:
                // The third column is a fixed arrive-dispatch label.
                return new String[]{pool.getBillCode(),pool.getDispatchUserName(),"到派"};
            case FunctionType.Site.SITE_ACCEPT_EXPRESS:
                return new String[]{pool.getBillCode(), pool.getPickupUserName()};
            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS:
                // Real-name status 1 maps to a not-verified label and 2 to a verified label; any
                // other value gives an empty label.
                int realNameStatus =  pool.getBillRealNameStatus();
                String realNameLabel = "";
                if(realNameStatus==1){
                    realNameLabel = "未实名";
                }else if(realNameStatus==2){
                    realNameLabel = "已实名";
                }
                // The customer column joins id and name with a space only when an id exists; e.g.
                // id C1 and name N gives "C1 N", and no id gives an empty column.
                return new String[]{pool.getBillCode(), realNameLabel,
                        TextUtils.isNotEmpty(pool.getCustomerId())? pool.getCustomerId()+" "+pool.getCustomerName():""};
            case FunctionType.Site.ACCEPT_SEND_SCAN:
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN:
            case FunctionType.Site.RECYCLE_BOX_ACCEPT:
                return new String[]{pool.getBillCode(), pool.getPickupUserName(), pool.getWeight()};
            case FunctionType.Site.REAL_NAME_RECEIVE:
                return new String[]{pool.getBillCode(),pool.getScanUserName()};
        }

        // Reached by any function type without a case above.
        return null;
    }

    /**
     * For the unload cases data.data must hold at least one record, since the first record
     * supplies the tail name and the surplus volume.
     */
    public static List<List<String>> create(MergeItem data, int functionType) {
        List<List<String>> list = new ArrayList<>();

        switch (functionType) {
            case FunctionType.Center.UNLOAD_CAR_SACN:
            case FunctionType.Site.UNLOAD_CAR_SACN:
                // Tail name wins, with car number as fallback, matching the single-record unload
                // case.
                String tailName = TextUtils.isNotEmpty(data.data.get(0).getTailName()) ? data.data.get(0).getTailName() : data.data.get(0).getCarNum();
                List<String> listOne = new ArrayList<>();
                listOne.add(tailName);
                list.add(listOne);

                List<String> listTwo = new ArrayList<>();
                // One car sign per merged record, so this column grows with the group; e.g. three
                // records give three signs.
                for (TUploadPool scanObject : data.data) {
                    listTwo.add(scanObject.getCarSign());
                }
                list.add(listTwo);

                List<String> listThree = new ArrayList<>();
                listThree.add(data.data.get(0).getSurplusVolume());
                list.add(listThree);

                // When no button is shown, a fourth column carries a fixed unloaded label instead,
                // so the result has three or four columns.
                if (!data.isShowButton) {
                    List<String> listFour = new ArrayList<>();
                    listFour.add("已卸车");
                    list.add(listFour);
                }

                break;
            default:
                // Only the unload cases are grouped; every other type returns null.
                return null;
        }
        return list;
    }
}
