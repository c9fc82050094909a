/*
 * Turns one stored upload record, or a merged group of them, into the ordered label/value rows
 * that a scan detail view shows, as a list of AbsScanDetail.Value. The three static create
 * overloads differ in what picks the layout: a FunctionType scene number, the record's own
 * ScanType (with upload-state header rows in front), or, for unload scenes, a MergeItem that
 * groups several TUploadPool records. Each call builds a new ArrayList from the record's getters,
 * formatting site and person pairs as "name(code)" and times through DateUtils.getSpecYmdHms. A
 * few branches decode the record's extend JSON with fastjson or GsonUtils, and arrive branches ask
 * the CheckRuleManager singleton which label to use. No state is kept between calls, so they can
 * be made in any order.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.data.detail;

import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.geenk.device.tool.GsonUtils;
import com.brivitro.pdaunity.component.db.extend.RealNameReceiveExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.AbsScanDetail;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static builders and no fields. Callers pick the overload that matches what they hold:
 * a single record plus a scene, a single record alone, or a merged group plus a scene.
 */
public class ScanDetailFactory {

    /**
     * Builds the rows for one record under a given scene number, a FunctionType.Pub, Center or
     * Site constant or a bare literal. The scene alone picks the branch. In two shared branches
     * the record's scan type then splits the layout further. Rows are added in display order, so
     * reordering add calls changes what the user sees.
     */
    public static List<AbsScanDetail.Value> create(TUploadPool pool, int sceneType) {
        List<AbsScanDetail.Value> list = new ArrayList<>();
        // Resolved before the switch, so it runs for every scene, including branches that print
        // fixed label text instead of scanType.getDesc().
        ScanType scanType = ScanType.valueOf(pool.getScanType());
        // There is no default case, so a scene number that no case matches returns an empty list.
        // Most branches open with the record's main code in colour 0xFF3B84FF for both name and
        // value, followed by a name-only row.
        switch (sceneType) {

            // Both scenes share a three-row layout: the waybill number, the scan-type label, and
            // the scan time.
            case FunctionType.Pub.RETURN_MODIFY_SCAN:
            case FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                // A name-only row: the value is null and the text is the scan type's description,
                // placed with CENTER_VERTICAL | RIGHT in colour 0xFF333333. The same construction
                // recurs as the second row of most branches.
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // getBillCode() is used twice here, as the 单号 headline and again as the 原单号 row, and
            // the 新单号 row comes from getTranferBillCode(). All three rows are added even when the
            // transfer fields are empty.
            case FunctionType.Pub.TURN_ORDER_SCAN:
                list.add(new AbsScanDetail.Value("单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("转单公司", pool.getTranferCompany(), true));
                list.add(new AbsScanDetail.Value("新单号", pool.getTranferBillCode(), true));
                list.add(new AbsScanDetail.Value("原单号", pool.getBillCode(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // This scene is keyed by batch number, not bill code, so the highlighted headline
            // holds getBatchNum().
            case FunctionType.Pub.ARRIVE_SITE_SCAN:
                list.add(new AbsScanDetail.Value("批次号", pool.getBatchNum()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // The problem type name and description rows are added unconditionally, so an empty
            // problem field still yields a labelled row.
            case FunctionType.Pub.QUESTION_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("问题类型", pool.getProblemTypeName(), true));
                list.add(new AbsScanDetail.Value("问题原因", pool.getProblemDesc(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Three car-loading scenes share one layout: a car headline, fixed route and car-sign
            // rows, then optional rows appended only when their field is non-empty.
            case FunctionType.Pub.SEND_CAR_SCAN:
            case FunctionType.Center.LOAD_CAR_SCAN:
            case FunctionType.Center.SEND_CAR_NEW:
                // The headline here has no highlight colours. TextUtils.isNotEmpty on the car
                // number decides which getter supplies the value.
                list.add(new AbsScanDetail.Value("车牌号", TextUtils.isNotEmpty(pool.getCarNum()) ? pool.getCarNum() : pool.getTailName()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                // The "%s(%s)" format gives "name(code)"; for example a next-site name "Hub A"
                // with code "021" becomes "Hub A(021)". Java's formatter prints a null argument as
                // "null", so a missing site shows as "null(null)".
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                // Formatting a single value with "%s" still turns a null line name into the text
                // "null" rather than leaving the value null.
                list.add(new AbsScanDetail.Value("线路", String.format(Locale.CHINESE, "%s", pool.getCarLinkName()), true));
                list.add(new AbsScanDetail.Value("车签号", pool.getCarSign(), true));
                // The four optional rows keep a fixed order: trailer, batch number, original car
                // sign, surplus volume. The last three use gravity CENTER_VERTICAL without a
                // horizontal flag and set the name colour 0xFF333333.
                if (TextUtils.isNotEmpty(pool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", pool.getTailName(), true));
                if (TextUtils.isNotEmpty(pool.getBatchNum()))
                    list.add(new AbsScanDetail.Value("批次号", pool.getBatchNum(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(pool.getOriginCarSign()))
                    list.add(new AbsScanDetail.Value("原车签", pool.getOriginCarSign(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(pool.getSurplusVolume()))
                    list.add(new AbsScanDetail.Value("剩余仓", pool.getSurplusVolume(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                // In this layout the scan time comes last, after every optional row.
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // This scene is matched by a bare numeric literal rather than a named FunctionType
            // constant. It shows the transfer company but neither the new nor the original number.
            case 30013:
                list.add(new AbsScanDetail.Value("单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("转单公司", pool.getTranferCompany(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Center and Site weigh-send scenes share one branch that splits on the record's own
            // scan type, not on the scene.
            case FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN:
                // Records whose scan type equals BIG_NUM_SEND_SCAN get a short package layout. For
                // example, an empty package code with bill code "B1" shows "B1" under 包号, because
                // the headline falls back to the bill code.
                if (pool.getScanType() == ScanType.BIG_NUM_SEND_SCAN.getType()) {
                    list.add(new AbsScanDetail.Value("包号", TextUtils.isEmpty(pool.getPackageCode()) ? pool.getBillCode() : pool.getPackageCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                } else {
                    // All other scan types get the waybill layout. Its weight row, added only when
                    // non-empty, shows getWeight() as stored, with no unit appended.
                    list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                    if (TextUtils.isNotEmpty(pool.getWeight()))
                        list.add(new AbsScanDetail.Value("重量", pool.getWeight()));
                    list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                    // Package, eco-bag, car-sign and trailer rows appear only when their field is
                    // non-empty per TextUtils.isNotEmpty, so the row count varies between 5 and 9.
                    if (TextUtils.isNotEmpty(pool.getPackageCode()))
                        list.add(new AbsScanDetail.Value("包号", pool.getPackageCode(), true));
                    if (TextUtils.isNotEmpty(pool.getRfidCode()))
                        list.add(new AbsScanDetail.Value("环保袋", pool.getRfidCode(), true));
                    if (TextUtils.isNotEmpty(pool.getCarSign()))
                        list.add(new AbsScanDetail.Value("车签号", pool.getCarSign(), true));
                    // The trailer row joins name and code as "name(code)". The code part is
                    // printed even when it is null, in which case it reads "(null)".
                    if (TextUtils.isNotEmpty(pool.getTailName()))
                        list.add(new AbsScanDetail.Value("车挂号", String.format(Locale.CHINESE, "%s(%s)", pool.getTailName(), pool.getTailCode()), true));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                }
                break;

            // 到发扫描
            case FunctionType.Center.CENTER_ARRIVE_SEND_SCAN:
            // Center and Site arrive-send scenes share this branch. The headline prefers the bill
            // code and uses the package code only when the bill code is empty, which is the
            // reverse of the package headline in the weigh-send branch.
            case FunctionType.Site.ARRIVE_SEND_SCAN:
                list.add(new AbsScanDetail.Value("运单号", TextUtils.isEmpty(pool.getBillCode()) ? pool.getPackageCode() : pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                // The label is fixed text here, not scanType.getDesc(), so it stays the same
                // whatever scan type the record carries.
                list.add(new AbsScanDetail.Value("到发扫描", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                // Both the previous and the next site are always added in "name(code)" form, even
                // when empty.
                list.add(new AbsScanDetail.Value("上一站", String.format(Locale.CHINESE, "%s(%s)", pool.getLastSiteName(), pool.getLastSiteCode()), true));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                // The weight gets a space and unit, so "2.5" becomes "2.5 kg". The row is skipped
                // when the weight is empty.
                if (!TextUtils.isEmpty(pool.getWeight()))
                    list.add(new AbsScanDetail.Value("重    量", pool.getWeight() + " kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Branch-send-car scenes show getCarNum() with no trailer fallback and no highlight
            // colours. The route row appears only when the line name is non-empty.
            case FunctionType.Center.CENTER_BRANCH_SEND_CAR:
            case FunctionType.Site.SITE_BRANCH_SEND_CAR:
                list.add(new AbsScanDetail.Value("车牌号", pool.getCarNum()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                if (!TextUtils.isEmpty(pool.getCarLinkName()))
                    list.add(new AbsScanDetail.Value("线路", String.format(Locale.CHINESE, "%s", pool.getCarLinkName()), true));
                if (TextUtils.isNotEmpty(pool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", pool.getCarSign(), true));
                if (TextUtils.isNotEmpty(pool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", pool.getTailName(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Recycle-box acceptance shows the shift, item, pickup user and weight rows
            // unconditionally. The recycle box code row is added only when it is non-empty.
            case FunctionType.Site.RECYCLE_BOX_ACCEPT:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", pool.getItemName()));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getPickupUserName(), pool.getPickupUserCode())));
                // Plain string concatenation appends "kg" with no space, and a null weight becomes
                // "nullkg".
                list.add(new AbsScanDetail.Value("重量", pool.getWeight() + "kg"));
                if (!TextUtils.isEmpty(pool.getRecycleBoxCode()))
                    list.add(new AbsScanDetail.Value("循环箱", pool.getRecycleBoxCode(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // The layout for back-scan dispatch is repeated under BACK_SCAN_DISPATCH_SCAN in the
            // scan-type overload, so a change to one usually needs the same change in the other.
            case FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode())
                        .setNameColor(0xFF3B84FF)
                        .setValueColor(0xFF3B84FF));

                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));

                // The previous-site row puts the code first, joined to the name by two spaces,
                // such as "021  Hub A". It is shown only when the last site code is non-empty.
                if (!TextUtils.isEmpty(pool.getLastSiteCode()))
                    list.add(new AbsScanDetail.Value("上一站", pool.getLastSiteCode() + "  " + pool.getLastSiteName(), true));

                // The 退件对象 row takes its value from getCarLinkName(), the same getter the car
                // branches use for 线路.
                list.add(new AbsScanDetail.Value("退件对象", pool.getCarLinkName(), true));

                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getDispatchUserName(), pool.getDispatchUserCode()), true));

                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Four package and send scenes use the same BIG_NUM_SEND_SCAN split as the weigh-send
            // branch, but with fewer optional rows and no weight.
            case FunctionType.Center.CREATE_PACKAGE_SCAN:
            case FunctionType.Center.SEND_EXPRESS_SCAN:
            case FunctionType.Site.CREATE_PACKAGE_SCAN:
            case FunctionType.Site.SEND_EXPRESS_SCAN:
                if (pool.getScanType() == ScanType.BIG_NUM_SEND_SCAN.getType()) {
                    list.add(new AbsScanDetail.Value("包号", TextUtils.isEmpty(pool.getPackageCode()) ? pool.getBillCode() : pool.getPackageCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                } else {
                    list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                    // The package and car-sign rows here use the two-argument Value constructor,
                    // while the eco-bag and next-site rows pass true as a third argument.
                    if (TextUtils.isNotEmpty(pool.getPackageCode()))
                        list.add(new AbsScanDetail.Value("包号", pool.getPackageCode()));
                    if (TextUtils.isNotEmpty(pool.getCarSign()))
                        list.add(new AbsScanDetail.Value("车签号", pool.getCarSign()));
                    if (!TextUtils.isEmpty(pool.getRfidCode()))
                        list.add(new AbsScanDetail.Value("环保袋", pool.getRfidCode(), true));
                    list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                }
                break;

            // Center and Site arrive scans share this branch.
            case FunctionType.Center.ARRIVE_EXPRESS_SCAN:
            case FunctionType.Site.ARRIVE_EXPRESS_SCAN:
                // CheckRuleManager is asked on every call whether the bill code matches a package
                // code. A match labels the headline 包袋号, anything else 运单号, and the value is the
                // bill code in both cases.
                String text = CheckRuleManager.getInstance().checkPackageCode(pool.getBillCode()) ? "包袋号" : "运单号";
                list.add(new AbsScanDetail.Value(text, pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", pool.getItemName()));
                // The car-sign and zone rows are optional. The previous site is always shown in
                // "name(code)" form after them.
                if (TextUtils.isNotEmpty(pool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", pool.getCarSign()));
                if (TextUtils.isNotEmpty(pool.getZoneBitCode()))
                    list.add(new AbsScanDetail.Value("区位码", pool.getZoneBitCode()));
                list.add(new AbsScanDetail.Value("上一站", String.format(Locale.CHINESE, "%s(%s)", pool.getLastSiteName(), pool.getLastSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Auto-sort scenes are headed by the sort line, not a waybill, and then show the sort
            // outlet.
            case FunctionType.Center.AUTO_SORT_EXPRESS_SCAN:
            case FunctionType.Site.AUTO_SORT_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("分拣线", pool.getSortLine()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("分拣口", pool.getSortCode()));
                // Exactly one of the package-code and car-sign rows is added. The car sign is
                // shown only when the package code is empty, even if the car sign is empty too.
                if (TextUtils.isNotEmpty(pool.getPackageCode()))
                    list.add(new AbsScanDetail.Value("包袋号", pool.getPackageCode()));
                else
                    list.add(new AbsScanDetail.Value("车签号", pool.getCarSign()));
                if (!TextUtils.isEmpty(pool.getRfidCode()))
                    list.add(new AbsScanDetail.Value("环保袋", pool.getRfidCode(), true));
                // The label reads 上传时间, but the value still comes from getScanTime().
                list.add(new AbsScanDetail.Value("上传时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 航空到件
            case FunctionType.Center.AIR_ARRIVE_EXPRESS:
            case FunctionType.Site.AIR_ARRIVE_EXPRESS:
                // As in the arrive-send branch, the bill code is preferred and the package code
                // fills in when it is empty. Only three rows are built.
                list.add(new AbsScanDetail.Value("运单号", TextUtils.isEmpty(pool.getBillCode()) ? pool.getPackageCode() : pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("航空到件", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Air-sending scenes show the freight forwarder and the batch number unconditionally.
            case FunctionType.Center.AIR_SENDING_EXPRESS:
            case FunctionType.Site.AIR_SENDING_EXPRESS:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("货    代", pool.getFreightForwardingName()));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("批次号", pool.getBatchNum(), true));
                // A null weight shows as an empty string. Any other value gets "kg" appended with
                // no space, so "12" becomes "12kg".
                list.add(new AbsScanDetail.Value("重量", pool.getWeight() == null ? "" : pool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Center and Site arrive-weigh scenes share this layout. Destination and car-sign rows
            // are added only when non-empty.
            case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("上一站", String.format(Locale.CHINESE, "%s(%s)", pool.getLastSiteName(), pool.getLastSiteCode()), true));
                if (!TextUtils.isEmpty(pool.getDestinationSiteCode()))
                    list.add(new AbsScanDetail.Value("目的地", String.format(Locale.CHINESE, "%s(%s)", pool.getDestinationSiteName(), pool.getDestinationSiteCode()), true));
                if (!TextUtils.isEmpty(pool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", pool.getCarSign(), true));
                // The volume-weight and dimensions rows are added or skipped as a pair, keyed only
                // on the volume weight, so dimensions never appear alone.
                if (!TextUtils.isEmpty(pool.getVolumeWeight())) {
                    list.add(new AbsScanDetail.Value("抛    重", pool.getVolumeWeight() + " kg"));
                    list.add(new AbsScanDetail.Value("体    积", pool.getDimensions(), true));
                }
                // The weight row is always present. It is empty for a null weight and otherwise
                // gets " kg", so "3" becomes "3 kg".
                list.add(new AbsScanDetail.Value("重    量", pool.getWeight() == null ? "" : pool.getWeight() + " kg"));
                // The Bluetooth weight row is added only when non-empty here. The scan-type
                // overload always adds it.
                if (TextUtils.isNotEmpty(pool.getBleWeight()))
                    list.add(new AbsScanDetail.Value("蓝牙重", pool.getBleWeight() + " kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Smart arrive shows the shift and item, and the weight only when it is non-empty,
            // with "kg" appended.
            case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", pool.getItemName()));
                if (!TextUtils.isEmpty(pool.getWeight()))
                    list.add(new AbsScanDetail.Value("重量", pool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 地磅称重
            case FunctionType.Center.WEIGH_BRIDGE_SCAN:
                // For the weigh-bridge scene, the record's upload API type decides how its extend
                // JSON string is decoded. If the type matches neither weigh-bridge value, no row
                // is added and the list stays empty.
                Integer uploadApiType = pool.getUploadApiType();
                String extends1 = pool.getExtend();
                if (uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT.getType()) {
                    // For a weight record, inserType 0 maps to 出港 and any other value to 进港.
                    // weightType 2 maps to 自动输入 and any other value to 人工输入.
                    AddweightlistRPTO addweightlistRPTO = GsonUtils.fromJson(extends1, AddweightlistRPTO.class);
                    String typeText = addweightlistRPTO.inserType == 0 ? "出港" : "进港";
                    list.add(new AbsScanDetail.Value("车牌", pool.getCarNum())
                            .setNameColor(0xFF3B84FF)
                            .setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value("地磅称重", null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("类型", typeText));
                    // Gross, tare and net weights come from the decoded JSON, not from the
                    // record's own weight getters, and each is formatted through
                    // ValueUtils.formatDouble.
                    list.add(new AbsScanDetail.Value("总重", ValueUtils.formatDouble(addweightlistRPTO.grossWeight)));
                    list.add(new AbsScanDetail.Value("车重", ValueUtils.formatDouble(addweightlistRPTO.tareWeight)));
                    list.add(new AbsScanDetail.Value("货重", ValueUtils.formatDouble(addweightlistRPTO.netWeight)));
                    list.add(new AbsScanDetail.Value("称重方式", addweightlistRPTO.weightType == 2 ? "自动输入" : "人工输入"));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                } else if (uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_TARE.getType()) {
                    // For a tare record, tareType 0 maps to 空车回皮 and any other value to 过路车回皮.
                    // Only the tare weight is shown.
                    AddtarelistRPTO addtarelistRPTO = GsonUtils.fromJson(extends1, AddtarelistRPTO.class);
                    String typeText = addtarelistRPTO.tareType == 0 ? "空车回皮" : "过路车回皮";
                    list.add(new AbsScanDetail.Value("车牌", pool.getCarNum())
                            .setNameColor(0xFF3B84FF)
                            .setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value("地磅称重", null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("类型", typeText));
                    list.add(new AbsScanDetail.Value("车重", ValueUtils.formatDouble(addtarelistRPTO.tareWeight)));
                    list.add(new AbsScanDetail.Value("称重方式", addtarelistRPTO.weightType == 2 ? "自动输入" : "人工输入"));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                }
                break;

            // The dispatcher row is always present in "name(code)" form. The three-code and
            // station rows appear only when non-empty.
            case FunctionType.Site.DISPATCH_EXPRESS_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("派件员", String.format(Locale.CHINESE, "%s(%s)", pool.getDispatchUserName(), pool.getDispatchUserCode()), true));
                if (TextUtils.isNotEmpty(pool.getThreeCode()))
                    list.add(new AbsScanDetail.Value("三段码", pool.getThreeCode()));
                if (TextUtils.isNotEmpty(pool.getStationCode()))
                    list.add(new AbsScanDetail.Value("代理点", pool.getStationCode()));
                // The previous site uses the code-first, two-space format, such as "021  Hub A",
                // and is skipped when the code is empty.
                if (!TextUtils.isEmpty(pool.getLastSiteCode()))
                    list.add(new AbsScanDetail.Value("上一站", pool.getLastSiteCode() + "  " + pool.getLastSiteName(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 到派扫描
            case FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN:
                // In this scene the three-code row is unconditional, while the dispatch scene
                // above adds it only when non-empty.
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                // This label row uses Gravity.END, which follows the layout direction, whereas
                // most other label rows use Gravity.RIGHT.
                list.add(new AbsScanDetail.Value("到派扫描", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", pool.getItemName()));
                list.add(new AbsScanDetail.Value("派件员", String.format(Locale.CHINESE, "%s(%s)", pool.getDispatchUserName(), pool.getDispatchUserCode()), true));
                list.add(new AbsScanDetail.Value("三段码", pool.getThreeCode()));
                if (TextUtils.isNotEmpty(pool.getStationCode()))
                    list.add(new AbsScanDetail.Value("代理点", pool.getStationCode()));
                if (!TextUtils.isEmpty(pool.getLastSiteCode()))
                    list.add(new AbsScanDetail.Value("上一站", pool.getLastSiteCode() + "  " + pool.getLastSiteName(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 网点收件
            case FunctionType.Site.SITE_ACCEPT_EXPRESS:
                // Site acceptance uses fixed label text and lists only the pickup user and scan
                // time after the headline.
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("网点收件", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getPickupUserName(), pool.getPickupUserCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 协约收件
            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("协约收件", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                // Unlike the other pickup-user rows, both name and value are set to 0xFF333333.
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getPickupUserName(), pool.getPickupUserCode()))
                        .setNameColor(0xFF333333)
                        .setValueColor(0xFF333333));
                // A real-name status of 1 adds 未实名 in 0xFFFF6671 and 2 adds 已实名 in 0xFF01C674. Any
                // other status adds no row.
                switch (pool.getBillRealNameStatus()) {
                    case 1:
                        list.add(new AbsScanDetail.Value("未实名", null)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                                .setNameColor(0xFFFF6671));
                        break;
                    case 2:
                        list.add(new AbsScanDetail.Value("已实名", null)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                                .setNameColor(0xFF01C674));
                        break;
                }
                // The customer row is always present. With a customer id it reads "id  name",
                // joined by two spaces; without one its value is an empty string.
                if (TextUtils.isNotEmpty(pool.getCustomerId()))
                    list.add(new AbsScanDetail.Value("客户名称", pool.getCustomerId() + "  " + pool.getCustomerName(), true));
                else
                    list.add(new AbsScanDetail.Value("客户名称", "", true));

                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // 收发扫描
            case FunctionType.Site.ACCEPT_SEND_SCAN:
                // Send-receive scans show the weight unconditionally with "kg" appended. The
                // destination row is shown only when its code is non-empty.
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("收发扫描", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getPickupUserName(), pool.getPickupUserCode())));
                list.add(new AbsScanDetail.Value("重量", pool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", pool.getNextSiteName(), pool.getNextSiteCode()), true));
                if (!TextUtils.isEmpty(pool.getDestinationSiteCode()))
                    list.add(new AbsScanDetail.Value("目的地", String.format(Locale.CHINESE, "%s(%s)", pool.getDestinationSiteName(), pool.getDestinationSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Two acceptance weigh scenes share this layout. The weight row is unconditional, and
            // the destination row is optional.
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN:
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", pool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", pool.getItemName()));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", pool.getPickupUserName(), pool.getPickupUserCode())));
                list.add(new AbsScanDetail.Value("重量", pool.getWeight() + "kg"));
                if (!TextUtils.isEmpty(pool.getDestinationSiteCode()))
                    list.add(new AbsScanDetail.Value("目的地", String.format(Locale.CHINESE, "%s(%s)", pool.getDestinationSiteName(), pool.getDestinationSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(pool.getScanTime()), true));
                break;

            // Real-name receipt reads three fields from the record's extend JSON, decoded with
            // fastjson into RealNameReceiveExtend. The receiver city is shown under the 收件人地址
            // label.
            case FunctionType.Site.REAL_NAME_RECEIVE:
                String extend = pool.getExtend();
                RealNameReceiveExtend realExtend = JSON.parseObject(extend, RealNameReceiveExtend.class);
                // This headline carries no highlight colours, and the branch adds no scan-time
                // row.
                list.add(new AbsScanDetail.Value("运单号", pool.getBillCode()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("业务员", pool.getScanUserName()));
                list.add(new AbsScanDetail.Value("寄件人电话", realExtend.senderPhone));
                list.add(new AbsScanDetail.Value("收件人电话", realExtend.receiverPhone));
                list.add(new AbsScanDetail.Value("收件人地址", realExtend.receiverCity));
                break;
        }
        // The caller receives the list this call built.
        return list;
    }

    /**
     * Builds rows from the record alone, choosing the layout by its own ScanType. Every result
     * starts with two header rows: the scan-type description on the left and the upload-state
     * description on the right.
     */
    public static List<AbsScanDetail.Value> create(TUploadPool tuplodaPool) {
        List<AbsScanDetail.Value> list = new ArrayList<>();
        ScanType scanType = ScanType.valueOf(tuplodaPool.getScanType());
        // Upload state only affects the second header row's text and colour. The branch below
        // never reads it.
        UploadState uploadState = UploadState.valueOf(tuplodaPool.getUploadState());

        // The first header uses CENTER_VERTICAL | LEFT and colour 0xFF3B84FF, mirroring the
        // right-aligned second header.
        list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .setNameColor(0xFF3B84FF));

        AbsScanDetail.Value value = new AbsScanDetail.Value(uploadState.getDesc(), null)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Only UPLOADED gets 0xFF01C674. Every other upload state, whatever it is, gets
        // 0xFFFF6671.
        switch (uploadState) {
            case UPLOADED:
                value.setNameColor(0xFF01C674);
                break;
            default:
                value.setNameColor(0xFFFF6671);
                break;
        }

        list.add(value);

        // The default case adds nothing, so scan types without a case yield just the two header
        // rows.
        switch (scanType) {

            // This mirrors the smart-arrive scene layout, minus the label row, because the header
            // already names the scan type.
            case SMART_ARRIVE_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", tuplodaPool.getItemName()));
                if (!TextUtils.isEmpty(tuplodaPool.getWeight()))
                    list.add(new AbsScanDetail.Value("重量", tuplodaPool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Reject records and dispatch scans share one layout: the dispatcher always, and the
            // three-code and station rows only when non-empty.
            case REJECT_RECORD:
            case DISPATCH_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("派件员", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getDispatchUserName(), tuplodaPool.getDispatchUserCode()), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getThreeCode()))
                    list.add(new AbsScanDetail.Value("三段码", tuplodaPool.getThreeCode()));
                if (TextUtils.isNotEmpty(tuplodaPool.getStationCode()))
                    list.add(new AbsScanDetail.Value("代理点", tuplodaPool.getStationCode()));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // The bill code is checked through CheckRuleManager to choose between the 包袋号 and 运单号
            // labels, as in the arrive scene branch.
            case ARRIVE_SCAN:
                String mCurrentCode = tuplodaPool.getBillCode();
                String text = CheckRuleManager.getInstance().checkPackageCode(mCurrentCode) ? "包袋号" : "运单号";
                list.add(new AbsScanDetail.Value(text, tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", tuplodaPool.getItemName()));
                if (TextUtils.isNotEmpty(tuplodaPool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign()));
                if (TextUtils.isNotEmpty(tuplodaPool.getZoneBitCode()))
                    list.add(new AbsScanDetail.Value("区位码", tuplodaPool.getZoneBitCode()));
                list.add(new AbsScanDetail.Value("上一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getLastSiteName(), tuplodaPool.getLastSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Auto sort shows either the package-code row or the car-sign row, never both, and
            // labels the scan time as 上传时间.
            case AUTO_SORT:
                list.add(new AbsScanDetail.Value("分拣线", tuplodaPool.getSortLine()));
                list.add(new AbsScanDetail.Value("分拣口", tuplodaPool.getSortCode()));
                if (TextUtils.isNotEmpty(tuplodaPool.getPackageCode()))
                    list.add(new AbsScanDetail.Value("包袋号", tuplodaPool.getPackageCode()));
                else
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign()));
                if (!TextUtils.isEmpty(tuplodaPool.getRfidCode()))
                    list.add(new AbsScanDetail.Value("环保袋", tuplodaPool.getRfidCode(), true));
                list.add(new AbsScanDetail.Value("上传时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // For big-number send scans, the package code is preferred and the bill code fills in
            // when the package code is empty.
            case BIG_NUM_SEND_SCAN:
                list.add(new AbsScanDetail.Value("包号", TextUtils.isEmpty(tuplodaPool.getPackageCode()) ? tuplodaPool.getBillCode() : tuplodaPool.getPackageCode()));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Send scans and recycle-delivery sends share this layout. The package and car-sign
            // rows are optional, and the next site is always shown.
            case SEND_SCAN:
            case RECYCLE_DELIVERY_SEND:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                if (TextUtils.isNotEmpty(tuplodaPool.getPackageCode()))
                    list.add(new AbsScanDetail.Value("包号", tuplodaPool.getPackageCode()));
                if (TextUtils.isNotEmpty(tuplodaPool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign()));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Send-weigh keeps the highlighted headline and shows the weight as stored, with no
            // unit. The trailer row uses "name(code)" form.
            case SEND_WEIGH_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                if (TextUtils.isNotEmpty(tuplodaPool.getWeight()))
                    list.add(new AbsScanDetail.Value("重量", tuplodaPool.getWeight()));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getPackageCode()))
                    list.add(new AbsScanDetail.Value("包号", tuplodaPool.getPackageCode(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getRfidCode()))
                    list.add(new AbsScanDetail.Value("环保袋", tuplodaPool.getRfidCode(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getTailName(), tuplodaPool.getTailCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            case RECEIVE_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getPickupUserName(), tuplodaPool.getPickupUserCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // For user receipt, the real-name status row sits between the bill code and the pickup
            // user. Status 1 and status 2 map as in the contract-acceptance scene, and other
            // values add no row.
            case USER_RECEIVE:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                switch (tuplodaPool.getBillRealNameStatus()) {
                    case 1:
                        list.add(new AbsScanDetail.Value("未实名", null)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                                .setNameColor(0xFFFF6671));
                        break;
                    case 2:
                        list.add(new AbsScanDetail.Value("已实名", null)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                                .setNameColor(0xFF01C674));
                        break;
                }
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getPickupUserName(), tuplodaPool.getPickupUserCode()), true));
                // The customer row is always added. Its value is "id  name" when an id exists and
                // an empty string otherwise.
                if (TextUtils.isNotEmpty(tuplodaPool.getCustomerId()))
                    list.add(new AbsScanDetail.Value("客户名称", tuplodaPool.getCustomerId() + "  " + tuplodaPool.getCustomerName(), true));
                else
                    list.add(new AbsScanDetail.Value("客户名称", "", true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Receive-weigh passes true as the third Value argument on the headline too. The
            // weight row is unconditional, with "kg" appended.
            case RECEIVE_WEIGH_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode(), true));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                list.add(new AbsScanDetail.Value("物    品", tuplodaPool.getItemName()));
                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getPickupUserName(), tuplodaPool.getPickupUserCode()), true));
                if (!TextUtils.isEmpty(tuplodaPool.getDestinationSiteCode()))
                    list.add(new AbsScanDetail.Value("目的地", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getDestinationSiteName(), tuplodaPool.getDestinationSiteCode()), true));
                list.add(new AbsScanDetail.Value("重    量", tuplodaPool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            case AVIATION_ARRIVE:
                // The bill code is shown, or the package code when the bill code is empty.
                list.add(new AbsScanDetail.Value("运单号", TextUtils.isEmpty(tuplodaPool.getBillCode()) ? tuplodaPool.getPackageCode() : tuplodaPool.getBillCode(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Detain, print and rejection scans show only the bill code and the scan time.
            case DETAIN_SCAN:
            case PRINT_RECORD:
            case REJECTION_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Transit scans always show the transfer company.
            case TRANSIT_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value("转单公司", tuplodaPool.getTranferCompany(), true));
                // The new-number and original-number rows are added as a pair only when the
                // transfer bill code is non-empty.
                if (!TextUtils.isEmpty(tuplodaPool.getTranferBillCode())) {
                    list.add(new AbsScanDetail.Value("新单号", tuplodaPool.getTranferBillCode(), true));
                    list.add(new AbsScanDetail.Value("原单号", tuplodaPool.getBillCode(), true));
                }
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // The headline is highlighted in 0xFF3B84FF. A null weight shows empty, and any other
            // weight gets "kg" with no space.
            case AVIATION_SEND:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode(), true).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                list.add(new AbsScanDetail.Value("货    代", tuplodaPool.getFreightForwardingName()));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("批次号", tuplodaPool.getBatchNum(), true));
                list.add(new AbsScanDetail.Value("重量", tuplodaPool.getWeight() == null ? "" : tuplodaPool.getWeight() + "kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            case ARRIVE_WEIGH_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                // This branch also adds a scan-type label row, so the description appears both in
                // the first header and here. PROBLEM_SCAN, TRUCK_SEND_SCAN, LOAD_CAR, RFID_SCAN,
                // RECEIVE_REAL_NAME and BACK_SCAN_DISPATCH_SCAN do the same.
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                list.add(new AbsScanDetail.Value("上一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getLastSiteName(), tuplodaPool.getLastSiteCode()), true));
                if (!TextUtils.isEmpty(tuplodaPool.getDestinationSiteCode()))
                    list.add(new AbsScanDetail.Value("目的地", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getDestinationSiteName(), tuplodaPool.getDestinationSiteCode()), true));
                if (!TextUtils.isEmpty(tuplodaPool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign(), true));
                if (!TextUtils.isEmpty(tuplodaPool.getVolumeWeight())) {
                    // Here the volume weight is shown as stored, without the " kg" suffix that the
                    // scene layout adds.
                    list.add(new AbsScanDetail.Value("抛    重", tuplodaPool.getVolumeWeight()));
                    list.add(new AbsScanDetail.Value("体    积", tuplodaPool.getDimensions(), true));
                }
                list.add(new AbsScanDetail.Value("重    量", tuplodaPool.getWeight() == null ? "" : tuplodaPool.getWeight() + " kg"));
                // The Bluetooth weight row is always present. It is empty for null and otherwise
                // gets " kg".
                list.add(new AbsScanDetail.Value("蓝牙重", tuplodaPool.getBleWeight() == null ? "" : tuplodaPool.getBleWeight() + " kg"));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Arrive-site scans show only the batch number and the scan time, with no highlight
            // colours.
            case ARRIVE_SITE_SCAN:
                list.add(new AbsScanDetail.Value("批次号", tuplodaPool.getBatchNum()));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            case PROBLEM_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("问题类型", tuplodaPool.getProblemTypeName(), true));
                list.add(new AbsScanDetail.Value("问题原因", tuplodaPool.getProblemDesc(), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Truck-send scans add the scan time before the car-sign row. The optional trailer,
            // batch, original-sign and surplus rows follow.
            case TRUCK_SEND_SCAN:
                list.add(new AbsScanDetail.Value("车牌号", tuplodaPool.getCarNum()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("线路", String.format(Locale.CHINESE, "%s", tuplodaPool.getCarLinkName()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", tuplodaPool.getTailName(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getBatchNum()))
                    list.add(new AbsScanDetail.Value("批次号", tuplodaPool.getBatchNum(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(tuplodaPool.getOriginCarSign()))
                    list.add(new AbsScanDetail.Value("原车签", tuplodaPool.getOriginCarSign(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(tuplodaPool.getSurplusVolume()))
                    list.add(new AbsScanDetail.Value("剩余仓", tuplodaPool.getSurplusVolume(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                break;

            case LOAD_CAR:
                // Falls back to the trailer name when no car number is set. That value is then
                // repeated in the 车挂号 row.
                list.add(new AbsScanDetail.Value("车牌号", TextUtils.isNotEmpty(tuplodaPool.getCarNum()) ? tuplodaPool.getCarNum() : tuplodaPool.getTailName()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("线路", String.format(Locale.CHINESE, "%s", tuplodaPool.getCarLinkName()), true));
                // As in the truck-send branch, the scan time comes before 车签号, whereas the
                // scene-based car layout puts it last.
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", tuplodaPool.getTailName(), true));
                if (TextUtils.isNotEmpty(tuplodaPool.getBatchNum()))
                    list.add(new AbsScanDetail.Value("批次号", tuplodaPool.getBatchNum(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(tuplodaPool.getOriginCarSign()))
                    list.add(new AbsScanDetail.Value("原车签", tuplodaPool.getOriginCarSign(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                if (TextUtils.isNotEmpty(tuplodaPool.getSurplusVolume()))
                    list.add(new AbsScanDetail.Value("剩余仓", tuplodaPool.getSurplusVolume(), true).setGravity(Gravity.CENTER_VERTICAL).setNameColor(0xFF333333));
                break;

            // RFID scans show the package and car-sign rows only when non-empty, and the eco-bag
            // row only when the RFID code is non-empty.
            case RFID_SCAN:
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()).setNameColor(0xFF3B84FF).setValueColor(0xFF3B84FF));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("班    次", tuplodaPool.getClassesName()));
                if (TextUtils.isNotEmpty(tuplodaPool.getPackageCode()))
                    list.add(new AbsScanDetail.Value("包号", tuplodaPool.getPackageCode()));
                if (TextUtils.isNotEmpty(tuplodaPool.getCarSign()))
                    list.add(new AbsScanDetail.Value("车签号", tuplodaPool.getCarSign()));
                if (!TextUtils.isEmpty(tuplodaPool.getRfidCode()))
                    list.add(new AbsScanDetail.Value("环保袋", tuplodaPool.getRfidCode(), true));
                list.add(new AbsScanDetail.Value("下一站", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getNextSiteName(), tuplodaPool.getNextSiteCode()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // The headline is the trailer name when one exists and the car number otherwise. The
            // label changes to match, so each record yields exactly one of the two rows.
            case UNLOAD_CAR_SACN:
                if (TextUtils.isNotEmpty(tuplodaPool.getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", tuplodaPool.getTailName()));
                else
                    list.add(new AbsScanDetail.Value("车牌号", tuplodaPool.getCarNum()));
                list.add(new AbsScanDetail.Value("卸车扫描", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                // The zone and surplus rows are optional. The 车签 row is always added, and
                // formatting with "%s" turns a null car sign into "null".
                if (!TextUtils.isEmpty(tuplodaPool.getZoneBitCode()))
                    list.add(new AbsScanDetail.Value("区位码", String.format(Locale.CHINESE, "%s", tuplodaPool.getZoneBitCode()), true));
                if (!TextUtils.isEmpty(tuplodaPool.getSurplusVolume()))
                    list.add(new AbsScanDetail.Value("剩余仓", String.format(Locale.CHINESE, "%s", tuplodaPool.getSurplusVolume()), true));
                list.add(new AbsScanDetail.Value("车签", String.format(Locale.CHINESE, "%s", tuplodaPool.getCarSign()), true));
                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            // Like the real-name scene branch, this decodes the extend JSON with fastjson and
            // shows the sender phone, receiver phone and receiver city. It adds no scan-time row.
            case RECEIVE_REAL_NAME:
                String extend = tuplodaPool.getExtend();
                RealNameReceiveExtend realExtend = JSON.parseObject(extend, RealNameReceiveExtend.class);
                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode()));
                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                list.add(new AbsScanDetail.Value("业务员", tuplodaPool.getScanUserName()));
                list.add(new AbsScanDetail.Value("寄件人电话", realExtend.senderPhone));
                list.add(new AbsScanDetail.Value("收件人电话", realExtend.receiverPhone));
                list.add(new AbsScanDetail.Value("收件人地址", realExtend.receiverCity));
                break;

            // 地磅称重
            case WEIGH_BRIDGE:
                // This block is identical to the weigh-bridge scene branch. If the upload API type
                // matches neither weigh-bridge value, nothing is added and only the two header
                // rows remain.
                Integer uploadApiType = tuplodaPool.getUploadApiType();
                String extends1 = tuplodaPool.getExtend();
                if (uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT.getType()) {
                    AddweightlistRPTO addweightlistRPTO = GsonUtils.fromJson(extends1, AddweightlistRPTO.class);
                    String typeText = addweightlistRPTO.inserType == 0 ? "出港" : "进港";
                    list.add(new AbsScanDetail.Value("车牌", tuplodaPool.getCarNum())
                            .setNameColor(0xFF3B84FF)
                            .setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value("地磅称重", null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("类型", typeText));
                    list.add(new AbsScanDetail.Value("总重", ValueUtils.formatDouble(addweightlistRPTO.grossWeight)));
                    list.add(new AbsScanDetail.Value("车重", ValueUtils.formatDouble(addweightlistRPTO.tareWeight)));
                    list.add(new AbsScanDetail.Value("货重", ValueUtils.formatDouble(addweightlistRPTO.netWeight)));
                    list.add(new AbsScanDetail.Value("称重方式", addweightlistRPTO.weightType == 2 ? "自动输入" : "人工输入"));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                } else if (uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_TARE.getType()) {
                    AddtarelistRPTO addtarelistRPTO = GsonUtils.fromJson(extends1, AddtarelistRPTO.class);
                    String typeText = addtarelistRPTO.tareType == 0 ? "空车回皮" : "过路车回皮";
                    list.add(new AbsScanDetail.Value("车牌", tuplodaPool.getCarNum())
                            .setNameColor(0xFF3B84FF)
                            .setValueColor(0xFF3B84FF));
                    list.add(new AbsScanDetail.Value("地磅称重", null)
                            .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                            .setNameColor(0xFF333333));
                    list.add(new AbsScanDetail.Value("类型", typeText));
                    list.add(new AbsScanDetail.Value("车重", ValueUtils.formatDouble(addtarelistRPTO.tareWeight)));
                    list.add(new AbsScanDetail.Value("称重方式", addtarelistRPTO.weightType == 2 ? "自动输入" : "人工输入"));
                    list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                }
                break;

            // The same rows as the back-scan-dispatch scene branch: a code-first previous site
            // when present, the 退件对象 row from getCarLinkName(), the dispatcher and the scan time.
            case BACK_SCAN_DISPATCH_SCAN:

                list.add(new AbsScanDetail.Value("运单号", tuplodaPool.getBillCode())
                        .setNameColor(0xFF3B84FF)
                        .setValueColor(0xFF3B84FF));

                list.add(new AbsScanDetail.Value(scanType.getDesc(), null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));

                if (!TextUtils.isEmpty(tuplodaPool.getLastSiteCode()))
                    list.add(new AbsScanDetail.Value("上一站", tuplodaPool.getLastSiteCode() + "  " + tuplodaPool.getLastSiteName(), true));

                list.add(new AbsScanDetail.Value("退件对象", tuplodaPool.getCarLinkName(), true));

                list.add(new AbsScanDetail.Value("业务员", String.format(Locale.CHINESE, "%s(%s)", tuplodaPool.getDispatchUserName(), tuplodaPool.getDispatchUserCode()), true));

                list.add(new AbsScanDetail.Value("扫描时间", DateUtils.getSpecYmdHms(tuplodaPool.getScanTime()), true));
                break;

            default:
                break;
        }

        // The list always has at least the two header rows.
        return list;
    }

    /**
     * Builds the rows for a merged group of records. Only the Center and Site unload-car scenes
     * produce rows; any other scene returns an empty list.
     */
    public static List<AbsScanDetail.Value> create(MergeItem item, int sceneType) {
        List<AbsScanDetail.Value> list = new ArrayList<>();
        switch (sceneType) {
            case FunctionType.Center.UNLOAD_CAR_SACN:
            case FunctionType.Site.UNLOAD_CAR_SACN:
                // Each record's car sign is appended followed by "\n", so signs "S1" and "S2" give
                // "S1\nS2\n", ending in a newline. A null sign becomes the text "null" through
                // concatenation.
                StringBuilder carSigns = new StringBuilder();
                for (TUploadPool object : item.data) {
                    carSigns.append(object.getCarSign() + "\n");
                }
                // Precondition: item.data must hold at least one record, because get(0) on an
                // empty list throws IndexOutOfBoundsException. The first record's trailer name
                // chooses the label only; the value is always the group's key.
                if (TextUtils.isNotEmpty(item.data.get(0).getTailName()))
                    list.add(new AbsScanDetail.Value("车挂号", item.getKey()));
                else
                    list.add(new AbsScanDetail.Value("车牌号", item.getKey()));
                list.add(new AbsScanDetail.Value("卸车扫描", null)
                        .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                        .setNameColor(0xFF333333));
                // The zone, surplus and scan-time rows come from the first record alone. Values
                // that differ in later records are not shown.
                if (!TextUtils.isEmpty(item.data.get(0).getZoneBitCode()))
                    list.add(new AbsScanDetail.Value("区位码", String.format(Locale.CHINESE, "%s", item.data.get(0).getZoneBitCode()), true));
                if (!TextUtils.isEmpty(item.data.get(0).getSurplusVolume()))
                    list.add(new AbsScanDetail.Value("剩余仓", String.format(Locale.CHINESE, "%s", item.data.get(0).getSurplusVolume()), true));
                // The 车签 value is the combined multi-line string of every record's car sign, not a
                // single sign as in the per-record unload layout.
                list.add(new AbsScanDetail.Value("车签", String.format(Locale.CHINESE, "%s", carSigns.toString()), true));
                list.add(new AbsScanDetail.Value("扫描时间", String.format(Locale.CHINESE, "%s", DateUtils.getSpecYmdHms(item.data.get(0).getScanTime())), true));
                break;
        }
        // For scenes other than the two unload constants, the list returned is empty.
        return list;
    }


}
