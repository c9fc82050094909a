/*
 * Drives the home tab. On init it fills in the user label, starts the upload component and
 * auto-upload, sends added-service info and registers a time callback. On each resume it
 * re-registers the network and upload-count listeners, rebuilds the function shortcut grid from
 * the stored function settings, and pulls OA notices on a worker thread. The network and count
 * listeners are paired between onResume and onPause. The time callback and the upload manager stay
 * active from init until onDestroy. Before the grid is built, the stored function list is pruned
 * and written back.
 */
package com.brivitro.pdaunity.module.index.index;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTable;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.component.enums.NotifyMessageType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.logger.LoggerUploadManager;
import com.brivitro.pdaunity.component.event.mqtt.MQTTManager;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.network.OnNetworkStateCallback;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.event.time.OnTimeCallback;
import com.brivitro.pdaunity.component.event.time.TimeEventManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetOANewsRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.index.index.list.TabIndexFunction;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TabIndexPresenter extends AbstractPresenter<TabIndexContract.View> implements TabIndexContract.Presenter {

    private static final String TAG = "TabIndexPresenter";

    /**
     * Stays true until the first notice pull finishes, so the unread-message dialog can appear
     * only on the first pull after creation; later pulls update only the count and the titles. It
     * is written from the pool thread that runs that pull.
     */
    private boolean mFirstRefreshMessageList = true;
    /**
     * Tick counter for mOnTimeCallback, reset to 0 each time it reaches 5.
     */
    private int startTime = 0;
    private int mqttTime = -1;

    @Override
    public void onCreate() {
    }

    /**
     * The upload component is initialised with the application context before its auto-upload
     * manager is opened. The log uploader is cleaned before a new log upload is considered.
     */
    @Override
    public void init() {
        // 设置用户名
        initUserName();
        // 初始化PDA上传组件
        initPDAUpload();
        // 设置网络状态
        getView().setNoNetworkEnable(!NetworkEventManager.getInstance().isAvailable());
        // 开启自动上传
        PDAUploadManager.getInstance().getAutoUploadManager().open();
        // 上传附加服务项目信息
        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
        // 注册时间改变回调（用于附加服务项目信息的定时上传任务）
        TimeEventManager.getInstance().registerCallback(mOnTimeCallback);
        //先清理日志上传
        LoggerUploadManager.getInstance().clean();
        //是否打开日志收集
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOGGER_COLLECTION)) {
            // A new log upload starts only when the LOGGER_COLLECTION switch is on.
            LoggerUploadManager.getInstance().upload(null);
        }
    }

    private void initUserName() {
        Token token = TinySet.get(Token.class);
        // Builds the label as name(companyCode.userCode); for example u_name "N", u_company_code
        // "C1" and u_code "007" give "N(C1.007)".
        getView().setUserName(String.format(Locale.CHINESE, "%s(%s.%s)", token.u_name, token.u_company_code, token.u_code));
    }

    private void initPDAUpload() {
        XLog.d("init", "初始化PDA上传组件");
        // Passes the application context rather than the view's own context, so the manager is not
        // given this screen's Activity context.
        PDAUploadManager.getInstance().init(getView().getContext().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registrations made here are removed in onPause, so network and count updates reach the
        // view only between resume and pause.
        NetworkEventManager.getInstance().registerCallback(mOnNetworkStateCallback);
        PDAUploadManager.getInstance().addOnCountChangeListener(mOnCountChangeListener);
        // The count refresh follows the listener registration, and the grid and notices are
        // rebuilt on every resume.
        PDAUploadManager.getInstance().refreshCount();
        initMyFunction();
        refreshNotifyMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkEventManager.getInstance().unregisterCallback(mOnNetworkStateCallback);
        PDAUploadManager.getInstance().removeOnCountChangeListener(mOnCountChangeListener);
    }

    @Override
    public void onDestroy() {
        // Auto-upload is stopped and the manager closed before the time callback is removed, and
        // super.onDestroy runs last.
        PDAUploadManager.getInstance().getAutoUploadManager().stop();
        PDAUploadManager.getInstance().close();
        TimeEventManager.getInstance().unregisterCallback(mOnTimeCallback);
        super.onDestroy();
    }

    private OnNetworkStateCallback mOnNetworkStateCallback = new OnNetworkStateCallback() {
        @Override
        public void onNetworkStateCallback(int i, boolean available) {
            // Inverts availability: an available network clears the no-network flag.
            getView().setNoNetworkEnable(!available);
        }
    };

    /**
     * Forwards the pending and uploaded counts to the view; the pending-image count is received
     * but not shown.
     */
    private UploadCountManager.OnCountChangeListener mOnCountChangeListener = new UploadCountManager.OnCountChangeListener() {
        @Override
        public void onNoUploadCountChange(long count) {
            getView().setNoUploadCount(count);
        }

        @Override
        public void onNoUploadImageCountChange(long count) {

        }

        @Override
        public void onUploadCountChange(long count) {
            getView().setUploadCount(count);
        }
    };

    /**
     * 设置我的功能
     */
    private void initMyFunction() {
        // 移除不可用的功能项
        removeSameCityFunctionCache();
        // Pruning runs first and saves the list, so this read sees the pruned list. Each stored id
        // becomes one grid entry in stored order, and a null list gives an empty grid.
        List<TabIndexFunction> tabIndexFunctionList = new ArrayList<>();
        MyFunction myFunction = TinySet.get(MyFunction.class);
        List<Integer> myFunctionList = myFunction.getFunctionList();
        if (myFunctionList != null) {
            for (int i = 0; i < myFunctionList.size(); i++) {
                int functionId = myFunctionList.get(i);
                // 按版本模式替换旧功能编号并保存
                if (functionId == 30007) {
                    // Ids 30007 and 30011 are replaced in place by a center or site variant,
                    // depending on version_model: 2 picks center, and any other value picks site.
                    // The list is then saved again so later reads see the new id. For example,
                    // [30007, x] with version_model 2 becomes [CENTER_BRANCH_SEND_CAR, x].
                    if (myFunction.version_model == 2){
                        functionId = FunctionType.Center.CENTER_BRANCH_SEND_CAR;
                    } else {
                        functionId = FunctionType.Site.SITE_BRANCH_SEND_CAR;
                    }
                    myFunctionList.set(i, functionId);
                    saveMyFunctionList(myFunctionList);
                }
                if (functionId == 30011) {
                    if (myFunction.version_model == 2) {
                        functionId = FunctionType.Center.UNLOAD_CAR_SACN;
                    } else {
                        functionId = FunctionType.Site.UNLOAD_CAR_SACN;
                    }
                    myFunctionList.set(i, functionId);
                    saveMyFunctionList(myFunctionList);
                }
                // The icon looked up for the final id supplies the image, the name and the click
                // action of the entry.
                FunctionIcon functionIcon = FunctionIconFactory.getIcon(functionId);
                tabIndexFunctionList.add(new TabIndexFunction(functionIcon.icon, functionIcon.name).setClick(functionIcon.click));
            }
        }
        getView().initMyFunction(tabIndexFunctionList);
    }

    private void saveMyFunctionList(List<Integer> collectTwo) {
        // Reads the settings fresh and stores the list under the current version_model key,
        // creating the map on first use.
        MyFunction myFunction = TinySet.get(MyFunction.class);
        if (myFunction.data == null) {
            myFunction.data = new HashMap<>();
        }
        myFunction.data.put(myFunction.version_model, collectTwo);
        TinySet.set(myFunction);
    }

    /**
     * 移除不可用的功能项
     */
    public void removeSameCityFunctionCache() {
        MyFunction myFunction = TinySet.get(MyFunction.class);
        List<Integer> myFunctionList = myFunction.getFunctionList();
        if (myFunctionList != null && !myFunctionList.isEmpty()) {
            // Walks the list with an explicit iterator so that it.remove can drop elements during
            // the walk. Three ids are dropped only when their feature switch is off; SEND_MESSAGE
            // and 70020 are dropped in every case.
            Iterator<Integer> it = myFunctionList.iterator();
            while(it.hasNext()){
                // next is unboxed for each == comparison below, so ids compare by numeric value.
                Integer next = it.next();
                XLog.d(TAG, "next = " + next);
                // 移除同城功能项
                if(next == FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN && !FunctionCheckSwitchManager.getInstance()
                        .check(FunctionCheckSwitchType.SAME_CITY_CHECK)){
                    it.remove();
                }
                // 移除装车清分功能项
                if (next == FunctionType.Center.LOAD_CAR_SCAN && !FunctionCheckSwitchManager.getInstance()
                        .check(FunctionCheckSwitchType.LOAD_CAR_CHECK)) {
                    it.remove();
                }
                //移除多网点回部功能
                if (next == FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN && !FunctionCheckSwitchManager.getInstance()
                        .check(FunctionCheckSwitchType.BACK_DISPATCH)) {
                    it.remove();
                }
                //始终移除的功能项
                if(next == FunctionType.Site.SEND_MESSAGE){
                    it.remove();
                }
                if(next == 70020){
                    it.remove();
                }
            }
            // Runs whenever the list was non-empty, even if nothing was removed, and writes the
            // pruned list under the current version_model.
            if (myFunction.data == null) {
                myFunction.data = new HashMap<>();
            }
            myFunction.data.put(myFunction.version_model, myFunctionList);
            TinySet.set(myFunction);
        }
    }

    @Override
    public void upload() {
        // Marks the upload button busy until finish() resets it. Only failures reach the user,
        // through showTip; the other progress events are just logged.
        getView().setUploadButtonState(true);
        PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {
            @Override
            public void totalSizeChange(int size) {
                Log.d(TAG, "上传总大小：" + size);
            }

            @Override
            public void uploadSizeChange(int size) {
                Log.d(TAG, "上传成功：" + size);
            }

            @Override
            public void failSizeChange(int size, String errorMessage) {
                Log.d(TAG, "上传失败：" + size);
                // showTip ignores an empty error message.
                showTip(errorMessage);
            }

            @Override
            public void currentChange(int current) {
                Log.d(TAG, "当前上传：" + current);
            }

            @Override
            public void finish() {
                Log.d(TAG, "上传结束");
                getView().setUploadButtonState(false);
            }
        });
    }

    private OnTimeCallback mOnTimeCallback = new OnTimeCallback() {
        @Override
        public void onTimeTick() {
            Log.d(TAG, "时间变化 > " + DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
            // Ticks 1 to 4 only log. Tick 5 resets the counter and repeats the added-service
            // upload, so the upload runs on ticks 5, 10, 15 and so on.
            startTime++;
            // 每5次时间回调上传附加服务信息并启动MQTT
            if (startTime == 5) {
                startTime = 0;
                UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
                // MQTT is started only on API level 19 (KITKAT) or above, and with the application
                // context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MQTTManager.getInstance().onStart(getView().getContext().getApplicationContext());

                }
            }
        }
    };

    private void showTip(String errorMessage) {
        // Nothing is shown for an empty message, or when the current Activity is null or not a
        // SupportActivity.
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof SupportActivity) {
            ((SupportActivity) currentActivity).showToast(errorMessage);
        }
    }

    /**
     * OA消息拉取
     */
    private void refreshNotifyMessage() {
        // The network paging and the database queries run on a pool thread rather than on the
        // caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //查询消息表
                NotifyMessageTable notifyMessageTable = DatabaseManager.get(NotifyMessageTable.class);
                List<GetOANewsRPTO.Data> list = new ArrayList<>();
                //获取OA消息，并存储到数据库
                getOANews(1, list);
                // Paging starts at page 1, and the list collects every page that getOANews
                // fetched.
                if (list.size() > 0) {
                    try {
                        List<TNotifyMessage> newMessages = new ArrayList<>();
                        for (GetOANewsRPTO.Data data : list) {
                            Log.d(TAG, "查询=" + data.id);
                            // Only ids not already stored are inserted, so repeated pulls do not
                            // duplicate a notice. New rows start unread, with their create time
                            // taken from TimeManager.
                            TNotifyMessage messageEntity = notifyMessageTable.findByMsgId(data.id);
                            if (messageEntity == null) {
                                //将新消息插入到数据库中
                                TNotifyMessage tNotifyMessage = new TNotifyMessage();
                                tNotifyMessage.setId(data.id);
                                tNotifyMessage.setTitle(data.title);
                                tNotifyMessage.setOrgTime(DateUtils.toSimpleTimeStamp(data.auditDate));
                                tNotifyMessage.setMsgFrom("OA");
                                tNotifyMessage.setAuthor(data.createby);
                                tNotifyMessage.setMsgType(NotifyMessageType.OA.getType());
                                tNotifyMessage.setRead(false);
                                tNotifyMessage.setCreateTime(TimeManager.getInstance().getTime());
                                Log.d(TAG, "添加新的未读消息=" + tNotifyMessage.getId());
                                newMessages.add(tNotifyMessage);
                            }
                        }
                        if (newMessages.size() > 0) {
                            Log.d(TAG, "添加新的未读消息:" + newMessages.size());
                            // All new rows are saved in one batch call.
                            DatabaseManager.get(NotifyMessageTable.class).save(newMessages);
                        }
                    } catch (Exception e) {
                        // A failure while converting or saving is printed, and the unread count is
                        // still read below.
                        e.printStackTrace();
                    }
                }
                //设置未读消息数量
                long count = notifyMessageTable.getNoReadCount();
                // The count is read after the save, so it includes the notices just inserted.
                if (count > 0) {
                    List<TNotifyMessage> messages = notifyMessageTable.findNoRead();
                    Log.d(TAG, "获取到未读消息数：" + messages.size());
                    //首次拉取时弹窗显示未读消息
                    if (mFirstRefreshMessageList) {
                        getView().showNoReadMessageDialog(count, messages);
                    }
                }
                getView().setNotifyNoReadCount(count);

                // The titles of the rows returned by getTop5 fill the notice list; an empty result
                // shows a single placeholder title instead.
                List<TNotifyMessage> tNotifyMessages = notifyMessageTable.getTop5();
                List<String> titles = new ArrayList<>();
                if (tNotifyMessages.size() > 0) {
                    for (TNotifyMessage notifyMessage : tNotifyMessages) {
                        titles.add(notifyMessage.getTitle());
                    }
                } else {
                    titles.add("暂无通知");
                }
                getView().setNotifyList(titles);
                // Cleared after the first pull whatever the count was, so a first pull with no
                // unread messages still suppresses the dialog on later pulls.
                mFirstRefreshMessageList = false;
                Log.d(TAG, "消息中心拉取完毕");
            }
        });
    }

    /**
     * 递归获取服务器OA消息
     *
     * @param index   页码
     * @param results 结果列表
     */
    private synchronized void getOANews(int index, List<GetOANewsRPTO.Data> results) {
        // Fetches one page synchronously and appends it only when the call succeeded, the status
        // is true and a result is present. It requests the next page while a page comes back full.
        // For example, with pageSize 20, pages of 20, 20 and 7 items take three requests and yield
        // 47 items. A failed or null page stops paging and keeps the items gathered so far. Being
        // synchronized, two pulls on this presenter do not interleave their paging.
        ZTOResponse<GetOANewsRPTO> response = HttpManager.get(ScanShRequest.class).getOANews(index);
        response.execute();
        if (response.isSucc() && response.getData().isStatus() && response.getData().getResult() != null) {
            List<GetOANewsRPTO.Data> data = response.getData().getResult().resultList;
            if (data == null) {
                return;
            }
            results.addAll(data);
            if (response.getData().getResult().pageSize == data.size()) {//当前页已满，继续递归拉取下一页
                getOANews(++index, results);
            }
        }
    }
}
