/*
 * Looks up a station code in the local site-info table and classifies it as existing, disabled or
 * missing. A missing row and a row marked deleted both pass with NOT_EXIST and no site info. A row
 * whose hasUsing is 0 passes with NOT_USE and the row attached. Any other row returns alert
 * carrying the row with the default EXIST state.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class StationCheck extends CheckBase<StationCheck.Post,StationCheck.Result>{
	
	
	public static final class Post{
    	public String code;
    }
	
	public enum StationStatus {
    	EXIST(0),NOT_USE(1),NOT_EXIST(2);

		private final int status;

    	StationStatus(int status){
    		this.status = status;
    	}
    }
	
	public static final class Result{
		/**
		 * EXIST is the default for the constructor that takes only a TSiteInfo.
		 */
		public StationStatus stationState = StationStatus.EXIST;
		public TSiteInfo siteInfo;

		public Result(TSiteInfo siteInfo) {
			this.siteInfo = siteInfo;
		}
		public Result(StationStatus stationState){
			this.stationState = stationState;
		}
		public Result(StationStatus stationState,TSiteInfo siteInfo) {
			this.stationState = stationState;
			this.siteInfo = siteInfo;
		}
		
	}
	
	private static final String TAG = "StationCheck";


	@Override
	protected PostCheckManager.Result<Post, Result> check() {
		//查询本地站点信息
		TSiteInfo siteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(getPost().code);
		if (siteInfo == null){
			return pass(new Result(StationStatus.NOT_EXIST));
		}
		//判断是否被删除
		if(siteInfo.getHasDelete() != null && siteInfo.getHasDelete() == 1){
			return pass(new Result(StationStatus.NOT_EXIST));
		}
		//判断是否停用状态
		if(siteInfo.getHasUsing().equals(0)){
			return pass(new Result(StationStatus.NOT_USE,siteInfo));
		}
		return alert(new Result(siteInfo));
	}
}
