/*
 * Collects bag codes read from RFID tags or the barcode head, keeps them unique, and uploads the
 * pending ones in batches on a background thread, optionally after one picture. rfidList holds
 * every accepted code, uploadList the codes still to send, and uploadedList those the server
 * confirmed. Scans add to the first two, uploads move codes out of uploadList, and failed codes
 * are put back for a retry. startUpload checks the picture, pending data, repair type and task
 * count before calling upload, which sends the image first when needed and then runs uploadDatas.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.RFIDRepaireTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RfidUploadRQTO;
import com.brivitro.pdaunity.component.sp.model.RFIDRepaire;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RecycleBagListPresenter extends AbstractPresenter<RecycleBagListContract.View> implements RecycleBagListContract.Presenter {
    private static final String TAG = "RecycleBagListPresenter";
    /**
     * Every code accepted this session, used to reject repeats; a code stays here after upload, so
     * scanning it again still counts as a repeat.
     */
    private Set<String> rfidList = new HashSet<>();
    /**
     * Codes not yet sent. It is synchronized because the upload thread removes codes while scans
     * add them; the compound steps in onClear and uploadDatas also lock on the list itself.
     */
    protected List<String> uploadList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Codes the server listed as successful across all upload runs; hasAllScaned and startUpload
     * compare its size with sumNum.
     */
    protected List<String> uploadedList = new ArrayList<>();
    protected List<String> pictures;
    /**
     * Scratch list for one run; its codes are moved back into uploadList when the run ends and the
     * list is then cleared.
     */
    private List<String> uploadFailList = new ArrayList<>();
    /**
     * Set by a successful picture upload and kept, so a retry after a data failure does not send
     * the picture again; deleteIamge resets it.
     */
    private String imagePath;
    /**
     * Expected number of bags for the task; it stays 0 until setSumNum is called.
     */
    private int sumNum = 0;
    /**
     * Sent as a byte in the upload request; types 4 and 10 require a repair type to be chosen
     * first.
     */
    private int mType;
    /**
     * A raw list because it holds either server items or cached RFIDRepaire entries; see
     * convertRepaireTypes.
     */
    private List repaireTypeList = new ArrayList();
    private String[] repaireType;
    private String selectType = "";
    private RfidRPTO rfidInfo;
    private String batchNo;

    @Override
    public void onCreate() {

    }

    @Override
    public void getReapireTypes() {
        getView().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SimpleJsonResponse<List<RFIDRepaireTypeRPTO>> response = HttpManager.get(ScanShRequest.class).getRepaireTypes();
                response.execute();
                // The server returned a non-empty list: use it and rebuild the cache from it.
                if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
                    repaireTypeList = response.getData();
                    convertRepaireTypes(repaireTypeList, true);
                } else {
                    RFIDRepaire repaire = TinySet.get(RFIDRepaire.class);
                    // Falls back to the types cached by an earlier successful fetch.
                    if (repaire.types != null && repaire.types.size() != 0) {
                        repaireTypeList = repaire.types;
                        convertRepaireTypes(repaireTypeList, false);
                    } else {
                        // With no types at all the screen offers to exit, and this path returns
                        // without dismissing the progress dialog.
                        getView().showDialogForExit();
                        return;
                    }
                }
                getView().dismissProgressDialog();
                getView().showRepaireTypes(repaireType);

            }
        });
    }

    @Override
    public void onRfidScan(String code) {
        // Invalid RFID reads are dropped silently, unlike barcode reads in onScan.
        if (!CheckRuleManager.getInstance().checkRFIDCode(code))
            return;
        // Set.add returns false for a repeat, so a tag read many times is added once. The count
        // passed to the view is the number of distinct codes in rfidList, including codes already
        // uploaded.
        if (rfidList.add(code)) {
            uploadList.add(code);
            getView().addData(code, rfidList.size());
        }
    }

    @Override
    public void onScan(String code) {
        if (!CheckRuleManager.getInstance().checkRFIDCode(code)) {
            // For an invalid barcode, flag the error and clear the input field.
            getView().setScanError();
            getView().clearEditText();
            return;
        }

        if (rfidList.add(code)) {
            uploadList.add(code);
            getView().addData(code, rfidList.size());
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            getView().clearEditText();
        } else {
            // A repeat only plays the repeat sound and leaves the input field as it is.
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        }
    }

    @Override
    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    @Override
    public int onClear() {
        // Locks the list so the upload thread cannot change it between the two steps. Example:
        // with 30 codes scanned, 20 uploaded and 10 pending, the 10 leave both collections and 20
        // is returned.
        synchronized (uploadList) {
            rfidList.removeAll(uploadList);
            uploadList.clear();
        }
        return rfidList.size();
    }

    @Override
    public void startUpload(boolean hasPicture, boolean needUploadImage) {
        // A picture is demanded only when both flags are true.
        if (hasPicture && needUploadImage) {
            if (pictures == null || pictures.size() == 0) {
                getView().showToast("请拍摄照片");
                return;
            }
        }
        if (uploadList.size() == 0) {
            getView().showMassage("没有未传数据");
            return;
        }

        if ((mType == 4) || (mType == 10)) {
            if (TextUtils.isEmpty(selectType)) {
                getView().showMassage("请选择维修类型");
                return;
            }
        }
        // With the count check on and sumNum 50, either 51 distinct scans or 51 confirmed uploads
        // open a confirmation dialog, and no upload starts here.
        if (getView().getCheckSumNum() && (uploadedList.size() > sumNum || rfidList.size() > sumNum)) {
            getView().showDialog("扫描数已超过交货单任务数量，是否继续上传？");
        } else {
            // hasPicture is passed on as upload's needUploadImage.
            upload(hasPicture);
        }
    }

    @Override
    public List<String> getPictureList() {
        return pictures;
    }

    @Override
    public void setPictureList(List<String> list) {
        pictures = list;
    }

    @Override
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    @Override
    public void setRfidInfo(RfidRPTO rfidInfo) {
        this.rfidInfo = rfidInfo;
    }

    @Override
    public void setRepaireType(String type) {
        selectType = type;
    }

    @Override
    public int hasUploadData() {
        return uploadList.size();
    }

    @Override
    public String hasAllScaned() {
        // Example: sumNum 50 with 30 uploaded gives a prompt reporting 50 in total, 30 uploaded
        // and 20 not scanned. Once 50 or more are uploaded, an empty string is returned.
        if (uploadedList.size() < sumNum) {
            return String.format(Locale.CHINESE, "该批袋子总计%s个，已上传%s个，还有%s个未扫描,是否继续退出?", sumNum, uploadedList.size(), sumNum - uploadedList.size());
        }
        return "";
    }

    @Override
    public int removeData(String code) {
        // Removing the code from both collections lets it be scanned again as a new code.
        rfidList.remove(code);
        uploadList.remove(code);
        return rfidList.size();
    }

    @Override
    public void upload(boolean needUploadImage) {
        getView().showUploadDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The picture goes first only when none has been uploaded yet (imagePath empty)
                // and one is present; otherwise the data goes up with the current imagePath, which
                // may be null.
                if (needUploadImage && TextUtils.isEmpty(imagePath) && pictures != null && pictures.size() > 0) {
                    uploadImageAndData();
                }
                else {
                    uploadDatas();
                }

            }
        });

    }

    private void uploadImageAndData() {
        ZTOResponse<Map<String, String>> response =
                HttpManager.get(ScanShRequest.class).batchUploadFile(1, pictures);

        response.execute();
        if (response.isSucc()) {
            if (response.getData().isStatus()) {
                Map<String, String> map = response.getData().getResult();
                if (map != null && map.size() > 0) {
                    // Takes the entry under key "0" as the image path; a failed response, a false
                    // status, an empty map or an empty path all lead to the retry dialog.
                    String path = map.get("0");
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        uploadDatas();
                        return;
                    }
                }
            }
            getView().dismissUploadDialog();
            getView().showDialog("图片上传失败，是否重新上传?");
        } else {
            getView().dismissUploadDialog();
            getView().showDialog("图片上传失败，是否重新上传?");
        }
    }

    /**
     * Synchronized, so two upload runs on the pool cannot send the same pending codes at the same
     * time.
     */
    private synchronized void uploadDatas() {
        // The fields shared by every batch come from the cached token, the app version, the
        // current time and the chosen repair type.
        Token token = TinySet.get(Token.class);
        RFIDRepaire repaire = TinySet.get(RFIDRepaire.class);
        RfidUploadRQTO rfidUploadRQTO = new RfidUploadRQTO();
        rfidUploadRQTO.siteCode = token.u_company_code;
        rfidUploadRQTO.scanMan = token.u_name;
        rfidUploadRQTO.scanManCode = token.u_company_code + "." +token.u_code;
        rfidUploadRQTO.pdasn = token.sn;
        rfidUploadRQTO.pdaVersion = ApplicationInfoUtils.getVersionName(getView().getContext());
        rfidUploadRQTO.type = (byte) mType;
        rfidUploadRQTO.imagePath = imagePath;
        rfidUploadRQTO.scanDate = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        rfidUploadRQTO.rfidExceptionTypeId = repaire.findIDByType(selectType);
        rfidUploadRQTO.batchNo = batchNo;
        if (rfidInfo != null) {
            rfidUploadRQTO.nextSiteCode = rfidInfo.destinationCode;
            rfidUploadRQTO.nextSiteName = rfidInfo.destinationName;
        }

        // 每次最多上传100条
        Set<String> eleList = new HashSet<>();
        // Each pass sends up to the first 100 pending codes and then removes that batch from
        // uploadList whatever the outcome, so the loop ends once every code has been sent.
        // Example: 250 pending codes go as 100, 100 and 50.
        while (uploadList.iterator().hasNext()) {
            synchronized (uploadList) {
                if (uploadList.size() > 100) {
                    eleList.clear();
                    // eleList is a set, so each request carries at most 100 distinct codes; the
                    // same set object serves as rfidUploadRQTO.rfid for every batch.
                    eleList.addAll(uploadList.subList(0, 100));
                } else {
                    eleList.clear();
                    eleList.addAll(uploadList);
                }
            }
            rfidUploadRQTO.rfid = eleList;
            ZTOResponse<Map<String, List<String>>> response = HttpManager.get(ScanShRequest.class).ecoBagPdaUploadData(rfidUploadRQTO);
            response.execute();
            // For status true, the codes in successList count as uploaded; if there is no result
            // map, the whole batch is marked failed.
            if (response.isSucc()) {
                if (response.getData().isStatus()) {
                    Map<String, List<String>> map = response.getData().getResult();
                    if (map != null) {
                        uploadedList.addAll(map.get("successList"));
                        uploadList.removeAll(rfidUploadRQTO.rfid);
                        getView().updateUploadedNum(uploadedList.size());
                    } else {
                        uploadFailList.addAll(rfidUploadRQTO.rfid);
                        uploadList.removeAll(rfidUploadRQTO.rfid);
                    }
                } else {
                    // For status false, successList and failList from the result map are recorded
                    // separately.
                    Map<String, List<String>> map = response.getData().getResult();
                    if (map != null) {
                        uploadedList.addAll(map.get("successList"));
                        uploadList.removeAll(rfidUploadRQTO.rfid);
                        uploadFailList.addAll(map.get("failList"));
                        getView().updateUploadedNum(uploadedList.size());
                    } else {
                        uploadFailList.addAll(rfidUploadRQTO.rfid);
                        uploadList.removeAll(rfidUploadRQTO.rfid);
                    }
                }
            } else {
                // On a transport failure the whole batch is marked failed.
                uploadFailList.addAll(rfidUploadRQTO.rfid);
                uploadList.removeAll(rfidUploadRQTO.rfid);
            }
        }
        getView().dismissUploadDialog();
        if (uploadFailList.size() > 0) {
            // Failed codes go back into uploadList for a retry. Example: with 12 failures, the
            // list shows the first 10 and the dialog reports 12.
            uploadList.addAll(uploadFailList);
            uploadFailList.clear();
            if (uploadList.size() < 10) {
                getView().updateList(uploadList);
            } else {
                getView().updateList(uploadList.subList(0, 10));
            }
            getView().showDialog(uploadList.size() + "条数据上传失败，是否重新上传?");
        } else {
            // Full success clears the list and deletes the picture.
            getView().clearList();
            deleteIamge();
            getView().onUploadSuccess();
        }


    }

    public void deleteIamge() {

        // Deletes only the first picture file from disk, empties the list and resets imagePath, so
        // a later upload sends a new picture.
        if (pictures != null && pictures.size() > 0) {
            FileHelper.delete(pictures.get(0));
            pictures.clear();
            imagePath = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteIamge();
    }


    /**
     * list holds either cached RFIDRepaire.RFIDRepaireType items or server RFIDRepaireTypeRPTO
     * items, and repaireType receives their names index for index. Only server items are added to
     * the cache, which needUpdate clears first so that it ends up matching the latest server list.
     * TinySet.set writes it back in both cases.
     */
    private void convertRepaireTypes(List list, boolean needUpdate) {
        RFIDRepaire repaire = TinySet.get(RFIDRepaire.class);
        if (needUpdate) {
            repaire.cleanAll();
        }
        repaireType = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof RFIDRepaire.RFIDRepaireType) {
                repaireType[i] = ((RFIDRepaire.RFIDRepaireType) list.get(i)).rfidExceptionType;
            } else if (list.get(i) instanceof RFIDRepaireTypeRPTO) {
                repaireType[i] = ((RFIDRepaireTypeRPTO) list.get(i)).getRfidExceptionType();
                repaire.add(((RFIDRepaireTypeRPTO) list.get(i)).getId(),
                        ((RFIDRepaireTypeRPTO) list.get(i)).getRfidExceptionType());

            }
        }
        TinySet.set(repaire);
    }
}
