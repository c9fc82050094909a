/*
 * Runs the login sequence for the scanning device and keeps login-related state in TinySet and the
 * local databases afterwards. startLogin stores the credentials and sends the login request. On
 * success it saves the key, server time, site and user data, then starts several independent
 * requests. One chain runs in order: rule update, function-switch query, RFID-site check on a pool
 * thread, config reset, expired-data cleanup, and finally loginSuccess. Every LoginCallback call
 * is posted to the main looper, and onComplete is always queued before onSuccess or onFail. After
 * a success, a clock callback checks each minute for login expiry and unsent scans, and does daily
 * resets.
 */
package com.brivitro.pdaunity.component.event.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTable;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.LoginVerifyStatus;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.event.scan.ScanStateManager;
import com.brivitro.pdaunity.component.event.time.OnTimeCallback;
import com.brivitro.pdaunity.component.event.time.TimeChangeFilter;
import com.brivitro.pdaunity.component.event.time.TimeEventManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetCustomParamRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LoginInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ActionAnalysisInfo;
import com.brivitro.pdaunity.component.http.rpto.scansh.HouseToHouseInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.HouseToHouseCompany;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.BillNumber;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* @Description 登录事件管理
 * 1.上次记录的登录时间
 * 2.今日登录时间
 * 3.登陆封装，更新资料、上传资料、更新配置文件和服务器时间、更新自定义参数
*/
public class LoginEventManage {

	private static final String TAG = "LoginEventManage";
	/**
	 * Lazily created singleton; all login state below is held on this one instance, so a second
	 * startLogin overwrites the first one's credentials and callback.
	 */
	private static LoginEventManage mInstance;

	private String userCode;
	private String password;
	private String versionName;
	private String alertMsg = "";
	private LoginCallback mLoginCallback;
	private long mLastLoginTime; // 上次登陆时间
	private boolean mHasShowLoginExpireDialog = false;// 是否显示过登录过期弹框
	private boolean mHasShowUploadExpireDialog = false;// 是否显示过提示网络上传弹框
	/**
	 * Stays null until the first successful login, and close() clears it again; registerTimeEvent
	 * uses the null value to know it must register the clock callback.
	 */
	private TimeChangeFilter mTimeChangeFilter;
	/**
	 * Time of the last overdue-upload check; starting at 0 means the first minute tick always runs
	 * the check.
	 */
	private long lastCheckTime;

	/**
	 * 单例对象
	 */
	public static LoginEventManage getInstance(){
		// The lock is taken on every call, so creation happens at most once even when threads
		// race.
		synchronized (LoginEventManage.class){
			if(mInstance == null){
				mInstance = new LoginEventManage();
			}
		}
		return mInstance;
	}

	/**
	 * 时钟事件监听
	 */
	private final OnTimeCallback mOnTimeCallback = new OnTimeCallback() {
		@Override
		public void onTimeTick() {
			XLog.d(TAG,"时间变化：%s",
				DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
			// Minute-level work: show the expiry dialog if due, then look for scans waiting too
			// long to upload.
			if (mTimeChangeFilter.hasMinuteChange()){
				Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
				if (ifNeedShowLoginExpireDialog(currentActivity)){
					showLoginExpireDialog(currentActivity);
				}
				isDataOverTime();
			}

			// On a day change, the daily bill counter is zeroed and common-function collection is
			// turned back on, so yesterday's usage is uploaded at the next login.
			if (mTimeChangeFilter.hasDayChange()){
				resetBillNumber();
				setCommonCollector(true);
			}
		}
	};

	/**
	 * Zeroes the counter and stamps it with the app clock; cleanExpireAndFinish compares that
	 * stamp with the start of the day to decide whether a reset is still owed.
	 */
	private void resetBillNumber() {
		BillNumber billNumber = TinySet.get(BillNumber.class);
		billNumber.billNumber = 0;
		billNumber.modifyTime = TimeManager.getInstance().getTime();
		TinySet.set(billNumber);
	}

	/**
	 * Flag read by cleanExpireAndFinish; it is cleared only after a successful upload in
	 * getCommmonFunctions.
	 */
	private void setCommonCollector(boolean onOff) {
		Settings settings = TinySet.get(Settings.class);
		settings.collect_common_functions = onOff;
		TinySet.set(settings);
	}

	/**
	 * Returns true only when the login is older than the company's limit in hours, no expiry
	 * dialog is already open, and the user is not on the login, login-setting or loading screen.
	 */
	private boolean ifNeedShowLoginExpireDialog(Activity currentActivity){
		Token token = TinySet.get(Token.class);
		ExpireTime expireTime = TinySet.get(ExpireTime.class);

		int time_expire;
		// Companies with a center use the center limit; all others use the site limit.
		if (token.u_company_has_center){
			time_expire = expireTime.center;
		} else {
			time_expire = expireTime.site;
		}

		XLog.d(TAG,"过期时间：%s",time_expire);

		// 登录资料是否过期
		if (mLastLoginTime > 0 && (TimeManager.getInstance().getTime() - mLastLoginTime)
				>time_expire*60*60*1000){

			// Example: a limit of 12 gives 12*60*60*1000 = 43,200,000 ms, so a login recorded at T
			// is expired once the app clock passes T + 43,200,000. mLastLoginTime is 0 before the
			// first success and after the dialog is confirmed, which turns the check off.
			return !mHasShowLoginExpireDialog
					&& null != currentActivity
					&& !currentActivity.getClass().getName().equals("com.brivitro.pdaunity.module" +
							".main.frame.login.LoginActivity")
					&& !currentActivity.getClass().getName().equals("com.brivitro.pdaunity.module." +
							"main.frame.login.setting.LoginSettingActivity")
					&& !currentActivity.getClass().getName().equals("com.brivitro.pdaunity.module." +
							"main.frame.loading.LoadActivity");
		} else {
			return false;
		}
	}

	/**
	 * 查询数据库是否有超过10分钟未上传的资料 若有则报警一次
	 */
	private void isDataOverTime() {
		// Center companies are not checked.
		Token token = TinySet.get(Token.class);
		if (token.u_company_has_center){
			return;
		}
		// Throttles the database query to at most once per 10 minutes (600,000 ms) of app time,
		// even though ticks arrive every minute.
		if (lastCheckTime + 10*60*1000 < TimeManager.getInstance().getTime()){
			lastCheckTime = TimeManager.getInstance().getTime();
			TUploadPool mTUploadPool = DatabaseManager.get(UploadPoolTable.class)
				.findOverTimeData();
			// Rings only when the returned record was scanned more than 10 minutes ago; a null
			// result means nothing is waiting.
			if (mTUploadPool != null && mTUploadPool.getScanTime() < TimeManager.getInstance().getTime() - 10*60*1000){
				RingManager.getInstance().play(RingManager.TYPE_NOT_UPLOAD);
			}
		}
	}

	/**
	 * 弹框并声音提示连接网络上传扫描数据
	 */
	private void showDialog(){
		Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
		if (null != currentActivity && !currentActivity.isFinishing() && !mHasShowUploadExpireDialog){
			mHasShowUploadExpireDialog = true;
			new AlertDialog.Builder(currentActivity).setTitle("提示")
				.setMessage("请连接网络上传扫描数据").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHasShowUploadExpireDialog = false;
						dialog.dismiss();
					}
				}).show();
			RingManager.getInstance().play(RingManager.TYPE_NOT_UPLOAD);
		}
	}

	/**
	 * 显示登录过期的弹出框
	 * @param currentActivity 当前activity
	 */
	private void showLoginExpireDialog(Activity currentActivity){
		if (null != currentActivity && !currentActivity.isFinishing()){
			Log.d(TAG,"显示登录过期弹窗");
			// Set before the dialog appears so later ticks do not stack a second one, and scanning
			// is blocked until the user confirms.
			mHasShowLoginExpireDialog = true;
			ScanStateManager.getInstance().setCanScan(false);
			new AlertDialog.Builder(currentActivity)
				.setTitle("提示").setMessage("登录已过期，请重新登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears the flag and login time, so no new expiry dialog
						// appears until the next successful login. It also re-enables scanning,
						// opens the login screen and closes the other activities.
						mHasShowLoginExpireDialog = false;
						mLastLoginTime = 0L;
						ScanStateManager.getInstance().setCanScan(true);
						ZRouter.getInstance().build("com.brivitro.pdaunity.module.main.frame.login.LoginActivity").jump();
						ActivityManager.getInstance().exitOther("com.brivitro.pdaunity.module.main.frame.login.LoginActivity");
					}
				}).show();
		} else {
			XLog.d(TAG,"Activity已销毁，不能弹框");
		}
	}

	/**
	 * Nulling the callback drops any result still posted to the handler. Nulling the filter lets
	 * the next successful login register the clock callback again.
	 */
	public void close(){
		mLoginCallback = null;
		mTimeChangeFilter = null;
		TimeEventManager.getInstance().unregisterCallback(mOnTimeCallback);
	}

	/**
	 * 重置序列号
	 */
	public void resetSN(){
		Token token = TinySet.get(Token.class);
		token.key = "0000000000";
		TinySet.set(token);
	}

	/**
	 * 开始登录流程
	 * @param userCode 员工编号
	 * @param password 登录密码
	 * @param versionName 版本号
	 * @param loginCallback 回调
	 */
	public void startLogin(String versionName,String userCode,String password,
		LoginCallback loginCallback){
		// Kept in fields because the nested login callback later reads userCode and password for
		// saveLoginInfo, and versionName is used again by uploadRootData.
		this.userCode = userCode;
		this.password = password;
		this.mLoginCallback = loginCallback;
		this.versionName = versionName;
		login();
	}

	/**
	 * 更新用户过期时间和自定义参数
	 */
	private void updateExpireTime() {
		// The device model, upper-cased, is sent as the query key for the custom parameters.
		String brand = Build.MODEL.toUpperCase();
		HttpManager.get(ScanShRequest.class).getCustomParam(brand,
			new SimpleJsonCallback<GetCustomParamRPTO>() {
			@Override
			public void onSuccess(boolean status, String message,
			  GetCustomParamRPTO data) {
				super.onSuccess(status, message, data);
				// Values are stored only when the call reports success and returns data; otherwise
				// the earlier limits stay in use. The repeat-time field is copied only when its
				// nested object is present.
				if (status){
					ExpireTime expireTime = TinySet.get(ExpireTime.class);
					if (data != null){
						expireTime.site = data.site;
						expireTime.center = data.center;
						expireTime.bindBagGap = data.bindBagGap;
						if (data.checkRepeatTime != null){
							expireTime.branchCarRepeatTime = data.checkRepeatTime.branchCar;
						}
						expireTime.pdaEdition = data.place;
						TinySet.set(expireTime);
					}
				}
			}
			@Override
			public void onFailure(boolean status, String message,
			  String code, GetCustomParamRPTO data) {
				super.onFailure(status, message, code, data);
			}
			@Override
			public void onFailure(Throwable throwable) {
				super.onFailure(throwable);
			}
		});
	}

	/**
	 * 更新基础资料
	 */
	private void uploadRootData() {
		// Sends the app version; nothing is done with the returned list here.
		HttpManager.get(ScanShRequest.class).updateKnumber(versionName,
			new SimpleJsonCallback<List<Integer>>(){});
	}

	/**
	 * 更新代理单位
	 */
	private void getHouseToHouseCompany() {
		HttpManager.get(ScanShRequest.class).getHouseToHouseCompany(
			new SimpleJsonCallback<HouseToHouseInfoRPTO>(){
				@Override
				public void onSuccess(boolean status, String message,
				  HouseToHouseInfoRPTO data) {
					super.onSuccess(status, message, data);
					// Any failure goes through saveHouseToHouseInfo(null), so the stored lists are
					// kept and only the fallback center pairing can still be added.
					if (status){
						saveHouseToHouseInfo(data);
					} else {
						saveHouseToHouseInfo(null);
					}
				}

				@Override
				public void onFailure(boolean status, String message, String code,
					HouseToHouseInfoRPTO data) {
					super.onFailure(status, message, code, data);
					saveHouseToHouseInfo(null);
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
					saveHouseToHouseInfo(null);
				}
		});
	}

	/**
	 * 保存代理单位信息
	 */
	private void saveHouseToHouseInfo(HouseToHouseInfoRPTO data){
		HouseToHouseCompany houseToHouseCompany = TinySet.get(HouseToHouseCompany.class);
		// With data, both lists are replaced rather than merged; a null field from the server
		// leaves that list empty.
		if (data != null){
			houseToHouseCompany.center.clear();
			houseToHouseCompany.site.clear();

			if (data.siteCodes != null){
				houseToHouseCompany.site.addAll(data.siteCodes);
			}
			if (data.centerCodes != null){
				houseToHouseCompany.center.addAll(data.centerCodes);
			}
		}

		// When no center code is known, the two paired company codes get each other as center. For
		// example, a company code of "02100" adds "02199" to an empty center list.
		if (houseToHouseCompany.center.size() == 0){
			Token token = TinySet.get(Token.class);
			if ("02100".equals(token.u_company_code)){
				houseToHouseCompany.center.add("02199");
			}
			if ("02199".equals(token.u_company_code)){
				houseToHouseCompany.center.add("02100");
			}
		}
		TinySet.set(houseToHouseCompany);
	}

	/**
	 * 检测站点切换，清理过期资料
	 * @param companyid 公司ID
	 */
	private void checkSiteCodeChange(Long companyid) {
		Token token = TinySet.get(Token.class);
		// Runs before saveSiteInfo, so the Token still holds the previous site id. Nothing is
		// deleted on a first login, when the stored id is null, or when the id is unchanged. Any
		// other id wipes the site-specific tables in both databases.
		if (token.u_company_id != null && !token.u_company_id.equals(companyid)){
			// 站点有些资料和公司名称有关系，需要删除
			DatabaseManager.get(NewUserInfoTable.class).deleteAll();
			DatabaseManager.get(AddedServiceInfoTable.class).deleteAll();
			SecondDatabaseManager.get(NewAddedServiceInfoTable.class).deleteAll();
			DatabaseManager.get(SortingInfoTable.class).deleteAll();
			DatabaseManager.get(AirSiteInfoTable.class).deleteAll();
			DatabaseManager.get(ThreeCodeInfoTable.class).deleteAll();
			DatabaseManager.get(CustomerInfoTable.class).deleteAll();
			DatabaseManager.get(PostInfoTable.class).deleteAll();
			SecondDatabaseManager.get(IncrementLabelTable.class).deleteAll();
			SecondDatabaseManager.get(RemindPointInfoTable.class).deleteAll();
		}
	}

	/**
	 * 保存网点信息
	 */
	public void saveSiteInfo(LoginInfoRPTO data){
		Token token = TinySet.get(Token.class);
		// siteId is cast to long so it fits the Long field that checkSiteCodeChange compares
		// against.
		token.u_company_id = (long) data.siteId;
		token.u_company_code = data.siteCode;
		token.u_company_name = data.siteName;
		TinySet.set(token);
	}

	/**
	 * 保存key
	 */
	public void saveKey(LoginInfoRPTO data) {
		// An empty key from the server keeps the key already stored.
		if (!TextUtils.isEmpty(data.key)){
			Token token = TinySet.get(Token.class);
			token.key = data.key;
			TinySet.set(token);
		}
	}

	/**
	 * 登录流程
	 */
	private void login() {
		SimpleJsonCallback<LoginInfoRPTO> simpleJsonCallback =
			new SimpleJsonCallback<LoginInfoRPTO>() {
				@Override
				public void onSuccess(boolean status, String message, LoginInfoRPTO data) {
					super.onSuccess(status, message, data);
					saveKey(data);
					// Without server time the login is failed and none of the later steps run; the
					// key has already been saved by then.
					if (TextUtils.isEmpty(data.currentTime)) {
						loginFail("获取服务器时间失败请重试");
						return;
					}
					updateSystemTime(data.currentTime);
					// Site switching and site saving run only when a site code is returned, in
					// this order so old site data is cleared first.
					if(!TextUtils.isEmpty(data.siteCode)){
						checkSiteCodeChange((long)data.siteId);
						saveSiteInfo(data);
					}
					XLog.e(TAG,"KEY = [%s]",data.key);
					XLog.e(TAG,"站点ID = [%s]",data.siteId);
					XLog.e(TAG,"站点名称 = [%s]",data.siteName);
					XLog.e(TAG,"站点编号 = [%s]",data.siteCode);
					XLog.e(TAG,"系统时间 = [%s]",data.currentTime);

					saveLoginInfo(userCode,password,data);
					// The calls below are started one after another without waiting on each other.
					// Only updateRule's chain decides whether the login ends in success or
					// failure; the others only update stored data.
					uploadRootData();
					//设备采集信息
					collectDeviceInfo();
					resetAgencyPostInfo();
					getHouseToHouseCompany();
					getApolloConfigureForDispatch();

					updateRule();
					updateExpireTime();
				}

				@Override
				public void onFailure(boolean status, String errorMsg, String code,
				  LoginInfoRPTO data) {
					super.onFailure(status, errorMsg, code, data);
					// A message containing the illegal-login text wins over any error code and
					// also resets the stored key.
					if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("非法登录")){
						illegalLogin();
					} else {
						// Known codes map to device-blocked, device-unregistered, or the server
						// message; any other code shows the server message, or a generic service
						// error when that is empty.
						switch (code) {
							case "DATA_STOP":
								loginFail(LoginVerifyStatus.DEVICE_BLOCK);
								break;
							case "NOT_REGISTERED":
								loginFail(LoginVerifyStatus.DEVICE_UNREGISTER);
								break;
							case "BLOCKED_BY_TITANS-ZSM":
								loginFail(errorMsg);
								break;
							default:
								if (TextUtils.isEmpty(errorMsg)) {
									loginFail("服务异常");
								} else {
									loginFail(errorMsg);
								}
								break;
						}
					}
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
					// Transport errors (no response at all) become a plain network-error failure.
					networkError();
				}
			};
		HttpManager.get(ScanShRequest.class).login(userCode,password,
			versionName,simpleJsonCallback);
	}

	/**
	 * Replaces the whole stored map with the server's map. If the stored config cannot be read, or
	 * comes back null, nothing is saved; failures keep the old map.
	 */
	private void getApolloConfigureForDispatch() {
		HttpManager.get(ScanShRequest.class).getApolloConfigureForDispatch(
			new SimpleJsonCallback<Map<String, DispatchValueRQTO>>(){
				@Override
				public void onSuccess(boolean status, String message,
				  Map<String, DispatchValueRQTO> map) {
					super.onSuccess(status, message, map);
					ApolloValueConfig apolloValueConfig = null;
					try {
						apolloValueConfig = TinySet.get(ApolloValueConfig.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (apolloValueConfig == null) {
						return;
					}
					apolloValueConfig.apolloValueMap = map;
					TinySet.set(apolloValueConfig);
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
				}

				@Override
				public void onFailure(boolean status, String message, String code,
				  Map<String, DispatchValueRQTO> data) {
					super.onFailure(status, message, code, data);
				}
		});
	}

	/**
	 * Reports device information; both outcomes only go to the base callback.
	 */
	private void collectDeviceInfo() {
		HttpManager.get(ScanShRequest.class).dataUpload(
			new SimpleJsonCallback<Object>() {
				@Override
				public void onSuccess(boolean status, String message, Object data) {
					super.onSuccess(status, message, data);
				}

				@Override
				public void onFailure(boolean status, String message, String code, Object data) {
					super.onFailure(status, message, code, data);
				}
		});
	}

	/**
	 * 更新规则配置
	 */
	private void updateRule(){
		// Failing to update rules fails the whole login; success moves on to the function-switch
		// query.
		CheckRuleManager.update(new CheckRuleManager.Callback() {
			@Override
			public void onSuccess() {
				queryFunctionSwitch();
			}

			@Override
			public void onFail(String errorMessage) {
				loginFail(errorMessage);
			}
		});
	}

	/**
	 * The server lists switch types that are turned off. Every enum type not in the list is set
	 * open. Example: data [3] closes the type whose getType() is 3 and opens the rest. A null or
	 * empty list leaves all stored states as they were.
	 */
	private void queryFunctionSwitch(){
		HttpManager.get(ScanShRequest.class).queryFunctionSwitch(
			new SimpleJsonCallback<List<Integer>>(){
				@Override
				public void onSuccess(boolean status, String message,
				  List<Integer> data) {
					super.onSuccess(status, message, data);
					if (data != null && data.size() > 0){
						for (FunctionCheckSwitchType functionCheckSwitchType
							:FunctionCheckSwitchType.values()){

							boolean isOpen = true;
							for (Integer item : data){
								if (item != null && item == functionCheckSwitchType.getType()){
									isOpen = false;
								}
							}
							FunctionCheckSwitchManager.getInstance().setSwitchState
								(functionCheckSwitchType,isOpen);
						}
					}
					// When home-key clicks are allowed by the switch, the stored home_enable value
					// drives the home key, status bar and task key together. Otherwise pdaEdition
					// "0" disables all three, "1" enables them, and any other value leaves them as
					// they are.
					ExpireTime expireTime = TinySet.get(ExpireTime.class);
					//after home key enable check,set expiretime of home_enable
					if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType
						.ALLOW_HOME_KEY_CLICK)) {
						PDAScanDrive.getInstance().setKeyHomeEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setStatusBarEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setKeyTaskEnable(expireTime.home_enable);
					} else {
						boolean isPdaType = TextUtils.equals(expireTime.pdaEdition, "0");
						if (isPdaType) {
							PDAScanDrive.getInstance().setKeyHomeEnable(false);
							PDAScanDrive.getInstance().setStatusBarEnable(false);
							PDAScanDrive.getInstance().setKeyTaskEnable(false);
						} else if (TextUtils.equals(expireTime.pdaEdition, "1")) {
							PDAScanDrive.getInstance().setKeyHomeEnable(true);
							PDAScanDrive.getInstance().setStatusBarEnable(true);
							PDAScanDrive.getInstance().setKeyTaskEnable(true);
						}
					}
					Log.e(TAG,"增值服务 = " + FunctionCheckSwitchManager
						.getInstance().check(FunctionCheckSwitchType.ADDED_SERVICE));
					// Every outcome of this query, including both failure forms, goes on to
					// checkRFIDFactory, so a failed switch query never stops the login.
					checkRFIDFactory();
				}

				@Override
				public void onFailure(boolean status, String message, String code,
				  List<Integer> data) {
					super.onFailure(status, message, code, data);
					// On failure only the allowed-home-key case is applied, using the switch state
					// already stored.
					if (FunctionCheckSwitchManager.getInstance()
						.check(FunctionCheckSwitchType.ALLOW_HOME_KEY_CLICK)){
						ExpireTime expireTime = TinySet.get(ExpireTime.class);
						PDAScanDrive.getInstance().setKeyHomeEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setStatusBarEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setKeyTaskEnable(expireTime.home_enable);
					}
					checkRFIDFactory();
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
					if (FunctionCheckSwitchManager.getInstance()
						.check(FunctionCheckSwitchType.ALLOW_HOME_KEY_CLICK)){
						ExpireTime expireTime = TinySet.get(ExpireTime.class);
						PDAScanDrive.getInstance().setKeyHomeEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setStatusBarEnable(expireTime.home_enable);
						PDAScanDrive.getInstance().setKeyTaskEnable(expireTime.home_enable);
					}
					checkRFIDFactory();
				}
		});
	}

	/**
	 * Runs on a pool thread because the response is executed synchronously. Anything short of a
	 * successful response with a non-null result counts as not an RFID site.
	 */
	private void checkRFIDFactory(){
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ZTOResponse response = HttpManager.get(ScanShRequest.class).checkIsRFIDFactory();
				boolean rawResult = false;
				if (response != null){
					response.execute();
					if (response.isSucc() && ((HttpEntity)response.getData()).isStatus() &&
						((HttpEntity)response.getData()).getResult() != null ){
						rawResult = (Boolean)((HttpEntity)response.getData()).getResult();
					}
				}

				Token token = TinySet.get(Token.class);
				String userCode = token.u_company_code + "." + token.u_code;
				if ("99997.064".equals(userCode) || "99997.077".equals(userCode)){
					rawResult = true;
				}

				token.u_company_has_rfid_factory = rawResult;
				TinySet.set(token);

				// An RFID site forces version_model 3. Otherwise the model is reset to 2 for
				// center companies or 1 for site companies, but only when the company's
				// cross-version switch is off or the model is still 3. Example: a site company
				// with the site-uses-center switch on and model 2 keeps 2.
				if (rawResult){
					MyFunction myFunction = TinySet.get(MyFunction.class);
					myFunction.version_model = 3;
					TinySet.set(myFunction);
				} else {
					MyFunction myFunction = TinySet.get(MyFunction.class);
					if (token.u_company_has_center && !FunctionCheckSwitchManager.getInstance()
						.check(FunctionCheckSwitchType.CENTER_USE_SITE_VERSION)
						|| !token.u_company_has_center && !FunctionCheckSwitchManager
						.getInstance().check(FunctionCheckSwitchType.SITE_USE_CENTERVERSION)
						|| myFunction.version_model == 3){
						if (token.u_company_has_center){
							myFunction.version_model = 2;
						}else {
							myFunction.version_model = 1;
						}
						TinySet.set(myFunction);
					}
				}

				// These run on the same pool thread, after the model is stored.
				resetConfig();
				cleanExpireAndFinish();
			}
		});
	}

	/**
	 * Main-looper handler; every LoginCallback call and the final loginSuccess go through it, so
	 * the UI receives them on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private void resetConfig() {
		ConfigResetHelper configResetHelper = new ConfigResetHelper();
		configResetHelper.reset();
	}

	/**
	 * The bill counter is also reset here when its stamp is older than the start of the current
	 * day, covering days that passed while the clock callback was not registered.
	 */
	private void cleanExpireAndFinish() {
		BillNumber billNumber = TinySet.get(BillNumber.class);
		if (billNumber.modifyTime < DateUtils.getDayStartTime(0)){
			resetBillNumber();
		}
		DatabaseCleanExpireHelper.clear(new DatabaseCleanExpireHelper.Callback() {
			@Override
			public void onSuccess() {
				// loginSuccess is posted to the main thread so the login time and clock
				// registration happen there; a cleanup failure fails the login instead.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loginSuccess();
					}
				});
			}

			@Override
			public void onFail(String errorMessage) {
				loginFail(errorMessage);
			}
		});

		// The common-function upload is started right after the clear call, whatever the cleanup
		// result turns out to be.
		Settings settings = TinySet.get(Settings.class);
		if (settings.collect_common_functions){
			getCommmonFunctions();
		}
	}

	/**
	 * 获取登录时间
	 */
	private void getLoginTime(){
		mLastLoginTime = TimeManager.getInstance().getTime();
	}

	/**
	 * 注册时间事件，监听时间变化
	 */
	private void registerTimeEvent(){
		if (mTimeChangeFilter == null){
			mTimeChangeFilter = TimeEventManager.getInstance().getTimeChangeFilter();
			TimeEventManager.getInstance().registerCallback(mOnTimeCallback);
		}
	}

	/**
	 * 非法登录处理逻辑
	 */
	private void illegalLogin(){
		resetSN();
		loginFail(LoginVerifyStatus.ILLEGALITY_LOGIN);
	}

	/**
	 * 网络异常登录处理逻辑
	 */
	private void networkError(){
		loginFail("网络异常");
	}

	/**
	 * Order matters: the login time and clock callback are set before the caller is told. The
	 * onComplete post is queued before the onSuccess post, so the caller sees onComplete first.
	 */
	private void loginSuccess() {
		getLoginTime();// 记录登录时间
		registerTimeEvent();// 开启过期时间监听
		functionSwitchUpload();
		loginComplete();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginCallback != null){
					mLoginCallback.onSuccess();
				}
			}
		});
	}

	/**
	 * onComplete is queued first, then onFail with the given text.
	 */
	private void loginFail(String msg) {
		loginComplete();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginCallback != null){
					mLoginCallback.onFail(msg);
				}
			}
		});
	}

	/**
	 * The status is turned into text first and stored in alertMsg, which the posted runnable reads
	 * when it runs.
	 */
	private void loginFail(LoginVerifyStatus status) {
		loginComplete();
		alertMsg = new LoginVerifyAlertMsg().getMsg(status);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginCallback != null){
					mLoginCallback.onFail(alertMsg);
				}
			}
		});
	}

	/**
	 * Posted rather than called directly, because failures can be raised from pool threads.
	 */
	private void loginComplete() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginCallback != null){
					mLoginCallback.onComplete();
				}
			}
		});
	}

	/**
	 * 是否第一次登录
	 */
	private boolean checkFirstLogin(){
		Token token = TinySet.get(Token.class);
		return token.key != null && "0000000000".equals(token.key);
	}

	/**
	 * 保存登录信息
	 * @param u_code 员工编号
	 * @param u_pass 登录密码
	 * @param data 登录接口返回的
	 */
	private void saveLoginInfo(String u_code, String u_pass, LoginInfoRPTO data) {
		// The Token keeps the previous openid when the server sends an empty one. The password is
		// saved only when the remember-password setting is on.
		Log.d(TAG,"保存登录信息:" + u_code);
		Settings settings = TinySet.get(Settings.class);
		Token token = TinySet.get(Token.class);

		if (!TextUtils.isEmpty(data.openId)){
			token.openid =  data.openId;
		}
		token.token = data.token;
		token.u_code = u_code;
		token.u_name = data.userName;
		token.ssoAccessToken = data.ssoAccessToken;
		token.ssoRefreshToken = data.ssoRefreshToken;
		token.ssoOpenid = data.ssoOpenid;
		token.ssoAppOpenid = data.ssoAppOpenid;

		if (settings.remember_password){
			token.u_pass = u_pass;
		}

		TinySet.set(token);
		// Analytics login and event calls use the sn and company code already stored in the Token.
		UMeng.login(token.sn, token.u_code, token.u_company_code);
		UMeng.event("PDA", "Login");
	}

	/**
	 * 更新系统时间
	 * @param currentTime 系统时间
	 */
	private void updateSystemTime(String currentTime) {
		if (TextUtils.isEmpty(currentTime)){
			return;
		}
		Log.e(TAG,"更新系统时间:" + currentTime);
		// The server time is parsed once and applied both to the app clock used everywhere here
		// and to the device clock.
		long updateTime = DateUtils.toSimpleTimeStamp(currentTime);
		TimeManager.getInstance().setTime(updateTime);
		XLog.e(TAG,"APP时间 = [%s]",DateUtils.getSpecYmdHms(TimeManager.getInstance()
			.getTime()));
		PDAScanDrive.getInstance().setTime(updateTime);
	}

	private void updateEdition(String edition) {
	}

	/**
	 * Marks that at least one login has completed, by setting login_once_done.
	 */
	private void resetAgencyPostInfo() {
		Settings settings = TinySet.get(Settings.class);
		settings.login_once_done = true;
		TinySet.set(settings);
	}

	/**
	 * Sends the local switch states on a pool thread; the result is only logged.
	 */
	private void functionSwitchUpload() {
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ZTOResponse<Object> objectZTOResponse =
					HttpManager.get(ScanShRequest.class).
					functionSwitchUpload(
					FunctionCheckSwitchManager.getInstance().
					getLocalFunctionCheckSwitchStates());
				if (objectZTOResponse != null) {
					objectZTOResponse.execute();
					if (objectZTOResponse.isSucc()
						&& objectZTOResponse.getData().isStatus()) {
						XLog.d(TAG, "上传成功",
							JSON.toJSONString(objectZTOResponse.getData()));
					} else {
						XLog.e(TAG, "上传异常",objectZTOResponse.getError());
					}
				}
			}
		});
	}

	private void getCommmonFunctions() {
		// Reads yesterday's per-function counts for this company.user code from the upload pool.
		// Each key becomes a string function type paired with its count; a null array means
		// nothing is sent.
		long startTime = DateUtils.getYesterDayStartTime();
		long endTime = DateUtils.getYesterDayEndTime();
		Token token = TinySet.get(Token.class);
		String userCode = token.u_company_code + "." + token.u_code;

		SparseIntArray sparseIntArray = DatabaseManager.get(UploadPoolTable.class)
			.getCommonFunction(userCode,startTime,endTime);
		if (sparseIntArray == null){
			return;
		}
		Log.d(TAG,"array.size()=" + sparseIntArray.size());
		List<ActionAnalysisInfo> actionAnalysisInfoList = new ArrayList<>();
		for (int i = 0 ; i < sparseIntArray.size() ; i ++){
			ActionAnalysisInfo item = new ActionAnalysisInfo();
			item.functionType = sparseIntArray.keyAt(i) + "";
			item.num = sparseIntArray.valueAt(i);
			actionAnalysisInfoList.add(item);
		}

		HttpManager.get(ScanShRequest.class).uploadActionAnalysis(actionAnalysisInfoList,
			new SimpleJsonCallback() {
				@Override
				public void onSuccess(boolean status, String message, Object data) {
					super.onSuccess(status, message, data);
					// Only a successful upload clears the collector flag, so a failed upload is
					// tried again at the next login that day.
					setCommonCollector(false);
				}

				@Override
				public void onFailure(boolean status, String message, String code, Object data) {
					super.onFailure(status, message, code, data);
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
				}
		});
	}

}
