/*
 * Validates scanned or typed codes and values, and refreshes rules fetched from the server. Most
 * check methods delegate to one rule-check object per code type, created with the singleton, while
 * weight, package QR and site code are checked inline. The static update fetches named regex rules
 * through HttpManager, copies each one onto a fresh CheckRule and stores it with TinySet.set. It
 * then calls back onSuccess on every outcome, including network or server failure, so callers
 * continue with whatever rules were stored before. isRfidFactory reads a flag from the stored
 * Token.
 */
package com.brivitro.pdaunity.component.event.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitro.pdaunity.component.event.rule.check.BatchNoCheck;
import com.brivitro.pdaunity.component.event.rule.check.BillCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.CarCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.CarSignCheck;
import com.brivitro.pdaunity.component.event.rule.check.ChineseCheck;
import com.brivitro.pdaunity.component.event.rule.check.DeliveryOrderRuleCheck;
import com.brivitro.pdaunity.component.event.rule.check.NotNullAndZeroCheck;
import com.brivitro.pdaunity.component.event.rule.check.PackageCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.PhoneCheck;
import com.brivitro.pdaunity.component.event.rule.check.RFIDCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.RecycleBoxCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.StarBillCodeCheck;
import com.brivitro.pdaunity.component.event.rule.check.ThreeCodeCheck;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.scansh.G010RegularRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.List;

/**
 * 各种输入检验的规则集合类
 */
public class CheckRuleManager {

    private static final String TAG = "CheckRuleManager";

    static CheckRuleManager mInstance;

    /**
     * Lazily creates the single instance under the class lock; because the check objects are built
     * with it, one set of them is shared by every caller.
     */
    public static CheckRuleManager getInstance() {
        synchronized (CheckRuleManager.class) {
            if (mInstance == null) {
                mInstance = new CheckRuleManager();
            }
        }
        return mInstance;
    }

    //车签校验规则
    private CarSignCheck mCarSignCheck = new CarSignCheck();
    //包号校验规则
    private PackageCodeCheck mPackageCodeCheck = new PackageCodeCheck();
    //普通单号校验规则
    private BillCodeCheck mBillCodeCheck = new BillCodeCheck();
    //三区单号校验
    private ThreeCodeCheck mThreeCodeCheck = new ThreeCodeCheck();
    //批次号校验规则
    private BatchNoCheck mBatchNoCheck = new BatchNoCheck();
    //RFID码校验
    private RFIDCodeCheck mRFIDCodeCheck = new RFIDCodeCheck();
    //哮天犬车牌
    private CarCodeCheck mCarCodeCheck = new CarCodeCheck();
    //车容量
    private NotNullAndZeroCheck mCarVolumeCheck = new NotNullAndZeroCheck();

    //5区单号校验
    private StarBillCodeCheck mStarBillCodeCheck = new StarBillCodeCheck();

    //电话号码校验
    private PhoneCheck mPhoneNumCheck = new PhoneCheck();

    //中文校验
    private ChineseCheck mChineseCheck = new ChineseCheck();
    //回收箱校验
    private RecycleBoxCodeCheck mRecycleBoxCheck = new RecycleBoxCodeCheck();
    // 派件出仓单号校验
    private DeliveryOrderRuleCheck deliveryOrderRuleCheck = new DeliveryOrderRuleCheck();

    /**
     * Rule holder for fastjson, in which each field is written and read under the single-letter
     * key given in its JSONField annotation rather than under its Java name.
     */
    public static class CheckRuleVO {
        //大票校验
        @JSONField(name = "a")
        public String billRule;
        //电子面单校验
        @JSONField(name = "c")
        public String elecBillRule;
        //包号校验
        @JSONField(name = "b")
        public String packageRule;
        //电子包号校验
        @JSONField(name = "h")
        public String elecPackageSignRule;
        //车签校验
        @JSONField(name = "d")
        public String carTagRule;
        //批次号校验
        @JSONField(name = "e")
        public String batchRule;
        //三区单号校验规则
        @JSONField(name = "g")
        public String areaCodeRule;
        //5区大票校验
        @JSONField(name = "i")
        public String starBillRule;
    }

    public interface Callback {
        void onSuccess();

        void onFail(String message);
    }

    /**
     * Response entries are matched by exact, case-sensitive name; unknown names are skipped, and
     * when a name appears twice the later entry's rule wins.
     */
    public static void update(final Callback callback) {
        XLog.d(TAG, "更新单号检验规则");

        HttpManager.get(ScanShRequest.class).getRegex(new SimpleJsonCallback<List<G010RegularRPTO>>() {
            @Override
            public void onSuccess(boolean isSuccess, String code, List<G010RegularRPTO> list) {
                super.onSuccess(isSuccess, code, list);
                // A null or empty list stores nothing, so the previously stored rules stay in
                // place and success is still reported.
                if ((list == null || list.isEmpty())) {
                    callback.onSuccess();
                    return;
                }
                // Built fresh on each update, so a rule missing from the response stays unset in
                // the object that gets stored.
                CheckRule checkRule = new CheckRule();
                for (G010RegularRPTO rpto : list) {
                    String name = rpto.name;
                    String rule = rpto.content;  //规则
                    // Entries with empty content are skipped, so they neither set nor clear a
                    // field.
                    if (TextUtils.isEmpty(rule)) {
                        continue;
                    }

                    // Each matched name fills one CheckRule field; GoodsPay is matched only so it
                    // falls through without setting anything, and the recycle box, RFID and
                    // delivery order rules fill fields that CheckRuleVO lacks.
                    if ("AllBillRule".equals(name)) {
                        //大票校验
                        checkRule.billRule = rule;
                    } else if ("ElecBill".equals(name)) {
                        //电子面单校验
                        checkRule.elecBillRule = rule;
                    } else if ("BagBill".equals(name)) {
                        //包号校验
                        checkRule.packageRule = rule;
                    } else if ("ElecBagBill".equals(name)) {
                        //电子包号校验
                        checkRule.elecPackageSignRule = rule;
                    } else if ("CarBillRule".equals(name)) {
                        //车签校验
                        checkRule.carTagRule = rule;
                    } else if ("GoodsPay".equals(name)) {
                        // 该规则不保存
                    } else if ("CarNumberRule".equals(name)) {
                        //批次号校验
                        checkRule.batchRule = rule;
                    } else if ("QWRule".equals(name)) {
                        //三区单号校验规则
                        checkRule.areaCodeRule = rule;
                    } else if ("StarAirUnion".equals(name)) {
                        //5区大票校验
                        checkRule.starBillRule = rule;
                    } else if ("LoopBoxRule".equals(name)) {
                        //回收箱校验
                        checkRule.recycleBoxRule = rule;
                    } else if ("LoopBagRule".equals(name)) {
                        //RFID校验
                        checkRule.rfidRule = rule;
                    } else if ("loopDeliveryOrderRule".equals(name)) {
                        // 派件出仓单号校验
                        checkRule.deliveryOrderRule = rule;
                    }
                }
                // Reached whenever the list had at least one entry, even if every entry was
                // skipped, in which case an all-unset CheckRule is stored.
                TinySet.set(checkRule);
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // A transport failure also reports onSuccess, so update never ends in onFail and
                // the stored rules stay as they were.
                callback.onSuccess();
            }

            @Override
            public void onFailure(boolean isSuccess, String code, String msg, List<G010RegularRPTO> list) {
                super.onFailure(isSuccess, code, msg, list);
                // A failure reported by the server is handled the same way, keeping the earlier
                // rules.
                callback.onSuccess();
            }
        });
    }

    public boolean checkCarCode(String carCode) {
        return mCarCodeCheck.check(carCode);
    }

    public boolean checkDeliveryOrderCode(String code) {
        return deliveryOrderRuleCheck.check(code);
    }

    public boolean checkCarSign(String carSignCode) {
        return mCarSignCheck.check(carSignCode);
    }

    public boolean checkPackageCode(String packageCode) {
        return mPackageCodeCheck.check(packageCode);
    }

    public boolean checkBillCode(String billCode) {
        return mBillCodeCheck.check(billCode);
    }

    /**
     * Handover codes are checked with the same rule object as bill codes.
     */
    public boolean checkHandover(String handover) {
        return mBillCodeCheck.check(handover);
    }

    public boolean checkStarBillCode(String starBillCode) {
        return mStarBillCodeCheck.check(starBillCode);
    }

    public boolean checkBatchNo(String batchNo) {
        return mBatchNoCheck.check(batchNo);
    }

    public boolean checkThreeCode(String threeCode) {
        return mThreeCodeCheck.check(threeCode);
    }

    /**
     * Accepts anything Double.parseDouble parses: "12.5", "-3" and "1e2" pass, while "12kg" fails;
     * there is no range check, so negative values are accepted.
     */
    public boolean checkWeight(String weight) {
        if (TextUtils.isEmpty(weight)) {
            return false;
        }
        try {
            Double.parseDouble(weight);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean checkPackageQR(String packageQR) {
        if (TextUtils.isEmpty(packageQR)) {
            return false;
        }
        // split drops trailing empty parts, so "P1,AB,," yields only two parts and fails the
        // count; exactly four comma-separated parts are required.
        String[] arr = packageQR.split(",");
        if (arr.length != 4) {
            return false;
        }

        // Part 0 must pass the package code rule and parts 1 and 3 the site code check, while part
        // 2 is never validated; in "P1,ABC,X,DEF" only X goes unchecked.
        if (!checkPackageCode(arr[0])) {
            return false;
        }

        //单号1的网点三位码校验
        if (!checkSiteCode(arr[1])) {
            return false;
        }

        //单号3的网点三位码校验
        if (!checkSiteCode(arr[3])) {
            return false;
        }

        return true;
    }

    public boolean checkSiteCode(String codeStr) {
        if (TextUtils.isEmpty(codeStr)) {
            return false;
        }

        // Only length is checked after trimming: " AB12 " trims to 4 characters and passes, while
        // "ABCDEFGH" has 8 and fails.
        return codeStr.trim().length() <= 7;
    }


    public boolean checkRFIDCode(String code) {
        return mRFIDCodeCheck.check(code);
    }


    /**
     * Reads the flag from the Token stored with TinySet, not from any rule-check object.
     */
    public boolean isRfidFactory(){
        return TinySet.get(Token.class).u_company_has_rfid_factory;
    }

    /**
     * 车容量校验
     */
    public boolean checkCarVolume(String carVolume) {
        return mCarVolumeCheck.check(carVolume);
    }

    public boolean checkPhoneNum(String phoneNum) {
        return  mPhoneNumCheck.check(phoneNum);
    }

    public boolean checkChinese(String str){
        return  mChineseCheck.check(str);
    }

    public boolean checkRecycleBox(String boxCode) {
        return mRecycleBoxCheck.check(boxCode);
    }
}
