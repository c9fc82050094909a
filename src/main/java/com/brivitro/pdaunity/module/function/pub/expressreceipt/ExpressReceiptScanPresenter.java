/*
 * Drives the express-receipt registration flow. It resolves a scanned car code to a truck or
 * trailer name, uploads the photos one at a time, and sends the record with the comma-joined photo
 * paths only when every photo succeeded. On success the record is stored in the local express
 * receipt table and, if the view asks for it, printed as a lost-item slip. The form values, the
 * photo index, the failure list and the path builder are shared between upload and the
 * asynchronous callbacks, so each upload resets them before starting.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.enums.scan.RegisteType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rqto.pdasys.AddNoBillRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.printer.data.LostData;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.IpUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressReceiptScanPresenter extends AbstractPresenter<ExpressReceiptScanContract.View>
        implements ExpressReceiptScanContract.Presenter {

    private static final String TAG = ExpressReceiptScanPresenter.class.getSimpleName();

    /**
     * Comma-joined paths returned by the server for uploaded photos. It is null until the first
     * successful upload of a run.
     */
    private StringBuilder imgPaths;
    private String lastSite;
    private String carName;
    private String nowSite;
    private String goodsInfo;
    private String weight;
    /**
     * 注册类型
     */
    private String[] mRegisteTypeNames;
    /**
     * 遗失类型
     */
    private String mExpressTypeNames;
    /**
     * 注册类型
     */
    private List<RegisteType> mRegisteTypeList;

    /**
     * Registration type sent with the record. initRegisteType leaves it null, so
     * getRegisteType(int) must set it before uploadData reads it.
     */
    private RegisteType mRegisteType;

    private int selectLostType = 0;

    /**
     * Position in the photo list of the upload in flight. Each callback advances it exactly once.
     */
    private int currentIndex = 0;

    /**
     * Positions of the photos whose upload failed in the current run.
     */
    private List<Integer> failCount = new ArrayList<>();

    /**
     * Looks the code up in both the trailer and truck tables. A truck match wins over a trailer
     * match, and an empty code or no match reports an error instead.
     */
    @Override
    public void carCodeComplete(String carcode) {
        if (TextUtils.isEmpty(carcode)) {
            getView().setScanError("请输入车条码");
            return;
        }

        TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carcode);
        TTruckInfo truckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(carcode);

        if (truckInfo != null) {
            getView().setCarNumber(truckInfo.getName());
        } else if (trailerInfo != null) {
            getView().setCarNumber(trailerInfo.getTrailerName());
        } else {
            getView().setScanError("未查询到对应的车牌");
        }
    }

    /**
     * Stores the form values for the later record upload, resets the per-run counters, then starts
     * the sequential photo upload at index 0.
     */
    @Override
    public void upload(List<String> url, String lastSiteName, String carName, String nowSiteName, String remark,String weight) {
        this.lastSite = lastSiteName;
        this.carName = carName;
        this.nowSite = nowSiteName;
        this.goodsInfo = remark;
        this.weight = weight;
        currentIndex = 0;
        failCount.clear();
        // Cleared so that paths from an earlier run are not joined into this one.
        imgPaths = null;
        uploadImageByQueue(url);
    }

    /**
     * Uploads url[currentIndex] and, from whichever callback fires, records the outcome, advances
     * the index and recurses, so the uploads run strictly one after another. When the index
     * reaches the list size the run is finished; with an empty list that happens at once.
     */
    private void uploadImageByQueue(final List<String> url) {
        if (currentIndex < url.size()) {
            HttpManager.get(ScanShRequest.class).uploadFile(url.get(currentIndex), new SimpleJsonCallback<String>() {

                @Override
                public void onSuccess(boolean status, String code, String data) {
                    super.onSuccess(status, code, data);
                    // A response with status false still counts as a failure for this photo, and
                    // its position is kept for the failure dialog.
                    if (status) {
                        appendImgPath(data, url.size());
                    } else {
                        failCount.add(currentIndex);
                    }
                    currentIndex++;
                    uploadImageByQueue(url);
                }

                @Override
                public void onFailure(boolean status, String code, String reason, String data) {
                    super.onFailure(status, code, reason, data);
                    failCount.add(currentIndex);
                    currentIndex++;
                    uploadImageByQueue(url);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    failCount.add(currentIndex);
                    currentIndex++;
                    uploadImageByQueue(url);
                }
            });
        } else {
            onUploadImgComplete(url);
        }
    }

    /**
     * Closes the progress dialog, then either reports the failed positions or sends the record.
     * Example: with three photos where the second fails, failCount is [1], the dialog shows 1
     * failure out of 3, and no record is sent.
     */
    private void onUploadImgComplete(final List<String> url) {
        getView().getController().dismissProgressDialog();
        if (failCount.size() > 0) {
        	getView().updateCommitButton();
            getView().showUploadImageFailedDailog(failCount, url.size());
        } else {
            uploadData(imgPaths.toString(),
                    lastSite,
                    carName,
                    nowSite,
                    goodsInfo,
                    weight);
        }
    }

    /**
     * Appends the server path, adding a comma after every photo except the one at the last
     * position. Example: total 3 with paths a, b and c gives a,b,c.
     */
    private void appendImgPath(String orginal, int total) {
        if (imgPaths == null) {
            imgPaths = new StringBuilder();
        }
        if (currentIndex == total - 1) imgPaths.append(orginal);
        else imgPaths.append(orginal).append(",");
    }

    /**
     * Callers pass the last site as direction, the now site as company and the remark as
     * expressName. These map to the request's direction, anastigmatic and expressname fields.
     */
    private void uploadData(String picPaths,
                            String direction,
                            String carNumbers,
                            String company,
                            String expressName,
                            String weight) {
        final Token token = TinySet.get(Token.class);
        final AddNoBillRQTO request = new AddNoBillRQTO();
        request.setDeclareDate(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        // Each plus sign in the remark is replaced by a fixed word. The pattern is escaped because
        // replaceAll takes a regular expression.
        request.setExpressname(expressName.replaceAll("\\+", "加号"));
        request.setPicPatch(picPaths);
        request.setDeclareIp(IpUtils.getIPAddress(getView().getContext()));
        request.setDirection(direction);
        request.setExpressLostType(mRegisteType.getType());
        request.setBqld(TinySet.get(Token.class).sn);
        // An empty now-site falls back to the user's company name from the stored token.
        if (TextUtils.isEmpty(company)) {
            request.setAnastigmatic(token.u_company_name);
        } else {
            request.setAnastigmatic(company);
        }
        request.setWeight(weight);
        request.setCarnumbers(carNumbers);
        // Every outcome calls updateCommitButton. Only a true status clears the form and stores
        // the record under the id the server returned.
        HttpManager.get(ScanShRequest.class).addNoBill(request, new SimpleJsonCallback<Long>() {

            @Override
            public void onSuccess(boolean status, String code, Long result) {
                super.onSuccess(status, code, result);
                getView().updateCommitButton();
                if (status) {
                    cleanParams();
                    getView().clearItem();
                    insertData(request, result);
                } else {
                    getView().showUploadDataFailedDailog(code);
                }
            }

            @Override
            public void onFailure(boolean status, String code, String reason, Long result) {
                super.onFailure(status, code, reason, result);
                getView().updateCommitButton();
                // The empty-result code is shown as an empty reason. The paths are dropped so that
                // a retry rebuilds them.
                getView().showUploadDataFailedDailog("返回结果为空".equals(code) ? "" : code);
                imgPaths = null;
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                getView().updateCommitButton();
                getView().showUploadDataFailedDailog("");
                imgPaths = null;
            }
        });
    }

    /**
     * Copies the sent request into a local history row keyed by the server id and adds the
     * scanning site from the token. It then prints if the view asks for it.
     */
    private void insertData(AddNoBillRQTO rqto, long result) {
        Token token = TinySet.get(Token.class);
        TExpressReceipt expressReceipt = new TExpressReceipt();
        expressReceipt.setGoodsCode(result + "");
        expressReceipt.setUploadTime(TimeManager.getInstance().getTime());
        expressReceipt.setImageUrl(rqto.getPicPatch());
        expressReceipt.setWeight(rqto.getWeight());
        expressReceipt.setCarName(rqto.getCarnumbers());
        expressReceipt.setLastSiteName(rqto.getDirection());
        // The now site here is the anastigmatic value, so it already includes the company-name
        // fallback.
        expressReceipt.setNowSiteName(rqto.getAnastigmatic());
        expressReceipt.setRemark(rqto.getExpressname());
        expressReceipt.setScanSiteName(token.u_company_name);
        expressReceipt.setScanSiteCode(token.u_company_code);
        DatabaseManager.get(ExpressReceiptTable.class).insert(expressReceipt);

        if (getView().needPrint()) {
            doPrint(expressReceipt);
        }
    }

    /**
     * Builds the print payload from the stored row, formatting the upload time the same way as the
     * declare date.
     */
    private void doPrint(TExpressReceipt expressReceipt) {
        Token token = TinySet.get(Token.class);
        LostData datas = new LostData();
        datas.sn = token.sn;
        datas.setGoodsCode(expressReceipt.getGoodsCode());
        datas.setRegisterTime(DateUtils.getSpecYmdHms(expressReceipt.getUploadTime()));
        datas.setWeight(expressReceipt.getWeight());
        datas.setCarName(expressReceipt.getCarName());
        datas.setLastSite(expressReceipt.getLastSiteName());
        datas.setNowSite(expressReceipt.getNowSiteName());
        datas.setGoodsInfo(expressReceipt.getRemark());
        // The printer label reads user name, then company code and user code, for example A(B.C).
        String ps = String.format("%s(%s.%s)", token.u_name, token.u_company_code, token.u_code);
        datas.setPrinter("打印人：" + ps);

        getView().printLost(datas);
    }

    /**
     * Resets the form values after a successful record upload. Weight, the photo index, the
     * failure list and the registration type are left as they are.
     */
    @Override
    public void cleanParams() {
        imgPaths = null;
        lastSite = "";
        carName = "";
        nowSite = "";
        goodsInfo = "";
    }

    /**
     * Builds the type list and name array from every RegisteType constant. The current selection
     * becomes null.
     */
    @Override
    public void initRegisteType() {
        mRegisteType = initRegisteTypeList();
    }

    /**
     * Throws if pos is outside the list or if initRegisteType has not run yet.
     */
    @Override
    public RegisteType getRegisteType(int pos) {
        mRegisteType = mRegisteTypeList.get(pos);
        return mRegisteType;
    }

    @Override
    public RegisteType getRegisteType() {
        return mRegisteType;
    }

    /**
     * 注册类型列表数据
     */
    @Override
    public String[] getRegisteTypeNames() {
        return mRegisteTypeNames;
    }

    /**
     * 快件招領註冊類型分類列表數據
     */
    private RegisteType initRegisteTypeList() {
        // The list order follows RegisteType.values(), so a position in the name array maps to the
        // same constant in getRegisteType(int).
        mRegisteTypeList = new ArrayList<>();
        List<String> mRegisteTypeNameList = new ArrayList<>();
        Collections.addAll(mRegisteTypeList, RegisteType.values());
        for (RegisteType mType : mRegisteTypeList) {
            mRegisteTypeNameList.add(mType.getName());
        }
        mRegisteTypeNames = new String[mRegisteTypeNameList.size()];
        mRegisteTypeNameList.toArray(mRegisteTypeNames);
        return null;
    }

}
