package com.brivitro.pdaunity.component.scanui.v1.base.data.simple;

import com.geenk.device.tool.GsonUtils;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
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
     * Builds the display columns for one upload record, keyed by scan code. Several codes share a
     * layout. Any code not listed returns null, so callers must handle null.
     */
    public static String[] create(TUploadPool pool, int scanCode){
        switch (scanCode){
            case 30001:
                return new String[]{pool.getBillCode()};
            case 30002:
                return new String[]{pool.getBillCode(),pool.getTranferCompany(),pool.getTranferBillCode()};
            case 30004:
                return new String[]{pool.getBatchNum()};
            case 30006:
                return new String[]{pool.getBillCode(), pool.getProblemTypeName()};
            case 30009:
            case 50018:
            case 50026:
                // The first column is the car number, or the tail name when the car number is
                // empty, then two spaces and the next site name. For example, car "A1" and site
                // "S" give "A1  S".
                return new String[]{String.format(Locale.CHINESE, "%s  %s", TextUtils.isNotEmpty(pool.getCarNum()) ? pool.getCarNum() : pool.getTailName(),  pool.getNextSiteName()),
                        pool.getCarSign(), pool.getSurplusVolume()};
            case 50010:
            case 70014:
                // With an empty bill code, the package code moves to the first column and the
                // second column is empty. For example, bill "" and package "P1" give {"P1", "",
                // weight}. Otherwise the columns are bill, package, weight.
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(), !TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():"", pool.getWeight()};
            case 70021:
            case 50016:
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(), pool.getNextSiteName(), pool.getWeight()};
            case 70030:
            case 70004:
                return new String[]{pool.getBillCode(),pool.getDispatchUserName()};
            case 50001:
            case 70001:
                return new String[]{pool.getBillCode(), pool.getPackageCode()};
            case 50002:
            case 70002:
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode(),
                        !TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():"",
                        pool.getCarSign()};
            case 50003:
            case 70003:
                // Site shown as name(code), for example "SiteA(021)".
                return new String[]{pool.getBillCode(), String.format(Locale.CHINESE,"%s(%s)", pool.getLastSiteName(), pool.getLastSiteCode())};
            case 50004:
            case 70006:
                // The third column is the package code, or the car sign when there is no package
                // code.
                return new String[]{pool.getSortLine(),pool.getSortCode(), TextUtils.isEmpty(pool.getPackageCode())?pool.getCarSign():pool.getPackageCode()};
            case 50005:
            case 70011:
                return new String[]{TextUtils.isEmpty(pool.getBillCode())?pool.getPackageCode():pool.getBillCode()};
            case 50006:
            case 70012:
                return new String[]{pool.getBillCode(), pool.getWeight(), String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode())};
            case 50007:
            case 70013:
                return new String[]{pool.getBillCode(), pool.getWeight(), pool.getLastSiteCode()};
            case 50008:
                return new String[]{pool.getBillCode()};
            case 50015:
                return new String[]{pool.getBillCode(),
                        DateUtils.getSpecYmdHms(pool.getScanTime())
                };
            case 50021:
                // The API type is unboxed, so a null value throws here. The extend JSON is parsed
                // into the class that matches the API type. Any other type leaves the label empty.
                Integer uploadApiType = pool.getUploadApiType();
                String extend = pool.getExtend();
                String inportName = "";
                if (uploadApiType.intValue() == UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT.getType()) {
                    AddweightlistRPTO addWeight = GsonUtils.fromJson(extend, AddweightlistRPTO.class);
                    // An inserType of 0 gives the first label. Any other value gives the second.
                    inportName = addWeight.inserType == 0 ? "出港" : "进港";
                } else if (uploadApiType.intValue() == UploadApiType.WEIGH_BRIDGE_ADD_TARE.getType()) {
                    AddtarelistRPTO addTare = GsonUtils.fromJson(extend, AddtarelistRPTO.class);
                    // A tareType of 0 gives the first label. Any other value gives the second.
                    inportName = addTare.tareType == 0 ? "空车回皮" : "过路车回皮";
                }
                return new String[]{pool.getCarNum(), inportName};
            case 50022:
            case 70026:
                return new String[]{pool.getCarNum(), pool.getCarLinkName()};
            case 50023:
            case 70027:
                return new String[]{
                        TextUtils.isNotEmpty(pool.getTailName()) ? pool.getTailName() : pool.getCarNum(),
                        pool.getCarSign(),
                        pool.getSurplusVolume(),
                        "完成卸车"};
            case 70005:
                return new String[]{pool.getBillCode(),pool.getDispatchUserName(),"到派"};
            case 70007:
                return new String[]{pool.getBillCode(), pool.getPickupUserName()};
            case 70008:
                int inPackStatus =  pool.getBillRealNameStatus();
                String billInPackStatus = "";
                // Only status 1 and status 2 have labels. Any other value shows an empty string.
                if(inPackStatus==1){
                    billInPackStatus = "未实名";
                }else if(inPackStatus==2){
                    billInPackStatus = "已实名";
                }
                return new String[]{pool.getBillCode(), billInPackStatus,
                        TextUtils.isNotEmpty(pool.getCustomerId())? pool.getCustomerId()+" "+pool.getCustomerName():""};
            case 70009:
            case 70010:
            case 70024:
            case 70028:
                return new String[]{pool.getBillCode(), pool.getPickupUserName(), pool.getWeight()};
            case 70023:
                return new String[]{pool.getBillCode(),pool.getScanUserName()};
        }

        return null;
    }

    /**
     * Builds list-valued columns for a merged group. Only codes 50023 and 70027 are handled, and
     * all others return null. data.data must be non-empty because its first record is read.
     */
    public static List<List<String>> create(MergeItem data, int scanType) {
        List<List<String>> list = new ArrayList<>();

        switch (scanType) {
            case 50023:
            case 70027:
                // The tail name, with the car number as fallback, and the surplus volume come from
                // the first record. The car signs are taken from every record, in order.
                String tailName = TextUtils.isNotEmpty(data.data.get(0).getTailName()) ? data.data.get(0).getTailName() : data.data.get(0).getCarNum();
                List<String> listOne = new ArrayList<>();
                listOne.add(tailName);
                list.add(listOne);

                List<String> listTwo = new ArrayList<>();
                for (TUploadPool scanObject : data.data) {
                    listTwo.add(scanObject.getCarSign());
                }
                list.add(listTwo);

                List<String> listThree = new ArrayList<>();
                listThree.add(data.data.get(0).getSurplusVolume());
                list.add(listThree);

                // The fourth column is added only when the group shows no button, so the result
                // has 3 or 4 entries.
                if (!data.isShowButton) {
                    List<String> listFour = new ArrayList<>();
                    listFour.add("已卸车");
                    list.add(listFour);
                }

                break;
            default:
                return null;
        }
        return list;
    }
}
