/*
 * Builds the expandable detail card for one locally stored upload record and hands it to the view.
 * onCreate obtains the upload-pool table, and each queryRecord call loads a record by id from it.
 * The search type picks a builder routine, which adds lines that depend on the record's scan type,
 * then calls initFixedItem for the header, the scan-time line and, for uploaded records, the
 * upload-time line. Each query fills a freshly created ExpandBuilder, so the table handle is the
 * only state shared between queries.
 */
package com.brivitro.pdaunity.module.query.search.detail;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.search.detail.widget.ExpandBuilder;
import com.brivitro.pdaunity.module.query.search.type.SearchType;

import java.util.Locale;

/**
 * Presenter side of DetailInfoContract. Each queryRecord call that completes ends in exactly one
 * showRecordInfo call on the view.
 */
public class DetailInfoPresenter extends AbstractPresenter<DetailInfoContract.View> implements DetailInfoContract.Presenter {

    private static final String TAG = "DetailTrackPresenter";

    /**
     * Assigned only in onCreate, so queryRecord must not run before onCreate or the findById call
     * dereferences null.
     */
    private UploadPoolTable mUploadPoolTable;

    @Override
    public void onCreate() {
        // Looks up the upload-pool table once per presenter lifecycle; every later query reads
        // through this handle.
        mUploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
    }

    /**
     * The resume, pause and destroy hooks only forward to the base presenter and hold no resources
     * of their own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the record and always passes a builder to the view, so the view is refreshed even
     * when nothing is found.
     */
    @Override
    public void queryRecord(Long id, UploadState state, SearchType type) {
        // A new builder per call keeps lines from an earlier query out of this one.
        ExpandBuilder builder= new ExpandBuilder();
        TUploadPool tUploadPool=mUploadPoolTable.findById(id);
        // When no record has this id, the view receives the empty builder and state is never read,
        // so a null state only matters once a record exists.
        if (tUploadPool==null){
            getView().showRecordInfo(builder);
            return;
        }
        // state.getDesc() supplies the text shown both in the header and beside the scan time. The
        // record's own stored upload state is checked separately in initFixedItem.
        initValue(type,tUploadPool,builder,state.getDesc());
        getView().showRecordInfo(builder);
    }

    /**
     * Dispatches on what the user searched by, which decides which code heads the card and which
     * scan types get extra lines. The four checks are independent ifs, but an enum value equals at
     * most one constant, so at most one routine runs. Any other search type leaves the builder
     * empty, with no header at all.
     */
    private void initValue(SearchType type,TUploadPool tUploadPool ,ExpandBuilder builder,String state ){
        if(type==SearchType.BILL_CODE){
            initBuilderByBill(tUploadPool,builder,state);
        }
        if (type==SearchType.PACKEGE_CODE){
            initBuilderByPackegeCode(tUploadPool,builder,state);
        }
        // Car-number and car-sign searches share one routine and differ only in the header code:
        // CAR_NUM passes the record's car number and CAR_SIGN its car sign.
        if (type==SearchType.CAR_NUM){
            initBuilderByCar(tUploadPool,builder,state,tUploadPool.getCarNum());
        }
        if (type==SearchType.CAR_SIGN){
            initBuilderByCar(tUploadPool,builder,state,tUploadPool.getCarSign());
        }
    }

    /**
     * Adds lines for a vehicle search, followed by the fixed items headed by the supplied code.
     * Only truck-send, unload-car and auto-sort scans add lines here. Any other scan type matches
     * no case, so the card holds just the fixed items.
     */
    private void initBuilderByCar(TUploadPool tUploadPool, ExpandBuilder builder, String state,String code) {
        // Resolves the stored scan type to a ScanType constant; initFixedItem resolves it again to
        // get the header's type description.
        switch (ScanType.valueOf(tUploadPool.getScanType())){
            case TRUCK_SEND_SCAN:
                // Label items use weight 0 while value items carry 1.0 or 1.5. The next-site value
                // is name then code in parentheses: name "Hub A" and code "A01" give "Hub A(A01)".
                // A null name or code prints as the text null through String.format.
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                // Truck send also lists the original car sign and the batch number, one line each,
                // after the next-site and car-sign line.
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("原车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getOriginCarSign())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("批次号:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getBatchNum())));
                break;
            case UNLOAD_CAR_SACN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getCarSign())));
                break;
            case AUTO_SORT:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("分拣线-分拣口:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getSortLine() + "-" + tUploadPool.getSortCode())));
                break;

        }
        // Runs after the switch, so the scan-type lines are added ahead of the scan-time and
        // upload-time lines.
        initFixedItem(tUploadPool,builder,state,code);
    }

    /**
     * Adds the parts every card shares whatever the scan type. The header is built from the given
     * code, the scan type's description and the state text. A scan-time line follows, plus an
     * upload-time line when the record is marked uploaded. Callers pass the bill code, package
     * code, car number or car sign as the code.
     */
    private void initFixedItem(TUploadPool tUploadPool, ExpandBuilder builder, String state,String code){
        builder.setHeader(new ExpandBuilder.Header()
                .setCode(code)
                .setType(ScanType.valueOf(tUploadPool.getScanType()).getDesc())
                .setState(state));
        // The state text from queryRecord is repeated at the end of the scan-time line in a fixed
        // colour. USER_RECEIVE uses the same colour value for its real-name label.
        builder.addLine(new ExpandBuilder.Line()
                .addItem(new ExpandBuilder.TextItem()
                        .setWeight(0f).setTxt("扫描时间:"))
                .addItem(new ExpandBuilder.TextItem()
                        .setWeight(1.0f).setTxt(DateUtils.getSpecYmdHms(tUploadPool.getScanTime())))
                .addItem(new ExpandBuilder.TextItem()
                        .setWeight(0f).setColor(0xFF01C674).setTxt(state)));
        // The null check runs before the comparison, so a record with no stored upload state
        // simply gets no upload-time line. Any state other than UPLOADED also skips it.
        if (tUploadPool.getUploadState()!=null&& tUploadPool.getUploadState()== UploadState.UPLOADED.getType()){
            builder.addLine(new ExpandBuilder.Line()
                    .addItem(new ExpandBuilder.TextItem()
                            .setWeight(0f).setTxt("上传时间:"))
                    .addItem(new ExpandBuilder.TextItem()
                            .setWeight(1.0f).setTxt(DateUtils.getSpecYmdHms(tUploadPool.getUploadTime()))));
        }
    }

    /**
     * Adds lines for a package-code search, then the fixed items headed by the record's package
     * code. Auto-sort, the three send scans and the two arrive scans add lines; other scan types
     * get only the fixed items.
     */
    private void initBuilderByPackegeCode(TUploadPool tUploadPool, ExpandBuilder builder, String state) {
        switch (ScanType.valueOf(tUploadPool.getScanType())){
            case AUTO_SORT:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("分拣线-分拣口:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getSortLine() + "-" + tUploadPool.getSortCode())));
                break;
            // Big-number send shows only next site and car sign. SEND_SCAN below adds the bill
            // code, and SEND_WEIGH_SCAN adds both the bill code and the weight.
            case BIG_NUM_SEND_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                break;
            case SEND_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                // From a package search the send scans show the record's bill code. The bill
                // search does the reverse and shows the package code in the same position.
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("单号:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getBillCode())));
                break;
            case SEND_WEIGH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("单号:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getBillCode())));
                // The weight goes to setTxt exactly as getWeight returns it, with no formatting in
                // this class, on its own line.
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getWeight())));
                break;
            case ARRIVE_SCAN://到件不写车签个下一站
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("上一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getLastSiteName(),tUploadPool.getLastSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("区位码:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getZoneBitCode())));
                break;
            // Arrive-with-weigh repeats the arrive-scan line of last site and zone code, then adds
            // a weight line.
            case ARRIVE_WEIGH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("上一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getLastSiteName(),tUploadPool.getLastSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("区位码:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getZoneBitCode())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getWeight())));
                break;
        }
        // The header code is the package code read from the record, not the value the user typed.
        initFixedItem(tUploadPool,builder,state,tUploadPool.getPackageCode());
    }

    /**
     * Adds lines for a bill-code search, then the fixed items headed by the record's bill code.
     * This routine covers nine scan types, the most of the three routines: send, arrive, their
     * weigh variants, both receive scans, user receive, dispatch and aviation send. Anything else
     * gets only the fixed items.
     */
    private void initBuilderByBill(TUploadPool tUploadPool, ExpandBuilder builder, String state) {
        switch (ScanType.valueOf(tUploadPool.getScanType())){
            case SEND_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("包号:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getPackageCode())));
                break;
            case SEND_WEIGH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("车签:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getCarSign())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("包号:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getPackageCode())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getWeight())));
                break;
            case ARRIVE_SCAN://到件不写车签个下一站
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("上一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getLastSiteName(),tUploadPool.getLastSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("区位码:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getZoneBitCode())));
                break;
            case ARRIVE_WEIGH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("上一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.5f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getLastSiteName(),tUploadPool.getLastSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("区位码:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getZoneBitCode())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1f).setTxt(tUploadPool.getWeight())));
                break;
            // User receive shows the pickup user with a real-name marker on one line, then a
            // customer line.
            case USER_RECEIVE:
                // These defaults apply when the status is neither 1 nor 2: a fixed colour with an
                // empty label, so the marker item is still added but shows no text.
                int color=0xFF333333;
                String realName="";
                // The inner switch maps status 1 to the not-real-name label and status 2 to the
                // real-name label, each with its own colour. For example, status 2 gives the same
                // colour as the state text in initFixedItem.
                int billRealNameStatus=tUploadPool.getBillRealNameStatus();
                switch (billRealNameStatus){
                    case 1:
                        color=0xFFFF6671;
                        realName="未实名";
                        break;
                    case 2:
                        color=0xFF01C674;
                        realName="已实名";
                        break;
                }
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("收件业务员:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(String.format(Locale.CHINESE,"%s(%s)", tUploadPool.getPickupUserName(), tUploadPool.getPickupUserCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setColor(color).setTxt(realName)));
                // The customer text stays empty unless TextUtils.isNotEmpty accepts the customer
                // id. Id "C100" and name "Shop" give "C100 Shop", while a name with an empty id is
                // not shown. The line is added either way, with an empty value when there is no
                // id.
                String  customer="";
                if (TextUtils.isNotEmpty(tUploadPool.getCustomerId())){
                    customer=tUploadPool.getCustomerId()+" "+tUploadPool.getCustomerName();
                }
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("客户名称:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(customer)));
                break;
            // Plain receive shows only the pickup user in name(code) form, with no real-name
            // marker or customer line.
            case RECEIVE_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("收件业务员:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(String.format(Locale.CHINESE,"%s(%s)", tUploadPool.getPickupUserName(), tUploadPool.getPickupUserCode()))));
                break;
            // Receive-with-weigh puts weight and volume weight on one line, each value weighted
            // 1.0 after a zero-weight label.
            case RECEIVE_WEIGH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("收件业务员:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(String.format(Locale.CHINESE,"%s(%s)", tUploadPool.getPickupUserName(), tUploadPool.getPickupUserCode()))));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getWeight()))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("抛重:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getVolumeWeight())));
                break;
            // Dispatch shows the dispatch user rather than the pickup user, in the same name(code)
            // format.
            case DISPATCH_SCAN:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("派件业务员:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(String.format(Locale.CHINESE,"%s(%s)", tUploadPool.getDispatchUserName(), tUploadPool.getDispatchUserCode()))));
                break;
            // Aviation send lists the freight forwarder on its own line. It then puts next site
            // and weight together, with the site value weighted 2 against the weight's 1.0.
            case AVIATION_SEND:
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("货代:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getFreightForwardingName())));
                builder.addLine(new ExpandBuilder.Line()
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("下一站:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(2f).setTxt(String.format(Locale.CHINESE,"%s(%s)",tUploadPool.getNextSiteName(),tUploadPool.getNextSiteCode())))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(0f).setTxt("重量:"))
                        .addItem(new ExpandBuilder.TextItem()
                                .setWeight(1.0f).setTxt(tUploadPool.getWeight())));
                break;
        }
        // The header code is the record's bill code, so every bill-search card is headed the same
        // way whatever its scan type.
        initFixedItem(tUploadPool,builder,state,tUploadPool.getBillCode());
    }

}
