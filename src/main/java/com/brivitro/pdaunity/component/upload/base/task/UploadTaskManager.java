/*
 * Runs uploads of scan records (TUploadPool) through one shared instance that holds an
 * idle/uploading state, interceptors keyed by UploadApiType, a three-thread pool and a main-looper
 * Handler. Batch uploads wrap an UploadTask in ExecuteUploadTask on the pool, which relays
 * progress to the main thread and, on finish, rebuilds the counters from the database. Single
 * records go through createUploadTask on the caller's thread: immediate ones are handed to the
 * matching interceptor and return a CreateResult, others are stored as not uploaded and counted as
 * pending. init must run before createUploadTask or removeTask, because both use the database
 * manager it sets.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 上传任务管理
 */
public class UploadTaskManager {

    private static final String TAG = "UploadTaskManager";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static UploadTaskManager mInstance;

    private UploadDatabaseManager mUploadDatabaseManager;

    //空闲状态
    public static final int STATE_IDLE = 0;
    //上传中
    public static final int STATE_UPLOADING = 1;

    /**
     * Volatile because finish sets it back to idle on a pool thread while callers read it on other
     * threads. Only the full upload sets it to uploading, and only the finish of an
     * UploadTaskByAll sets it back.
     */
    private volatile int mState = STATE_IDLE;

    //上传拦截器
    private final Map<UploadApiType, AutoUploadInterceptor> uploadInterceptors = new HashMap<>();

    //上传线程池
    private Executor mExecutor = Executors.newFixedThreadPool(3);

    //注意Handler的辅助构造器：可以让Handler使用指定的Looper，而不是系统默认的
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The null check and creation happen inside the class lock, so concurrent first calls still
     * get one instance.
     */
    public static UploadTaskManager getInstance(){
        synchronized (UploadTaskManager.class) {
            if(mInstance == null){
                mInstance = new UploadTaskManager();
            }
        }
        return mInstance;
    }

    /**
     * The context is not used. Only the database manager is stored, and addUploadData and
     * removeTask read that field.
     */
    public void init(Context context){
        mUploadDatabaseManager = UploadDatabaseManager.getInstance();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Returns the live map itself, so callers that change it change the registrations.
     */
    public Map<UploadApiType, AutoUploadInterceptor> uploadInterceptors() {
        return uploadInterceptors;
    }

    /**
     * Keyed by the interceptor's own bound type, so a second interceptor for the same type
     * replaces the first.
     */
    public void addUploadInterceptor(AutoUploadInterceptor uploadInterceptor){
        uploadInterceptors.put(uploadInterceptor.bindUploadApiType(), uploadInterceptor);
    }

    public AutoUploadInterceptor getUploadInterceptors(UploadApiType uploadApiType){
        return uploadInterceptors.get(uploadApiType);
    }

    /**
     * 指定上传数据
     * @param scanType
     * @param onUploadListener
     */
    public synchronized void upload(final UploadMode uploadMode, ScanType scanType, OnUploadListener onUploadListener){
        // Refused while a full upload runs. This overload never sets the state, so it does not
        // block later calls, and several by-type uploads can be queued together.
        if(!canUpload()){
            return;
        }

        UploadTaskByScanType uploadTaskByScanType = new UploadTaskByScanType();
        uploadTaskByScanType.setScanType(scanType);
        uploadTaskByScanType.setUploadMode(uploadMode);
        mExecutor.execute(new ExecuteUploadTask(uploadTaskByScanType, onUploadListener));
    }

    /**
     * 全部数据上传
     * @param uploadMode
     * @param onUploadListener
     */
    public synchronized void upload(final UploadMode uploadMode, OnUploadListener onUploadListener){
        if(!canUpload()){
            return;
        }

        // Set inside the synchronized method before anything is queued, so a second full upload
        // call is rejected at once.
        setState(STATE_UPLOADING);
        UploadTaskByAll uploadTaskByAll = new UploadTaskByAll();
        uploadTaskByAll.setUploadMode(uploadMode);
        mExecutor.execute(new ExecuteUploadTask(uploadTaskByAll, onUploadListener));

        // Queued on the same pool right after the upload task. With three threads, it can run
        // alongside the upload rather than strictly after it. Its null listener means the wrapper
        // is never attached, so it reports nothing and never touches the state.
        UploadDeleteTask uploadDeleteTask = new UploadDeleteTask();
        mExecutor.execute(new ExecuteUploadTask(uploadDeleteTask, null));
    }

    private boolean canUpload(){
        if(getState() == STATE_UPLOADING){
            XLog.d(TAG, "=== 上传任务执行中，请勿重复上传 ===");
            return false;
        }
        return true;
    }

    /**
     * Runs synchronously on the caller's thread, including any interceptor call made for an
     * immediate upload.
     */
    public CreateResult createUploadTask(TaskModel model){
        return new CreateUploadTask(model).run();
    }

    @Deprecated
    public CreateResult isRepeatAdd(TaskModel model){
        return new isRepeatAddTask(model).run();
    }

    private class isRepeatAddTask{

        private TaskModel model;

        public isRepeatAddTask(TaskModel model){
            this.model = model;
        }

        /**
         * No where conditions counts as "not found". The result is then SUCCESS with a null
         * record, and REPEAT is returned only when a matching record exists.
         */
        public CreateResult run(){
            Log.d(TAG, "开始创建任务");
            ScanType scanType = ScanType.valueOf(model.getRecord().getScanType());
            TUploadPool record = null;
            Log.d(TAG, "查询扫描记录");
            if(model.getWhere() != null && model.getWhere().length > 0){
                record = UploadDatabaseManager.getInstance().findScanRecord(scanType, model.getWhere());
            }
            Log.d(TAG, "查询扫描记录-完成");
            if(record == null){
                return CreateResult.success(record);
            }else{
                return CreateResult.repeat(record);
            }
        }

    }

    private class CreateUploadTask{

        private TaskModel model;

        public CreateUploadTask(TaskModel model){
            this.model =  model;
        }

        public CreateResult run(){
            Log.d(TAG, "开始创建任务");
            // Immediate uploads go through an interceptor now. Otherwise the record is only stored
            // and counted for a later batch upload.
            if(model.isOnceUpload()){
                return handlerOnlineUpload();
            }else{
                return handlerOfflineUpload();
            }
        }

        /**
         * 处理在线上传
         * @return
         */
        private CreateResult handlerOnlineUpload(){
            Integer uploadApiTypeInteger = null;
            UploadApiType uploadApiType = UploadApiType.valueOf(model.getRecord().getUploadApiType());

            //获取上传拦截器
            AutoUploadInterceptor interceptor = getUploadInterceptors(uploadApiType);

            // Fails before anything is saved or counted, so a missing interceptor leaves no trace
            // in the database.
            if(interceptor == null){
                return CreateResult.fail("未查找到上传拦截器");
            }

            TUploadPool record = model.getRecord();

            // The record is saved as not uploaded before the attempt, so it stays available for a
            // later batch upload if this attempt fails.
            if(model.needOfflineUpload){//需要保存离线扫描记录
                record.setUploadState(UploadState.NOT_UPLOAD.getType());
                //图片上传状态
                record.setImageUploadState(UploadState.NOT_UPLOAD.getType());

                mUploadDatabaseManager.saveScanRecord(record);
            }

            List<TUploadPool> records = new ArrayList<>();
            records.add(model.getRecord());

            //开始上传
            UploadRequest uploadRequest = interceptor.intercept(new UploadRequest(UploadMode.AT_ONCE, records, uploadApiType));

            // When the interceptor did not handle the request, control skips to the fallback
            // below, which returns FAIL with a fixed message.
            if(uploadRequest.isHandler()){
                //本地数据处理
                if(uploadRequest.isUploadSuccess(model.getRecord())){
                    record.setUploadState(UploadState.UPLOADED.getType());//已上传
                    //数据存储
                    if(!model.needOfflineUpload){
                        //单号存储
                        mUploadDatabaseManager.saveScanRecord(record);
                    }else{
                        //单号更新
                        mUploadDatabaseManager.update(record);
                    }

                    UploadCountManager.getInstance().incrementUploadCount(record.getDisplay());
                    uploadApiTypeInteger = record.getUploadApiType();

                    //工单绑定处理，附带返回信息
                    if(uploadApiTypeInteger != null && uploadApiTypeInteger == UploadApiType.JOB_BIND.getType()){
                        return CreateResult.success(record, uploadRequest.getError(), uploadRequest.getErrorCode());
                    }
                    return CreateResult.success(record);
                }else {

                    // Nothing was stored, so the failure leaves no record. Auto-sort and back-scan
                    // dispatch scans get the record and error code back through a FAIL result.
                    if(!model.needOfflineUpload){
                        Integer scanTypeInteger = record.getScanType();
                        if(scanTypeInteger != null){
                            //失败时返回记录及错误码
                            if(scanTypeInteger == ScanType.AUTO_SORT.getType() ||
                                    scanTypeInteger == ScanType.BACK_SCAN_DISPATCH_SCAN.getType()){
                                return CreateResult.failReuqest(model.getRecord(), uploadRequest.getError(), uploadRequest.getErrorCode());
                            }
                        }
                        return CreateResult.fail(uploadRequest.getError());
                    }else{
                        //计入待上传数量
                        UploadCountManager.getInstance().incrementNoUploadCount(record.getDisplay());
                        if(TextUtils.isNotEmpty(record.getImage())){
                            UploadCountManager.getInstance().incrementNoUploadImageCount();
                        }
                        Integer scanTypeInteger = record.getScanType();
                        if(scanTypeInteger != null){
                            //地磅扫描
                            if(scanTypeInteger == ScanType.WEIGH_BRIDGE.getType()){
                                return CreateResult.failReuqest(model.getRecord(), uploadRequest.getError(), uploadRequest.getErrorCode());
                            }
                        }
                    }
                    return CreateResult.fail(uploadRequest.getError());
                }
            }
            // Unhandled requests still count a stored record as pending, matching the
            // failed-upload branch above.
            if(model.needOfflineUpload){
                UploadCountManager.getInstance().incrementNoUploadCount(record.getDisplay());
                if(TextUtils.isNotEmpty(record.getImage())){
                    UploadCountManager.getInstance().incrementNoUploadImageCount();
                }
            }
            return CreateResult.fail("上传数据未处理异常");
        }

        /**
         * 处理离线上传
         * @return
         */
        private CreateResult handlerOfflineUpload(){
            //保存扫描记录
            TUploadPool record = model.getRecord();
            //上传状态
            record.setUploadState(UploadState.NOT_UPLOAD.getType());
            //图片上传状态
            record.setImageUploadState(UploadState.NOT_UPLOAD.getType());

            Log.d(TAG, "保存扫描记录 code =" + record.getBillCode());

            //更新本地数据
            addUploadData(record);

            // The offline path always reports SUCCESS, after addUploadData has stored and counted
            // the record.
            return CreateResult.success(record);
        }

    }

    /**
     * Outcome of creating a task. FAIL results made by failReuqest carry the record and error
     * code; those made by fail carry only a message.
     */
    public static class CreateResult{
        public enum Type{
            //成功
            SUCCESS,
            //扫描记录存在
            REPEAT,
            //失败
            FAIL
        }

        public String msg;

        public String errorCode;

        public Type type;

        public TUploadPool record;

        public CreateResult(Type type, TUploadPool record){
            this(type, null, record);
        }

        public CreateResult(Type type, String msg, TUploadPool record){
            this.type = type;
            this.msg = msg;
            this.record = record;
        }

        public CreateResult(Type type, TUploadPool record, String msg, String errorCode){
            this.type = type;
            this.record = record;
            this.msg = msg;
            this.errorCode = errorCode;
        }

        /**
         * Message-only failure: record and errorCode stay null.
         */
        public CreateResult(String msg){
            this(Type.FAIL ,msg, null);
        }

        /**
         * Failure that still returns the record, for callers that need it together with the error
         * code.
         */
        public CreateResult(TUploadPool record, String msg, String errorCode){
            this(Type.FAIL, record, msg, errorCode);
        }

        public static CreateResult success(TUploadPool record){
            return new CreateResult(Type.SUCCESS, record);
        }

        public static CreateResult success(TUploadPool record, String msg, String errorCode){
            return new CreateResult(Type.SUCCESS, record, msg, errorCode);
        }

        public static CreateResult fail(String msg){
            return new CreateResult(msg);
        }

        /**
         * Builds a FAIL result; only the factory name says "request".
         */
        public static CreateResult failReuqest(TUploadPool record, String msg, String errorCode){
            return new CreateResult(record, msg, errorCode);
        }

        public static CreateResult repeat(TUploadPool record){
            return new CreateResult(Type.REPEAT, record);
        }
    }

    /**
     * 查询一条上传数据
     * @param scanType
     * @param where
     * @return
     */
    public TUploadPool find(ScanType scanType, WhereCondition[] where){
        // Same guard as isRepeatAdd: a null or empty condition array returns null without
        // querying.
        TUploadPool record = null;
        if(where != null && where.length > 0){
            record =  UploadDatabaseManager.getInstance().findScanRecord(scanType, where);
        }
        return record;
    }

    /**
     * 判断当前是否正在执行上传任务
     * @return true正在上传中   false 不是
     */
    public boolean isUploading(){
        // Reads the shared instance's state, which is this same object once getInstance has
        // created it.
        return getInstance().getState() == STATE_UPLOADING;
    }

    /**
     * 删除待上传任务
     * @param record
     */
    public void removeTask(TUploadPool record){
        // A record without an id is taken as never stored, so there is nothing to delete or
        // uncount.
        if(record == null || record.get_id() == null){
            return;
        }

        // Skipped silently while a full upload runs, with no callback or result to tell the
        // caller.
        if(isUploading()){
            return;
        }

        mUploadDatabaseManager.deleteScanRecord(record);
        // Undoes the pending count raised when the record was added. The image count drops only if
        // an image is set and not yet uploaded, mirroring addUploadData's increment.
        UploadCountManager.getInstance().decrementNoUploadCount(record.getDisplay());
        //图片单号删除
        if(TextUtils.isNotEmpty(record.getImage())
                && record.getImageUploadState() != UploadState.UPLOADED.getType()){
            UploadCountManager.getInstance().decrementNoUploadImageCount();
        }
    }

    /**
     * 上传完成
     */
    private synchronized void uploadFinish(){
        //待补传数量处理
        Settings setting = TinySet.get(Settings.class);
        //已上传数量
        UploadCountManager.getInstance().setUploadCount(UploadDatabaseManager.getInstance().getUploadCount(setting.first_login_time));
        //待上传数量
        UploadCountManager.getInstance().setNoUploadCount(UploadDatabaseManager.getInstance().getNoUploadCountForDisplay());
        //待补传图片数量
        UploadCountManager.getInstance().setNoUploadImageCount(UploadDatabaseManager.getInstance().getNoUploadImageCount());
    }

    /**
     * 添加待上传数据
     * @param record
     */
    private synchronized void  addUploadData(TUploadPool record){
        //存储数据
        this.mUploadDatabaseManager.saveScanRecord(record);
        Log.d(TAG, "保存扫描记录 - 完成");
        //待上传数量处理
        UploadCountManager.getInstance().incrementNoUploadCount(record.getDisplay());
        //待补传图片数量处理
        if(TextUtils.isNotEmpty(record.getImage())){
            // The image counter rises only for records with a non-empty image, matching the
            // condition removeTask checks when decrementing.
            UploadCountManager.getInstance().incrementNoUploadImageCount();
        }
    }

    /**
     * Runs one UploadTask on a pool thread. As its listener, it also moves each callback onto the
     * main looper before it reaches the caller.
     */
    private class ExecuteUploadTask implements Runnable, OnUploadListener{

        private UploadTask uploadTask;

        private OnUploadListener listener;

        public ExecuteUploadTask(UploadTask task, OnUploadListener listener) {
            uploadTask = task;
            this.listener = listener;
            // The task reports through this wrapper, so every callback is moved to the main looper
            // before it reaches the caller's listener. A task without a listener reports nothing.
            if (listener != null) {
                uploadTask.setOnUploadListener(this);
            }
        }

        @Override
        public void totalSizeChange(final int totalSize) {
            // Each value is captured and posted, so the caller sees callbacks on the main thread
            // in the order the task reported them. The listener is non-null here, because the
            // wrapper is only attached when one was given.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.totalSizeChange(totalSize);
                }
            });
        }

        @Override
        public void uploadSizeChange(final int uploadSize) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.uploadSizeChange(uploadSize);
                }
            });
        }

        @Override
        public void failSizeChange(final int failSize, final String tips) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.failSizeChange(failSize, tips);
                }
            });
        }

        @Override
        public void currentChange(final int current) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.currentChange(current);
                }
            });
        }

        @Override
        public void finish() {
            // Counts are rebuilt from the database on the worker thread before the state goes idle
            // (only when the full upload ends) and before listener.finish is posted. The listener
            // therefore already sees the refreshed counts.
            uploadFinish();
            // A by-scan-type task never set the state, so its finish leaves it alone.
            if(uploadTask instanceof UploadTaskByAll){
                setState(STATE_IDLE);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.finish();
                }
            });
        }

        @Override
        public void run() {
            // Runs on a pool thread. The task's callbacks come back through the methods above from
            // whatever thread start uses.
            uploadTask.start();
        }
    }

    /**
     * Has one callback for each CreateResult outcome: repeat, success and fail.
     */
    public interface OnCreateTaskListener{
        void onRepeat(TUploadPool record);

        void onSuccess(TUploadPool record);

        void onFail(String msg);
    }

    public interface OnDeleteTaskListener{
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Reports whether a record was found, together with that record.
     */
    public interface OnRepeatListener {
        void onResult(boolean result, TUploadPool record);
    }
}
