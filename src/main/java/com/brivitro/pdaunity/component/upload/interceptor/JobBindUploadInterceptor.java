/*
 * Sends each pooled JOB_BIND record to ScanShRequest.operationTimeCollection and marks it on the
 * shared UploadRequest. Before the loop it advances a counter kept in the TinySet
 * SendJobBindConfig, which supplies the sequence number for records without a database id.
 * Transport failures, empty bodies and SYSTEM_ERROR replies mark the record failed and set its
 * extend to "1". Other rejected replies pass the server message to setError but still mark the
 * record successful. Only an empty body ends the batch early.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.pdasys.JobBindRQTO;
import com.brivitro.pdaunity.component.sp.model.jobbind.SendJobBindConfig;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

/**
 * description: 扫描数据上传 : 人岗绑定
 */
public class JobBindUploadInterceptor implements AutoUploadInterceptor {

    private final static String TAG = "JobBindUploadIntercept";

    private static final String UPLOAD_FAIL = "人岗绑定信息上传失败";
    /**
     * A single request object is obtained when the instance is built and reused by every intercept
     * call.
     */
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.JOB_BIND;
    }

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {

        Log.e(TAG, "人岗绑定上传 >> ");

        uploadRequest.setHandler(true);

        // sno becomes the stored id plus one and is written back, so each call advances the
        // counter once. For example, a stored 41 gives sno 42 and stores 42. Without a stored
        // config, sno stays 1 and nothing is saved.
        long sno = 1L;
        SendJobBindConfig sendConfig = TinySet.get(SendJobBindConfig.class);
        if(sendConfig != null){
            sno = sno + sendConfig.id;
            sendConfig.id = sno;
            TinySet.set(sendConfig);
        }

        for(TUploadPool item : uploadRequest.getData()){

            JobBindRQTO rqto = new JobBindRQTO();
            Long id = item.get_id();
            // Records with an _id use it as their sequence number. The counter value only covers
            // records with a null id, so all such records in one call share the same sno.
            if(id == null){
                rqto.sno = (int) sno;
            }else{
                rqto.sno = id.intValue();
            }

            rqto.scanType = item.getScanType();
            rqto.postCode = item.getPostCode();
            rqto.postName = item.getPostName();
            rqto.eventTime = item.getStartTime();
            // delayUpload starts from the record's extend value, which the failure paths below set
            // to "1".
            rqto.delayUpload = item.getExtend();
            // Any mode other than AT_ONCE forces delayUpload to "1", whatever extend held.
            if(uploadRequest.getMode() != UploadMode.AT_ONCE){
                rqto.delayUpload = "1";
            }

            ZTOResponse bindResponse = mRequest.operationTimeCollection(rqto);
            bindResponse.execute();

            if(bindResponse.isSucc()){
                HttpEntity data = (HttpEntity) bindResponse.getData();
                // An empty body marks this record failed with the network code and returns,
                // leaving later records unmarked.
                if(data == null){
                    uploadRequest.setErrorCode(JobErrorType.NETWORK_ERROR.getType());
                    item.setExtend("1");
                    uploadRequest.setUploadFail(item);
                    return uploadRequest;
                }else{
                    if (data.isStatus()){
                        uploadRequest.setUploadSuccess(item);
                    }else{
                        String msg = data.getMessage();
                        msg = TextUtils.isEmpty(msg) ? UPLOAD_FAIL : msg;

                        // SYSTEM_ERROR is the only rejection that marks the record failed, and its
                        // message is not passed to setError.
                        if(TextUtils.equals(data.getStatusCode(), "SYSTEM_ERROR")){
                            uploadRequest.setErrorCode(JobErrorType.SYSREM_ERROR.getType());
                            item.setExtend("1");
                            uploadRequest.setUploadFail(item);
                        }else{
                            // Every other rejection reports the worker error code and message, yet
                            // marks the record successful.
                            uploadRequest.setErrorCode(JobErrorType.WORKER_ERROR.getType());
                            uploadRequest.setError(msg);
                            uploadRequest.setUploadSuccess(item);
                        }
                    }
                }
            }else{
                // A transport failure marks the record failed with the network code and continues
                // with the next one.
                uploadRequest.setErrorCode(JobErrorType.NETWORK_ERROR.getType());
                item.setExtend("1");
                uploadRequest.setUploadFail(item);
            }

        }
        return uploadRequest;
    }
}
