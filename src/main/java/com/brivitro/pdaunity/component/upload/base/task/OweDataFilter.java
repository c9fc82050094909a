/*
 * Filters a batch of upload-pool records before upload. It first removes send and accept scan
 * records when the site account check says they must be held back. Only when the site is not owing
 * does it remove every record whose scan user or pickup user fails a per-user owe check. Both
 * checks go through PostCheckManager. Results are shown as toasts on the current SupportActivity
 * in MANUAL mode and passed to registered listeners. It is a lazily created singleton whose
 * isSendCheck and isSiteOwe fields are reset at each filterList call, and filterList changes and
 * returns the list it is given.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.app.Activity;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.owecheck.OnOweInfoCheckListener;
import com.brivitro.pdaunity.component.event.owecheck.OnUserOweCheckListener;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.check.PostCheckType;
import com.brivitro.pdaunity.component.upload.check.SiteOweCheck;
import com.brivitro.pdaunity.component.upload.check.UserOweCheck;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 过滤网点欠费、业务员欠费等业务
 */
public class OweDataFilter {

    /**
     * 用于回调发现欠费以后，在界面上做提示、欠费以后要怎么处理业务
     */
    private List<OnOweInfoCheckListener> siteOweList = new ArrayList<>();
    /**
     * Listeners given the map of owing user codes to their messages, used only when the logged-in
     * user is not among the owing users.
     */
    private List<OnUserOweCheckListener> userOweList = new ArrayList<>();

    /**
     * True after the send-side site check when it returned no result or reported a check; the
     * accept-side check is then sent with needNetCheck false.
     */
    private boolean isSendCheck;
    /**
     * Set when either site check holds records back; it stops a second toast and skips the
     * per-user checks for the rest of the call.
     */
    private boolean isSiteOwe;
    /**
     * Message from the most recent send-side site check; it is the fallback text for accept
     * callbacks when their own message is empty, and it is not cleared between calls.
     */
    private String tipMsg;

    private static OweDataFilter mInstance;

    /**
     * Every call takes the class lock; the instance is created on the first call and then reused.
     */
    public static OweDataFilter getInstance() {
        synchronized (OweDataFilter.class) {
            if (mInstance == null) {
                mInstance = new OweDataFilter();
            }
        }
        return mInstance;
    }

    private OweDataFilter() {
    }

    /**
     * 过滤网点欠费、业务员欠费的发件和收件数据
     * 如果网点欠费，从上传列表移除对应数据，手动上传时给与用户提醒
     * 如果业务员欠费，从上传列表移除该业务员相关的发件和收件数据
     * 
     * @param list 上传的数据
     * @param mode 上传方式
     */
    public List<TUploadPool> filterList(List<TUploadPool> list, UploadMode mode) {
        // 保存所有的扫描人、收件人userCode
        Map<String, String> userCodes = new HashMap<>();
        // 需要上传的发件数据
        List<TUploadPool> sendList = new ArrayList<>();
        // Accept (pickup) scan records, checked separately against the site's accept switch.
        List<TUploadPool> acceptList = new ArrayList<>();

        // Records that are neither send nor accept types stay in the list untouched and add no
        // user codes; the map is used as a set here, and its values later hold owe messages.
        for (TUploadPool record : list) {
            if (isSendScan(record.getScanType())) {
                sendList.add(record);
                userCodes.put(record.getScanUserCode(), "");
                userCodes.put(record.getPickupUserCode(), "");
            } else if (isAcceptScan(record.getScanType())) {
                acceptList.add(record);
                userCodes.put(record.getScanUserCode(), "");
                userCodes.put(record.getPickupUserCode(), "");
            }
        }

        // Cleared each call so an earlier owing result does not carry over.
        isSiteOwe = false;
        isSendCheck = false;
        // 首先判断网点账号是否欠费
        SiteOweCheck.Post post = new SiteOweCheck.Post();
        if (sendList.size() > 0) {
            post.type = FunctionCheckSwitchType.SITE_OWE_SEND;
            PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_OWE_CHECK, post);
            // With no result object, isSendCheck becomes true, so the accept check below is told
            // it needs no network check.
            if (result.result != null) {
                isSendCheck = ((SiteOweCheck.Result)result.result).isSendCheck;
                tipMsg = ((SiteOweCheck.Result)result.result).msg;
            } else {
                isSendCheck = true;
            }

            // 如果欠费，从上传列表删除这批数据
            if (result.success && result.result != null && ((SiteOweCheck.Result)result.result).isForceBack) {
                // Records are held back only when the check succeeded, returned a result and set
                // isForceBack; removeAll matches by TUploadPool equality.
                list.removeAll(sendList);
                // 如果是手动上传，弹提示
                if (mode == UploadMode.MANUAL) {
                    showTip("网点欠费,收件,发件无法上传");
                }

                isSiteOwe = true;
                // 回调给界面
                for (OnOweInfoCheckListener listener : siteOweList) {
                    listener.onSendOwe(((SiteOweCheck.Result)result.result).msg);
                }
            }
        }

        // Runs even when the send side already owed, so accept records are also removed in that
        // case.
        if (acceptList.size() > 0) {
            post.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
            // Example: the send check set isSendCheck to true, so needNetCheck is false for this
            // accept check.
            post.needNetCheck = !isSendCheck;
            PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_OWE_CHECK, post);
            // 如果欠费，从上传列表删除这批数据
            if (result.success && result.result != null && ((SiteOweCheck.Result)result.result).isForceBack) {
                // 过滤收件数据
                list.removeAll(acceptList);
                // 如果是手动上传，弹提示
                if (mode == UploadMode.MANUAL && !isSiteOwe) {
                    showTip("网点欠费,收件,发件无法上传");
                }

                isSiteOwe = true;
                // 回调给界面
                String msg = result.result != null && !TextUtils.isEmpty(((SiteOweCheck.Result)result.result).msg)
                        ? ((SiteOweCheck.Result)result.result).msg : tipMsg;
                for (OnOweInfoCheckListener listener : siteOweList) {
                    listener.onAcceptOwe(msg);
                }
            }
        }

        // 网点未欠费且有发件或收件数据时，再判断业务员是否欠费
        if ((!isSiteOwe && sendList.size() > 0) || (!isSiteOwe && acceptList.size() > 0)) {
            // 逐个检测 用户是否欠费，过滤禁止上传的用户
            if (FunctionCheckSwitchManager.getInstance()
                    .check(FunctionCheckSwitchType.USER_OWE)) {
                // 判断用户是否欠费，如果欠费，需要从列表删除
                UserOweCheck.Post post1 = new UserOweCheck.Post();
                // Afterwards the map holds only owing users: empty codes are dropped, non-owing
                // codes are removed, and each owing code keeps its message as the value.
                Iterator<Map.Entry<String, String>> it = userCodes.entrySet().iterator();
                while (it.hasNext()) {
                    String userCode = it.next().getKey();
                    if (TextUtils.isEmpty(userCode)) {
                        it.remove();
                        continue;
                    }
                    post1.userCode = userCode;
                    PostCheckManager.Result result1 = PostCheckManager.check(PostCheckType.USER_OWE_CHECK, post1);
                    // 欠费
                    if (result1.success && ((UserOweCheck.Result)result1.result).isForceBack) {
                        // 欠费状态
                        userCodes.put(userCode, ((UserOweCheck.Result)result1.result).msg);
                    } else {
                        it.remove();
                    }
                }
            } else {
                // With the user-owe switch off, no user counts as owing and nothing is filtered by
                // user.
                userCodes.clear();
            }

            // 判断是否有欠费的用户，0 代表没有
            if (userCodes.size() > 0) {
                // 把收件也放到发件list里一起过滤
                sendList.addAll(acceptList);

                // 手动上传时提示欠费的业务员
                if (mode == UploadMode.MANUAL) {
                    // Codes are joined with no separator, in HashMap iteration order; for example,
                    // codes "01.7" and "01.9" show as "01.701.9" before the owe text.
                    String userCode = "";
                    Iterator<String> it1 = userCodes.keySet().iterator();
                    while (it1.hasNext()) {
                        userCode += it1.next();
                    }
                    showTip(userCode + "业务员欠费,收件,发件无法上传");
                }
                // 移除欠费用户的数据
                for (TUploadPool record : sendList) {
                    // A record is dropped if either its pickup user or its scan user owes.
                    if (userCodes.containsKey(record.getPickupUserCode()) || userCodes.containsKey(record.getScanUserCode())) {
                        // List.remove drops the first element equal to the record.
                        list.remove(record);
                    }
                }

                // 需要判断一下，当前登录用户是否欠费
                Token token = TinySet.get(Token.class);
                // The logged-in user is matched only when a collected code has exactly this
                // company-code.user-code form.
                String key = token.u_company_code + "." + token.u_code;

                // 如果当前登录用户欠费，回调登录用户欠费，否则回调用户欠费
                if (userCodes.containsKey(key)) {
                    for (OnOweInfoCheckListener listener : siteOweList) {
                        listener.onLoginUserOwe(userCodes.get(key));
                    }
                } else {
                    for (OnUserOweCheckListener listener : userOweList) {
                        listener.onUserOwe(userCodes);
                    }
                }
            }
        }
        // Returns the same list instance passed in, minus the filtered records.
        return list;
    }

    /**
     * 显示吐司提示
     */
    private void showTip(String tip) {
        // No toast appears when there is no current activity or it is not a SupportActivity.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof SupportActivity) {
            ((SupportActivity)activity).showToast(tip);
        }
    }

    /**
     * 是否是揽件扫码数据
     */
    private boolean isAcceptScan(int scanType) {
        // Four scan types count as accept (pickup) records.
        return scanType == ScanType.RECEIVE_SCAN.getType() || scanType == ScanType.RECEIVE_WEIGH_SCAN.getType()
                || scanType == ScanType.USER_RECEIVE.getType() || scanType == ScanType.RECEIVE_REAL_NAME.getType();
    }

    /**
     * 是否是发件扫码数据
     */
    private boolean isSendScan(int scanType) {
        // Four scan types count as send records.
        return scanType == ScanType.SEND_SCAN.getType() || scanType == ScanType.BIG_NUM_SEND_SCAN.getType()
                || scanType == ScanType.AVIATION_SEND.getType() || scanType == ScanType.SEND_WEIGH_SCAN.getType();
    }

    /**
     * 注册网点欠费回调
     */
    public void registerSiteOweListener(OnOweInfoCheckListener listener) {
        // Adding the same listener twice makes it notified twice per event.
        siteOweList.add(listener);
    }

    /**
     * 注销网点欠费回调
     */
    public void unregisterSiteOweListener(OnOweInfoCheckListener listener) {
        // Removes one occurrence of the listener.
        siteOweList.remove(listener);
    }

    /**
     * 注册用户欠费回调
     */
    public void registerUserOweListener(OnUserOweCheckListener listener) {
        // Adding the same listener twice makes it notified twice.
        userOweList.add(listener);
    }

    /**
     * 注销用户欠费回调
     */
    public void unregisterUserOweListener(OnUserOweCheckListener listener) {
        // Removes one occurrence of the listener.
        userOweList.remove(listener);
    }
}
