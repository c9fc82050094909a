package com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo;

public class BindSortingBagRPTO {


	/**
	 {
	 "status":"SUCCESS",
	 "prePackage":"人和", // 预包裹（包联单码）
	 "interfNextName":"石牌0", //下一站名称
	 "isErrorCor":"0", // 是否为错件 isEmptyBag是否为空袋
	 "isEmptyBag":"1",   // 空袋返回的是	isEmptyBag＝１ 的字段
	 "msg":"成功"
	 }
	 * @return bool
	 */
	public boolean success() {
		// Case-sensitive match; a null status returns false.
		return "SUCCESS".equals(this.status);
	}


	public String status;
	public String prePackage;
	public String interfNextName;
	public int isErrorCor;
	public int isEmptyBag;

	/**
	 * Only 1 counts as true here; any other value gives false.
	 */
	public boolean isErrorCor() {
		return isErrorCor == 1;
	}

	public boolean isEmptyBag() {
		return isEmptyBag == 1;
	}

}
