/*
 * Declares the inner-sort calls: a package lookup by start site code and package number, as
 * callback or direct return, and a query for the sorter's current package.
 */
package com.brivitro.pdaunity.component.http.request.japi;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;

import retrofit2.Callback;

/**
 * @desc : 内转服务
 */
public interface InnerSortRequest {

    //查询某个包裹的基本信息
    void queryPackageInfo(String begainSiteCode, String packageNo, Callback callback);
    ZTOResponse<String> queryPackageInfo(String begainSiteCode, String packageNo);

    //查询当前分拣机正在分拣的包裹
    ZTOResponse<String> queryMarkInfo();

}
