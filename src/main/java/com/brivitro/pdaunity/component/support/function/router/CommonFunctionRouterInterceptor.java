/*
 * Decides, for each tapped function icon, whether opening that function is intercepted. It can
 * block the function with a toast or dialog, or redirect it through FunctionRouter.jump to a
 * first-use config screen or a base-info update screen, and it returns true whenever it takes
 * over. intercept switches on builder.functionType over site functions first, then center
 * functions, then public functions, and most branches read persisted config objects through
 * TinySet and local tables through DatabaseManager. The arrears check in checkOweInfo calls
 * PostCheckManager synchronously; on a hit it shows a modal dialog from showDialog, whose OK
 * button may jump onward. The helpers checkPosition, isNeedUpdateInfo and checkNetForAccept add
 * feature switches read from FunctionCheckSwitchManager.
 */
package com.brivitro.pdaunity.component.support.function.router;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAirSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveSendConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAutoSortConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendWeightScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSmartArriveScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterUnloadScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptExpressWeighConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptSameCityConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.ArriveSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.ContractAcceptScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAcceptSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAirSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveDispatchConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAutoSortConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteDispatchConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteUnloadScanConfig;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.upload.check.OweInfoCheck;
import com.brivitro.pdaunity.component.upload.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.check.PostCheckType;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * A true result from intercept means the tap is handled here, either blocked or redirected. False
 * means no interception by this class.
 */
public class CommonFunctionRouterInterceptor extends FunctionRouterInterceptor {

  /**
   * Shows msg only when the foreground activity is a SupportActivity. Otherwise the message is
   * dropped silently, while the callers in intercept still return true.
   */
  private static void  showToast(String msg){
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if(activity!=null&&activity instanceof SupportActivity){
            ((SupportActivity) activity).showToast(msg);
        }
    }

    /**
     * 欠费信息检查，命中时弹窗提示并返回true
     *
     * @param icon
     */
    private static boolean checkOweInfo(OweInfoCheck.Post data, FunctionIcon.Builder icon, final String activityName, boolean needUpdate, String updateClzName) {
        // Resolved once so that the same activity both shows and dismisses the progress dialog. It
        // is null when the foreground activity is not a SupportActivity, and then no progress UI
        // appears.
        final SupportActivity activity = ActivityManager.getInstance().getCurrentActivity() instanceof SupportActivity ? (SupportActivity) ActivityManager.getInstance().getCurrentActivity() : null;
        if (activity != null) {
            activity.showProgressDialog();
        }
        // This is a blocking call, and the progress dialog stays up until it returns.
        // result.success is treated as an arrears hit, and only then is result.result cast to
        // OweInfoCheck.Result.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.OWE_INFO_CHECK, data);
        if (activity != null) {
            activity.dismissProgressDialog();
        }
        if (result.success) {
            // A forced return passes an empty target, so the dialog's OK only dismisses it and the
            // function stays closed.
            if (((OweInfoCheck.Result) result.result).isForceBack) {
                // 强制返回
                showDialog(((OweInfoCheck.Result) result.result).msg,icon,"");
            } else {
                // 普通提示
                if (needUpdate && !TextUtils.isEmpty(updateClzName)) {
                    // On a non-forced hit the OK button goes to updateClzName when a config or
                    // update step is pending, for example needUpdate true with a config class
                    // name. Otherwise it goes to the function's own activityName, which also
                    // covers needUpdate true with an empty name.
                    showDialog(((OweInfoCheck.Result) result.result).msg,icon,updateClzName);
                } else {
                    showDialog(((OweInfoCheck.Result) result.result).msg,icon,activityName);
                }
            }
            // Any hit returns true even though the dialog appears later on the UI thread. The
            // caller therefore stops, and any navigation happens only from the dialog button.
            return true;
        }
        // With no hit, or with success false, the caller goes on to its own first-use and
        // base-info checks.
        return false;
    }

    // 弹窗按钮点击的连接点信息，供AlertDialogAOP采集
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass) {
        // Builds the static join point that describes execution of the OK listener's
        // onClick(DialogInterface, int), tagged with the listener's runtime class. The signature
        // strings and the trailing number are fixed values passed through as they are.
        Factory factory = new Factory("CommonFunctionRouterInterceptor.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.component.support.function.router.CommonFunctionRouterInterceptor$1$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 122);
    }

    /**
     * Shows a non-cancelable prompt with a single OK button on the current SupportActivity. If any
     * other activity is in front, nothing is shown at all.
     */
    private static void showDialog(final String msg,final FunctionIcon.Builder builder,final String activityName) {
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if(currentActivity!=null&&currentActivity instanceof SupportActivity){
            final SupportActivity supportActivity = (SupportActivity) currentActivity;
            // Posted to the UI thread so that the dialog is built and shown on the main thread,
            // whichever thread calls showDialog.
            supportActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(supportActivity)
                            .setTitle("提示")
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // Created once per listener, at the moment the dialog is built,
                                // and reused for every click on that button.
                                private final JoinPoint.StaticPart clickPart = makeClickPart(getClass());

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Captures this click, the dialog and the boxed button index
                                    // so the aspect can record them after the handler finishes.
                                    JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // An empty activityName makes the prompt informational
                                        // only. Otherwise the dialog is dismissed first and then
                                        // the jump carries the same builder, so the dialog doesn't
                                        // stay over the next screen.
                                        if (TextUtils.isEmpty(activityName)) {
                                            dialog.dismiss();
                                        } else {
                                            dialog.dismiss();
                                            FunctionRouter.jump(builder,activityName);
                                        }
                                    } finally {
                                        // Runs in finally so that the dialog info is reported to
                                        // AlertDialogAOP even if dismissing or jumping throws.
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            }).show();
                }
            });
        }
    }
    /**
     * Site cases are matched first. Any value they don't match goes to default, which tries the
     * center cases and then the public cases.
     */
    @Override
    boolean intercept(FunctionIcon.Builder builder) {
        // 如果返回true表示拦截
        switch (builder.functionType) {

            // Package creation at a site needs the network. Offline it is blocked with a toast
            // that names the function; online the result is just the send-arrears check, whose OK
            // opens the package scan screen.
            case FunctionType.Site.CREATE_PACKAGE_SCAN:
                if (!NetworkEventManager.getInstance().isAvailable()) {
                    showToast("网络不可用，无法进行" + builder.name);
                    return true;
                } else {
                    OweInfoCheck.Post data = new OweInfoCheck.Post();
                    data.type = FunctionCheckSwitchType.SITE_OWE_SEND;
                    return checkOweInfo(data,
                            builder,
                            "com.brivitro.pdaunity.module.function.site.createpackage.CreatePackageScanActivity",
                            false, "");
                }
                //快递发件
            case FunctionType.Site.SEND_EXPRESS_SCAN:
                // On first use (first true) the arrears dialog's OK leads to the send config
                // screen instead of the scan screen.
                SiteSendScanConfig sendConfig = TinySet.get(SiteSendScanConfig.class);
                OweInfoCheck.Post sendData = new OweInfoCheck.Post();
                sendData.type = FunctionCheckSwitchType.SITE_OWE_SEND;
                if (checkOweInfo(sendData, builder,
                        "com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity",
                        sendConfig.first, "com.brivitro.pdaunity.module.function.site.send.config.SendConfigActivity")) {
                    return  true;
                }
                // With no arrears hit, first use still redirects to config. Once first is false,
                // send scan opens without interception.
                if (sendConfig.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.send.config.SendConfigActivity");
                    return  true;
                }
                return false;
            case FunctionType.Site.ARRIVE_EXPRESS_SCAN:
                //到件
                SiteArriveScanConfig arriveConfig = TinySet.get(SiteArriveScanConfig.class);
                // Arrive scan has only the first-use config redirect, with no arrears or network
                // check.
                if(arriveConfig.first){
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.arrive.config.ArriveConfigActivity");
                    return  true;
                }
                return  false;
            case FunctionType.Site.DISPATCH_EXPRESS_SCAN:
                SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
                Settings settings = TinySet.get(Settings.class);
                // The first-use config redirect takes precedence over the base-info update below.
                if (config.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.dispatch.config.DispatchConfigActivity");
                    return  true;
                }
                BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
                // The update is forced when agency binding is on and login_once_done is set, or
                // whenever updateThreeCodeInfo is set. Example: binding on, login_once_done true,
                // updateThreeCodeInfo false; the flag is cleared and saved, so the next tap is not
                // redirected for this reason.
                if ((config.hasOpenAgencyBinding && settings.login_once_done) || baseInfoConfig.updateThreeCodeInfo) {
                    settings.login_once_done = false;
                    // Persisted before the jump, so the cleared flag is stored whatever the update
                    // screen then does.
                    TinySet.set(settings);
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.dispatch.baseinfo.DispatchPostBaseInfoUpdateActivity");
                    return  true;
                }
                return  false;
            case FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN:
                // Same flow as dispatch scan, using the arrive-dispatch config and its own update
                // screen. It clears the same shared Settings.login_once_done, so after either
                // redirect the other function sees the flag as false until it is set again.
                SiteArriveDispatchConfig dispatchConfig = TinySet.get(SiteArriveDispatchConfig.class);
                Settings settings1 = TinySet.get(Settings.class);
                if (dispatchConfig.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.arrivedispatch.config.ArriveDispatchConfigActivity");
                    return  true;
                }
                BaseInfoConfig baseInfoConfig1 = TinySet.get(BaseInfoConfig.class);
                if ((dispatchConfig.hasOpenAgencyBinding && settings1.login_once_done) || baseInfoConfig1.updateThreeCodeInfo) {
                    settings1.login_once_done = false;
                    TinySet.set(settings1);
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo.DispatchPostBaseInfoUpdateActivity");
                    return  true;
                }
                return  false;
            case FunctionType.Site.AUTO_SORT_EXPRESS_SCAN:
                SiteAutoSortConfig conf = TinySet.get(SiteAutoSortConfig.class);
                // Auto sort at a site has only the first-use config redirect.
                if(conf.first){
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.autosort.config.AutoSortConfigActivity");
                    return  true;
                }
                return false;
            case FunctionType.Site.SITE_ACCEPT_EXPRESS:
                // When the net-check switch is on and the device is offline, checkNetForAccept has
                // already shown a dialog, and the tap is blocked.
                if(checkNetForAccept(builder)){
                    return  true;
                }
                OweInfoCheck.Post data1 = new OweInfoCheck.Post();
                data1.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                // isNeedUpdateInfo is evaluated twice: here to pick the dialog's OK target, and
                // below to decide the redirect when there is no arrears hit.
                if (checkOweInfo(data1,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanActivity",
                        isNeedUpdateInfo(),
                        "com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity")) {
                    return true;
                } else {
                    if (isNeedUpdateInfo()) {
                        // With no arrears hit, a pending JITX/no-point update redirects to the
                        // update screen; otherwise the tap is not intercepted.
                        FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity");
                        return  true;
                    }
                }
                return false;
            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS:
                if(checkNetForAccept(builder)){
                    return  true;
                }
                // The OK target for the arrears dialog is chosen up front. It is the config screen
                // on first use, else the info-update screen if one is needed, else empty with
                // isShowUpdate false, so the OK opens the scan screen.
                ContractAcceptScanConfig config1 = TinySet.get(ContractAcceptScanConfig.class);
                String baseinfoUpdate = "";
                boolean isShowUpdate = false;
                if (config1.first) {
                    baseinfoUpdate = "com.brivitro.pdaunity.module.function.site.contractaccept.config.ContractAcceptConfigActivity";
                    isShowUpdate = true;
                } else {
                    // True when the shared switch test holds, and also when BaseInfoConfig reports
                    // that customer info needs updating.
                    boolean isNeedUpdateInfoT = isNeedUpdateInfoForContractAccept();
                    if (isNeedUpdateInfoT) {
                        baseinfoUpdate = "com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity";
                        isShowUpdate = true;
                    }
                }

                OweInfoCheck.Post data2 = new OweInfoCheck.Post();
                data2.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if (checkOweInfo(data2, builder,
                        "com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity",
                        isShowUpdate, baseinfoUpdate)) {
                    return true;
                }

                // Without an arrears hit the same priority applies directly: config first, then
                // the info update, else no interception.
                if (config1.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.contractaccept.config.ContractAcceptConfigActivity");
                    return  true;
                } else {
                    boolean isNeedUpdateInfoT = isNeedUpdateInfoForContractAccept();
                    if (isNeedUpdateInfoT) {
                        FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity");
                        return  true;
                    }
                }
                return false;
                //快递收来件发件
            case FunctionType.Site.ACCEPT_SEND_SCAN:
                if(checkNetForAccept(builder)){
                    return  true;
                }
                // Mirrors contract acceptance, but uses isNeedUpdateInfo alone, the accept-send
                // screens and the ACCEPT_SEND_OWE check type.
                SiteAcceptSendScanConfig config2 = TinySet.get(SiteAcceptSendScanConfig.class);
                String baseinfoUpdate1 = "";
                boolean isShowUpdate1 = false;
                if (config2.first) {
                    baseinfoUpdate1 = "com.brivitro.pdaunity.module.function.site.acceptsend.config.AcceptSendConfigActivity";
                    isShowUpdate1 = true;
                } else {
                    boolean isNeedUpdateInfoT = isNeedUpdateInfo();
                    if (isNeedUpdateInfoT) {
                        baseinfoUpdate1 = "com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity";
                        isShowUpdate1 = true;
                    }
                }

                OweInfoCheck.Post data3 = new OweInfoCheck.Post();
                data3.type = FunctionCheckSwitchType.ACCEPT_SEND_OWE;
                if (checkOweInfo(data3, builder,
                        "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity",
                        isShowUpdate1, baseinfoUpdate1)) {
                    return true;
                }
                if (config2.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.acceptsend.config.AcceptSendConfigActivity");
                    return  true;
                } else {
                    boolean isNeedUpdateInfoT = isNeedUpdateInfo();
                    if (isNeedUpdateInfoT) {
                        FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity");
                        return  true;
                    }
                }
                return false;
                //快递称重
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN:
                if(checkNetForAccept(builder)){
                    return  true;
                }
                // Same pattern as accept-send, with the weighing screens and the SITE_OWE_ACCEPT
                // check type.
                AcceptExpressWeighConfig config3 = TinySet.get(AcceptExpressWeighConfig.class);
                String baseinfoUpdate2 = "";
                boolean isShowUpdate2 = false;
                if (config3.first) {
                    baseinfoUpdate2 = "com.brivitro.pdaunity.module.function.site.acceptweigh.config.AcceptExpressWeighConfigActivity";
                    isShowUpdate2 = true;
                } else {
                    boolean isNeedUpdateInfoT = isNeedUpdateInfo();
                    if (isNeedUpdateInfoT) {
                        baseinfoUpdate2 = "com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity";
                        isShowUpdate2 = true;
                    }
                }

                OweInfoCheck.Post data4 = new OweInfoCheck.Post();
                data4.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if (checkOweInfo(data4, builder,
                        "com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity",
                        isShowUpdate2, baseinfoUpdate2)) {
                    return true;
                }
                if(config3.first){
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.acceptweigh.config.AcceptExpressWeighConfigActivity");
                    return  true;
                }else{
                    boolean isNeedUpdateInfoT = isNeedUpdateInfo();
                    if (isNeedUpdateInfoT) {
                        FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity");
                        return  true;
                    }
                }
                return false;
            case FunctionType.Site.AIR_SENDING_EXPRESS:
                BaseInfoConfig baseInfoConfig2 = TinySet.get(BaseInfoConfig.class);
                Token token = TinySet.get(Token.class);
                AirSiteInfoTable airSiteInfoTable = DatabaseManager.get(AirSiteInfoTable.class);
                // The site counts as an air site when the login token's company code is found in
                // the local air-site table. Otherwise the tap is blocked unless updateAirSiteInfo
                // is set, in which case it carries on to the checks below.
                if(airSiteInfoTable.findByCode(token.u_company_code)==null){
                    // 不是航空站点
                    if(!baseInfoConfig2.updateAirSiteInfo){
                        showToast("非航空站点，无法进行" + builder.name);
                        return true;
                    }
                }
                SiteAirSendScanConfig config4 = TinySet.get(SiteAirSendScanConfig.class);
                OweInfoCheck.Post data5 = new OweInfoCheck.Post();
                data5.type = FunctionCheckSwitchType.SITE_OWE_SEND;
                // Here the non-first-use OK target is the air-send base-info update screen rather
                // than a scan screen.
                if (checkOweInfo(data5, builder,
                        "com.brivitro.pdaunity.module.function.site.airsend.baseinfo.AirSendBaseinfoUpdateActivity",
                        config4.first,
                        "com.brivitro.pdaunity.module.function.site.airsend.config.AirSendConfigActivity")) {
                    return true;
                }
                if (config4.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.airsend.config.AirSendConfigActivity");
                    return  true;
                }
                return false;
                //快递到件称重
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN:
               SiteArriveScanWeightConfig weightconfig = TinySet.get(SiteArriveScanWeightConfig.class);
                // Arrive weighing at a site has only the first-use config redirect.
                if(weightconfig.first){
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.arriveweight.config.ScanConfigActivity");
                    return  true;
                }
                return  false;
                //快递发件称重
            case FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN:
                // Same flow as site send scan, but with the send-weighing config and screens.
                SiteSendWeightScanConfig ssConfig = TinySet.get(SiteSendWeightScanConfig.class);
                OweInfoCheck.Post sendwData = new OweInfoCheck.Post();
                sendwData.type = FunctionCheckSwitchType.SITE_OWE_SEND;
                if (checkOweInfo(sendwData, builder,
                        "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity",
                        ssConfig.first, "com.brivitro.pdaunity.module.function.site.sendweight.config.SendWeightConfigActivity")) {
                    return  true;
                }
                if (ssConfig.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.sendweight.config.SendWeightConfigActivity");
                    return  true;
                }
                return false;
            case FunctionType.Site.REPAIR_RECEIVE:
            case FunctionType.Site.LEAVE_FACTORY:
            case FunctionType.Site.RECYCLE_BAG_SCRAP_SACN:
                // 工厂
                Token token_ = TinySet.get(Token.class);
                if (!token_.u_company_has_rfid_factory) {
                    showToast("当前网点无法使用该功能!");
                    return true;
                }
                return false;
             //快递到件派件
            case FunctionType.Site.ARRIVE_SEND_SCAN:
                // Same flow as site send scan, but with the arrive-send config and screens and the
                // SITE_OWE_SEND check type.
                ArriveSendScanConfig asconf = TinySet.get(ArriveSendScanConfig.class);
                OweInfoCheck.Post asdata = new OweInfoCheck.Post();
                asdata.type = FunctionCheckSwitchType.SITE_OWE_SEND;
                if (checkOweInfo(asdata,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity",
                        asconf.first,
                        "com.brivitro.pdaunity.module.function.site.arrivesend.config.ArriveSendConfigActivity")) {
                    return true;
                }
                if (asconf.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.arrivesend.config.ArriveSendConfigActivity");
                    return true;
                }
                return false;

            case FunctionType.Site.REAL_NAME_RECEIVE://实名收件
                // There is no config or update step, so needUpdate is false and the intercept
                // result equals the arrears check result.
                OweInfoCheck.Post realAccData = new OweInfoCheck.Post();
                realAccData.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if(checkOweInfo(realAccData,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.contractaccept.realname.RealNameReceiveActivity",
                        false, "")){
                    return true;
                }
                return false;
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN://同城收件
                if(checkNetForAccept(builder)){
                    return  true;
                }
                OweInfoCheck.Post samecityData = new OweInfoCheck.Post();
                // Only the first-use config feeds the dialog target here; same-city acceptance has
                // no base-info update step.
                AcceptSameCityConfig acceptSameCityConfig = TinySet.get(AcceptSameCityConfig.class);
                String acceptsamecityBaseup = "";
                boolean isacceptsamecityBaseup = false;
                if (acceptSameCityConfig.first) {
                    acceptsamecityBaseup = "com.brivitro.pdaunity.module.function.site.acceptsamecity.config.AcceptSameCityConfigActivity";
                    isacceptsamecityBaseup = true;
                }
                samecityData.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if(checkOweInfo(samecityData,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity",
                        isacceptsamecityBaseup, acceptsamecityBaseup)){
                    return true;
                }
                if (acceptSameCityConfig.first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.acceptsamecity.config.AcceptSameCityConfigActivity");
                    return  true;
                }

                return false;
            case FunctionType.Site.RECYCLE_BOX_ACCEPT:
                if(checkNetForAccept(builder)){
                    return  true;
                }
                //周转箱收件
                OweInfoCheck.Post recycleboxData = new OweInfoCheck.Post();
                // After the net check, the result is just the accept-arrears check, with the OK
                // opening the turnover-box scan screen.
                recycleboxData.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if(checkOweInfo(recycleboxData,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan.RecycleBoxAcceptActivity",
                        false, "")){
                    return true;
                }
                return false;
            case FunctionType.Site.HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN:
                if(checkNetForAccept(builder)){
                    return  true;
                }
                // Same as turnover-box acceptance: net check, then the accept-arrears check with
                // no update step.
                OweInfoCheck.Post huaqiangData = new OweInfoCheck.Post();
                huaqiangData.type = FunctionCheckSwitchType.SITE_OWE_ACCEPT;
                if(checkOweInfo(huaqiangData,
                        builder,
                        "com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighActivity",
                        false, "")){
                    return true;
                }
                return false;
            case FunctionType.Site.UNLOAD_CAR_SACN: // 卸车扫描: the scan items are chosen on the first start
                // Reads the config inline, and only its first-use flag matters.
                if (TinySet.get(SiteUnloadScanConfig.class).first) {
                    FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.site.unload.config.UnloadCarConfigActivity");
                    return true;
                }
                return false;
            case FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN:
                // Always redirected to the return-object base-info screen, so this case is
                // intercepted on every tap.
                FunctionRouter.jump(builder,"com.brivitro.pdaunity.module.function.site.backdispatch.baseinfo.ReturnObjectBaseinfoUpdateActivity");
                return true;

            default:
                // Every center case below returns, so the public switch after it runs only when no
                // center case matched.
                switch (builder.functionType) {

                    case FunctionType.Center.CREATE_PACKAGE_SCAN:// 大票建包
                        if (!NetworkEventManager.getInstance().isAvailable()) {
                            showToast("网络不可用，无法进行" + builder.name);
                            return true;
                        }
                        // Offline blocks the tap with a toast. Online, the job-binding position
                        // check for big-number send scans decides.
                        return checkPosition(ScanType.BIG_NUM_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.createpackage.baseinfo.CreatePackageBaseInfoUpdateActivity");

                    case FunctionType.Center.SEND_EXPRESS_SCAN:// 集中发件
                        CenterSendScanConfig centerSendScanConfig = TinySet.get(CenterSendScanConfig.class);
                        // First use opens config and returns true through the shared return below.
                        // After that, the position check decides.
                        if (centerSendScanConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.send.config.SendConfigActivity");
                        } else {
                            return checkPosition(ScanType.SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.send.baseinfo.SendBaseInfoUpdateActivity");
                        }
                        return true;
                    case FunctionType.Center.ARRIVE_EXPRESS_SCAN:// 集中到件
                        CenterArriveScanConfig centerArriveScanConfig = TinySet.get(CenterArriveScanConfig.class);
                        if (centerArriveScanConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.arrive.config.ArriveConfigActivity");
                            return true;
                        } else {
                            // After first use, interception depends on whether positions exist for
                            // the arrive scan type.
                            return checkPosition(ScanType.ARRIVE_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.arrive.baseinfo.ArriveBaseInfoUpdateActivity");
                        }
                    case FunctionType.Center.AUTO_SORT_EXPRESS_SCAN:
                        CenterAutoSortConfig autoSortConfig = TinySet.get(CenterAutoSortConfig.class);
                        if (autoSortConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.autosort.config.AutoSortConfigActivity");
                            return true;
                        }
                        return false;
                    case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN:
                        CenterArriveScanWeightConfig arriveWeightConfig = TinySet.get(CenterArriveScanWeightConfig.class);
                        if (arriveWeightConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.arriveweight.config.ScanConfigActivity");
                            return  true;
                        }
                        // After first use, routing depends on job-binding positions for the
                        // arrive-weigh scan type.
                        return  checkPosition(ScanType.ARRIVE_WEIGH_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.arriveweight.baseinfo.BaseinfoUpdateActivity");
                    case FunctionType.Center.CENTER_ARRIVE_SEND_SCAN:
                        CenterArriveSendConfig sconfig = TinySet.get(CenterArriveSendConfig.class);
                        if (sconfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.arrivesend.config.ArriveSendConfigActivity");
                            return  true;
                        }
                        // After first use, routing depends on job-binding positions for the
                        // arrive-send scan type.
                        return  checkPosition(ScanType.ARRIVE_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.arrivesend.baseinfo.ArriveSendBaseInfoUpdateActivity");

                    case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN:
                        CenterSmartArriveScanConfig uconfig = TinySet.get(CenterSmartArriveScanConfig.class);
                        // Smart arrive has only the first-use config redirect.
                        if (uconfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.smartarrive.config.SmartArriveConfigActivity");
                            return true;
                        }
                        return false;

                    case FunctionType.Center.LOAD_CAR_SCAN: // 发车扫描
                        MyFunction myFunction = TinySet.get(MyFunction.class);
                        // Only version_model 2 uses the position check; any other model is not
                        // intercepted.
                        if (myFunction.version_model == 2) {
                            return checkPosition(ScanType.TRUCK_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.loadcar.baseinfo.LoadCarBaseInfoUpdateActivity");
                        } else {
                            return false;
                        }
                    case FunctionType.Center.CENTER_BRANCH_SEND_CAR: //分拨发车扫描
                        // Unconditional position check for branch truck-send scans.
                        return  checkPosition(ScanType.BRANCH_TRUCK_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.branchsendcar.baseinfo.BranchSendCarBaseInfoUpdateActivity");



                    case FunctionType.Center.UNLOAD_CAR_SACN: // 卸车扫描
                        CenterUnloadScanConfig unloadConfig = TinySet.get(CenterUnloadScanConfig.class);
                        if (unloadConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.unload.config.UnloadCarConfigActivity");
                            return true;
                        } else if (unloadConfig.showAreaCode && TinySet.get(BaseInfoConfig.class).updateAreaCode) {
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.baseinfo.AreaCodeBaseinfoUpdateActivity").jump();
                            return true;
                        } else if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                            // With job binding on, the unload and branch-truck-unload position
                            // lists must both be non-empty. If either is null or empty, the user
                            // goes to the area-code update screen; for example, 3 unload positions
                            // and 0 branch positions still redirects.
                            final List<TPositionInfo> positionInfos = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.UNLOAD_CAR_SACN.getType());
                            final List<TPositionInfo> subPositionInfos = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.BRANCH_TRUCK_UNLOAD_SCAN.getType());
                            if (positionInfos == null || positionInfos.size() == 0 || subPositionInfos == null || subPositionInfos.size() == 0) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.baseinfo.AreaCodeBaseinfoUpdateActivity").jump();
                                return true;
                            }
                            return false;
                        } else {
                            return false;
                        }
                    case FunctionType.Center.SEND_CAR_NEW:
                        MyFunction sendCarFunction = TinySet.get(MyFunction.class);
                        // Same version_model gate as load car scan, but with its own update
                        // screen.
                        if (sendCarFunction.version_model == 2) {
                            return checkPosition(ScanType.TRUCK_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.center.sendcar.baseinfo.SendCarBaseInfoUpdateActivity");
                        }
                        return false;
                    case FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN: // 发件称重
                        CenterSendWeightScanConfig sendWeightScanConfig = TinySet.get(CenterSendWeightScanConfig.class);
                        // Center send weighing has only the first-use config redirect.
                        if (sendWeightScanConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.sendweight.config.SendWeightConfigActivity");
                            return true;
                        }
                        return false;
                    case FunctionType.Center.AIR_SENDING_EXPRESS: // 航空集中发件
                        BaseInfoConfig centerBaseInfoConfig = TinySet.get(BaseInfoConfig.class);
                        Token centerToken = TinySet.get(Token.class);
                        AirSiteInfoTable centerAirSiteInfoTable = DatabaseManager.get(AirSiteInfoTable.class);
                        // Same air-site gate as the site case, but with no arrears check
                        // afterwards.
                        if(centerAirSiteInfoTable.findByCode(centerToken.u_company_code)==null){
                            // 不是航空站点
                            if(!centerBaseInfoConfig.updateAirSiteInfo){
                                showToast("非航空站点，无法进行" + builder.name);
                                return true;
                            }
                        }
                        CenterAirSendScanConfig centerAirSendScanConfig = TinySet.get(CenterAirSendScanConfig.class);
                        if (centerAirSendScanConfig.first) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.center.airsend.config.AirSendConfigActivity");
                            return true;
                        }
                        return false;
                }

                // Public functions, reached only when neither the site switch nor the center
                // switch returned.
                switch (builder.functionType) {
                    case FunctionType.Pub.TURN_ORDER_SCAN:
                        // 转单扫描
                        if (TinySet.get(BaseInfoConfig.class).updateTransitCompanyInfo) {
                            FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.pub.turnorder.baseinfo.TurnOrderBaseInfoUpdateActivity");
                            return true;
                        }
                        return false;

                    case FunctionType.Center.ILLEGAL_UPLOAD_REPORT:
                        // 违禁品上报
                        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SHOW_ILLEGAL_REPORT)) {
                            showToast("该功能已停用,有疑问请联系总部技术支持部");
                        } else {
                            return false;
                        }
                        return true;

                    case FunctionType.Pub.EXPRESS_RECEIPT_SCAN:
                        // Without the built-in printer, the tap is blocked with a message-only
                        // dialog. With it, the EXPRESS_RECEIPT_SCAN_ROLLBACK switch forces this
                        // receipt scan activity and intercepts; otherwise the tap is not
                        // intercepted.
                        if (!PrinterManager.getInstance().isEnable()) {//判断是否为内置打印
                            showDialog("当前Android版本巴枪不支持该功能,请使用其他巴枪",builder,"");
                            return true;
                        } else {
                            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.EXPRESS_RECEIPT_SCAN_ROLLBACK)) {
                                XLog.d("router", "快件招领降级...");
                                FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanActivity");
                                return true;
                            } else {
                                return false;
                            }
                        }

                    case FunctionType.Pub.QUESTION_EXPRESS_SCAN:
                        // Always redirected to the problem base-info screen.
                        FunctionRouter.jump(builder, "com.brivitro.pdaunity.module.function.pub.problemscan.baseinfo.ProblemBaseInfoUpdateActivity");
                        return true;

                    case FunctionType.Pub.SEND_CAR_SCAN:
                        MyFunction function = TinySet.get(MyFunction.class);
                        // For version_model 2, the tap is blocked with a dialog when
                        // SEND_CAR_CHECK is off, and goes to the position check when it is on.
                        // Other models are not intercepted.
                        if (function.version_model == 2) {
                            if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_CHECK)) {
                                showDialog("该功能已停用,请使用新发车扫描!",builder,"");
                            } else {
                                return checkPosition(ScanType.TRUCK_SEND_SCAN.getType(), builder, "com.brivitro.pdaunity.module.function.pub.sendcar.baseinfo.SendCarBaseInfoUpdateActivity");
                            }
                        } else {
                            return false;
                        }
                        return true;
                    // The print functions are blocked by a dialog when the built-in printer isn't
                    // enabled. With the printer enabled they leave the switch, and the method
                    // returns false.
                    case FunctionType.Pub.PINRT_REJECT_SCAN:
                    case 30013:
                    case FunctionType.Pub.PINRT_LIMIT_SCAN:
                        if (!PrinterManager.getInstance().isEnable()) {//判断是否为内置打印
                            showDialog("当前Android版本巴枪不支持该功能,请使用其他巴枪",builder,"");
                            return true;
                        }
                }
                // Reached by any value in default that no center or public case returned for.
                break;
        }

        // Reached only through the break in default, because every site case returns on its own.
        return false;
    }

    /**
     * Returns true only when the JOB_BINDING switch is on and the local position table has no rows
     * of the given scan type, after jumping to target. Example: switch on with 0 rows for
     * SEND_SCAN gives the update screen and true. With the switch off, no query is made.
     */
    private boolean checkPosition(int type, FunctionIcon.Builder builder, String target) {
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            return false;
        }

        final List<TPositionInfo> positionInfos = DatabaseManager.get(PositionInfoTable.class).findDatasByType(type);
        if (positionInfos.size() == 0) {
            FunctionRouter.jump(builder, target);
            return true;
        }
        return false;
    }


    private boolean isNeedUpdateInfo() {
        // && binds tighter than ||, so this reads as (JITX check on and online check off) or
        // no-point check on. For example, JITX on, online on and no-point off give false.
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK);
    }

    /**
     * 合作客户收件 校验信息
     */
    private boolean isNeedUpdateInfoForContractAccept( ) {
        BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
        // A missing BaseInfoConfig counts as needing a customer-info update.
        boolean updateCustomerInfo = baseInfoConfig != null ? baseInfoConfig.updateCustomerInfo : true;
        return isNeedUpdateInfo() || updateCustomerInfo;
    }

    /**
     * 收件前判断网络
     *
     * @param builder
     */
    private boolean checkNetForAccept(FunctionIcon.Builder builder){
        // Connectivity matters only while the NET_CHECK_ACCEPT switch is on. Offline, a dialog
        // with an empty target is shown, so OK only dismisses it and the caller returns true.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NET_CHECK_ACCEPT)) {
            if(!NetworkEventManager.getInstance().isAvailable()){
                showDialog("该巴枪网络已断开，请连接网络后再进行收件扫描操作",builder,"");
              return true;
            }
        }
      return false;
    }

}
