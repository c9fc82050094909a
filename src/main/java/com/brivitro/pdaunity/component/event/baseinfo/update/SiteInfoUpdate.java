/*
 * Brings the stored site table up to date page by page, asking the server only for sites modified
 * after the newest time already stored. TDownload.onPrepare picks that start time. Each download
 * call fetches one page of PAGE_SIZE rows, caches the parsed rows and calls save, and TSave
 * appends them in a transaction without clearing the table. Unless the run was closed, onFinish
 * copies the user's own site details into the stored Token, may switch the stored version model
 * and then calls deleteRepeat on the table.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.SiteInfoRPTO;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/** <p>
 *
 * @站点： 实例
 * </p>
*/
public class SiteInfoUpdate extends BaseInfoUpdate<TSiteInfo> {


	private static final String TAG = "SiteInfoUpdate";

	private SiteInfoTable mTable = DatabaseManager.get(SiteInfoTable.class);

	private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

	@Override
	protected BaseInfoType setupType() {
		return BaseInfoType.SITE_INFO;
	}

	@Override
	protected AbsBaseInfoUpdate<TSiteInfo>.Download setupDownload() {
		return new TDownload();
	}

	@Override
	protected AbsBaseInfoUpdate<TSiteInfo>.Save setupSave() {
		return new TSave();
	}


	private class TDownload extends AbsBaseInfoUpdate<TSiteInfo>.Download {
		/**
		 * Page size sent with each request, and also the row count that counts as a full page.
		 */
		public static final int PAGE_SIZE = 1000;

		/**
		 * Set once in onPrepare and sent unchanged with every page, so only pageNum moves between
		 * calls.
		 */
		private String lastModifyTime;
		/**
		 * Starts at 1 and increases only after a non-empty page has been saved.
		 */
		private int pageNum = 1;


		@Override
		public void onPrepare() {
			// nextTime comes from the stored rows. Null means there is nothing to resume from, so
			// a fixed early timestamp is sent instead.
			Long time = mTable.nextTime();
			if (time == null) {
				lastModifyTime = "1949-10-01 00:00:00";
			} else {
				lastModifyTime = DateUtils.getSpecYmdHms(time);
			}
		}

		@Override
		public boolean download() {
			SimpleJsonResponse<List<SiteInfoRPTO>> response =  mRequest.getSiteUpdateInfo(lastModifyTime, pageNum, PAGE_SIZE);
			response.execute();
			if(response.isSucc() && response.getData() != null){
                List<SiteInfoRPTO> rptoList = response.getData();
                if(rptoList.isEmpty()){
                    return false;
                } else {
                	addToCache(parse(rptoList));
                	save();
                	// Advanced before returning, so the next call asks for the following page.
                	// Example with 2500 changed sites: pages 1 and 2 bring 1000 rows each and
                	// return true, and page 3 brings 500 and returns false.
                	pageNum++;
                	// a full page means more pages may follow
                	return rptoList.size() >= PAGE_SIZE;
				}
			}else{
                // Null data counts as a failure here, not as the end of paging.
                onFail(response.getError());
            }
			return false;
		}

		@Override
		public void onFinish() {
			// Nothing is done if the update was closed.
			if(!isClose()){
				Token token = TinySet.get(Token.class);
				// Looks up the site whose code equals the logged-in company code. If none is
				// stored, the Token is left unchanged.
				TSiteInfo info  = DatabaseManager.get(SiteInfoTable.class).findByCode(token.u_company_code);
				if (info != null) {
					token.u_company_province = info.getProvince();
					token.u_company_city = info.getCity();
					if (info.getHasCenter() != null) {
						// Only the value 1 means a center; any other non-null value stores false.
						token.u_company_has_center = (info.getHasCenter() == 1);
						notifyDeviceStationInfo(token.u_company_has_center);
					}
					// Saved even when hasCenter is null, so province and city are still updated.
					TinySet.set(token);
				}

				// Called last and only when not closed; TSave itself never deletes rows.
				mTable.deleteRepeat();
			}
		}

	}

	private class TSave extends AbsBaseInfoUpdate<TSiteInfo>.Save {

		@Override
		public void onPrepare() {

		}

		@Override
		public boolean save() {
			try {
				// Appends without deleteAll, matching the incremental download. An exception is
				// logged and returns false.
				mTable.insertInTx(getCache().getList());
				mTable.detachAll();
				return true;
			} catch (Exception e) {
				Log.d(TAG, e.toString());
				return false;
			}
		}

		@Override
		public void onFinish() {

		}
	}

	/**
	 * Sets hasDelete to 0 on every row and converts updatetime into a timestamp. It stores
	 * centerid as the hasCenter value that onFinish later reads.
	 */
	private List<TSiteInfo> parse(List<SiteInfoRPTO> rptoList){
		List<TSiteInfo> siteInfos = new ArrayList<>();
		for(SiteInfoRPTO rpto : rptoList){
			TSiteInfo siteInfo = new TSiteInfo();
			siteInfo.setId(rpto.id);
			siteInfo.setCode(rpto.code);
			siteInfo.setName(rpto.fullname);
			siteInfo.setModifyTime(DateUtils.toSimpleTimeStamp(rpto.updatetime));
			siteInfo.setProvince(rpto.provinceCode);
			siteInfo.setCity(rpto.cityCode);
			siteInfo.setHasCenter(rpto.centerid);
			siteInfo.setHasDelete(0);
			siteInfo.setHasUsing(rpto.enabled);
			siteInfos.add(siteInfo);
		}
		return siteInfos;
	}

	private TSiteInfo parse(JSONObject json) {

		if (TextUtils.isEmpty(json.getString("a"))) {
			return null;
		}
		TSiteInfo siteInfo = new TSiteInfo();
		siteInfo.setId(json.getLong("f"));
		siteInfo.setCode(json.getString("a"));
		siteInfo.setName(json.getString("b"));
		siteInfo.setModifyTime(DateUtils.toSimpleTimeStamp(json.getString("c")));
		siteInfo.setProvince(json.getString("d"));
		siteInfo.setCity(json.getString("e"));
		siteInfo.setHasCenter(json.getInteger("k"));
		siteInfo.setHasDelete(json.getInteger("i"));
		siteInfo.setHasUsing(json.getInteger("j"));
		return siteInfo;
	}

	/**
	 * Does nothing for a company with an RFID factory. Otherwise a center sets version_model to 2
	 * unless CENTER_USE_SITE_VERSION is on, and a site sets it to 1 unless SITE_USE_CENTERVERSION
	 * is on. MyFunction is written back whether it changed or not.
	 */
	private void notifyDeviceStationInfo(boolean centerType) {
		if (!TinySet.get(Token.class).u_company_has_rfid_factory) {
			MyFunction MyFunction = TinySet.get(MyFunction.class);
			if (centerType) {
				if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CENTER_USE_SITE_VERSION)) {
					MyFunction.version_model = 2;
				}
			} else {
				if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SITE_USE_CENTERVERSION)) {
					MyFunction.version_model = 1;
				}
			}
			TinySet.set(MyFunction);
		}
	}
}
