/*
 * Restores a fixed set of stored checkbox flags for the pickup, site and center scan screens, plus
 * the base-info update flags, to true. reset() is the only public entry point and calls one
 * private helper per config class. Every helper reads that class's object with TinySet.get, sets
 * its chosen booleans to true and writes the object back with TinySet.set. Fields a helper doesn't
 * name keep whatever value was stored. Each helper handles a different config class, so their
 * order changes only the order of log lines.
 */
package com.brivitro.pdaunity.component.event.login;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveSendConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendWeightScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptExpressWeighConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptSameCityConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAcceptSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveDispatchConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveScanWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteDispatchConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendScanConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.tinyset.TinySet;

public class ConfigResetHelper {

    /**
     * Log tag passed to XLog.d by the six weight, same-city and arrive-scan helpers; the remaining
     * helpers write no log line.
     */
    private final String TAG = "ConfigResetHelper";

    /**
     * 恢复所有复选框
     */
    public void reset() {
        // 重量复选框
        centerSendWeightReset();

        siteSendWeightReset();

        acceptWeightReset();

        siteArriveScanReset();

        centerArriveScanReset();

        siteSendScanReset();

        siteAcceptSendScanReset();

        centerSendScanReset();

        acceptSameCityReset();

        siteDispatchScanReset();

        siteArriveDispatchScanReset();

        centerArriveWeightReset();

        siteArriveWeightReset();

        centerArriveSendScanReset();

        // Runs last and touches BaseInfoConfig rather than a scan screen, turning on the six
        // update switches it names.
        baseInfoConfigReset();
    }

    /**
     * 揽件称重复选框
     */
    private void acceptWeightReset() {
        // Read-modify-write: the object from TinySet.get is changed in place and then passed to
        // TinySet.set, so only destinationChecked is forced on and every other field is written
        // back as it was read.
        AcceptExpressWeighConfig weighConfig = TinySet.get(AcceptExpressWeighConfig.class);
        weighConfig.destinationChecked = true;
        TinySet.set(weighConfig);

        XLog.d(TAG, "acceptWeightReset");
    }

    /**
     * 揽件同城复选框
     */
    private void acceptSameCityReset() {
        AcceptSameCityConfig sameCityConfig = TinySet.get(AcceptSameCityConfig.class);
        sameCityConfig.destinationChecked = true;
        TinySet.set(sameCityConfig);

        XLog.d(TAG, "acceptSameCityReset");
    }

    /**
     * 网点发件称重复选框
     */
    private void siteSendWeightReset() {
        // Sets two flags; the center send-weight helper below sets these same two plus
        // carHandChecked.
        SiteSendWeightScanConfig siteSendWeightConfig = TinySet.get(SiteSendWeightScanConfig.class);
        siteSendWeightConfig.carSignChecked = true;
        siteSendWeightConfig.packageCodeChecked = true;
        TinySet.set(siteSendWeightConfig);

        XLog.d(TAG, "siteSendWeightReset");
    }

    /**
     * 中心发件称重复选框
     */
    private void centerSendWeightReset() {
        // Sets three flags, more than any other scan config here; carHandChecked appears only in
        // this helper.
        CenterSendWeightScanConfig centerSendWeightConfig = TinySet.get(CenterSendWeightScanConfig.class);
        centerSendWeightConfig.carSignChecked = true;
        centerSendWeightConfig.carHandChecked = true;
        centerSendWeightConfig.packageCodeChecked = true;
        TinySet.set(centerSendWeightConfig);

        XLog.d(TAG, "centerSendWeightReset");
    }

    /**
     * 网点到件扫描复选框
     */
    private void siteArriveScanReset() {
        // Only carSignChecked is set on this arrive-scan config; its destination flags, if any,
        // are left as stored.
        SiteArriveScanConfig siteArriveScanWeightConfig = TinySet.get(SiteArriveScanConfig.class);
        siteArriveScanWeightConfig.carSignChecked = true;
        TinySet.set(siteArriveScanWeightConfig);

        XLog.d(TAG, "siteArriveScanWeightReset");
    }

    /**
     * 中心到件扫描复选框
     */
    private void centerArriveScanReset() {
        CenterArriveScanConfig centerArriveScanWeightConfig = TinySet.get(CenterArriveScanConfig.class);
        centerArriveScanWeightConfig.carSignChecked = true;
        TinySet.set(centerArriveScanWeightConfig);

        XLog.d(TAG, "centerArriveScanWeightReset");
    }

    /**
     * 网点发件扫描复选框
     */
    private void siteSendScanReset() {
        SiteSendScanConfig config = TinySet.get(SiteSendScanConfig.class);
        // This class prefixes its flags with "is" (isCarSignChecked), unlike the weight configs,
        // so each helper must use its own class's field names.
        config.isCarSignChecked = true;
        config.isPackageCodeChecked = true;
        TinySet.set(config);
    }

    /**
     * 网点揽发扫描复选框
     */
    private void siteAcceptSendScanReset() {
        SiteAcceptSendScanConfig config = TinySet.get(SiteAcceptSendScanConfig.class);
        // Uses isDestinationCheck, without the "ed" ending that the pickup configs use for the
        // same kind of flag.
        config.isDestinationCheck = true;
        TinySet.set(config);
    }

    /**
     * 中心发件扫描复选框
     */
    private void centerSendScanReset() {
        CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
        // Only the package-code flag is set for center send scans; car sign is not touched here,
        // unlike the site send scan.
        config.isPackageCodeCheck = true;
        TinySet.set(config);
    }

    /**
     * 网点交接扫描复选框
     */
    private void siteDispatchScanReset() {
        SiteDispatchConfig dispatchConfig = TinySet.get(SiteDispatchConfig.class);
        // SiteArriveDispatchConfig below has a field with this same name, but it is stored under
        // its own class, so both helpers are needed to reset both screens.
        dispatchConfig.isAgencyChecked = true;
        TinySet.set(dispatchConfig);
    }

    /**
     * 网点派件扫描复选框
     */
    private void siteArriveDispatchScanReset() {
        SiteArriveDispatchConfig siteArriveDispatchConfig = TinySet.get(SiteArriveDispatchConfig.class);
        siteArriveDispatchConfig.isAgencyChecked = true;
        TinySet.set(siteArriveDispatchConfig);
    }

    /**
     * 中心到件称重扫描复选框
     */
    private void centerArriveWeightReset() {
        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        // Arrival weight configs reset only destinationChecked; the site variant two helpers below
        // does the same for its own class.
        config.destinationChecked = true;
        TinySet.set(config);
    }

    /**
     * 网点到件称重扫描复选框
     */
    private void siteArriveWeightReset() {
        SiteArriveScanWeightConfig config = TinySet.get(SiteArriveScanWeightConfig.class);
        config.destinationChecked = true;
        TinySet.set(config);
    }

    /**
     * 中心外发单复选框
     */
    private void centerArriveSendScanReset() {
        CenterArriveSendConfig config = TinySet.get(CenterArriveSendConfig.class);
        // This class spells the flag carSignCheck, without the "ed" used by the other car-sign
        // fields.
        config.carSignCheck = true;
        TinySet.set(config);
    }

    /**
     * 基础信息选择复选框
     */
    private void baseInfoConfigReset() {
        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        // The six assignments are independent; any update flag in BaseInfoConfig not listed here
        // keeps its stored value.
        config.updateTransitCompanyInfo = true;
        config.updateTransferCompany = true;
        config.updateCustomerInfo = true;
        config.updateAirSiteInfo = true;
        config.updateThreeCodeInfo = true;
        config.updateAreaCode = true;
        TinySet.set(config);
    }

}
