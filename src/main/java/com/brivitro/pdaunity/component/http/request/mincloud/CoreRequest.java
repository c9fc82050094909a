package com.brivitro.pdaunity.component.http.request.mincloud;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;

import java.util.List;

import retrofit2.Callback;

/**
 * Gateway calls for the PDA core service. uploadImage and upload return a ZTOResponse built from
 * the call, while login reports its result only through the given callback.
 */
public interface CoreRequest {
    /**
     * 上传图片
     * @param filePath
     * @param type
     * @param billCode
     * @param userCode
     * @param scanTime
     * @return
     */
    ZTOResponse<String> uploadImage(String filePath, String type, String billCode, String userCode, String scanTime);

    /**
     * PDA登录
     *
     * @param username 用户名
     * @param password 密码
     * @param version  版本信息
     */
    void login(String username, String password, String version, Callback callback);

    /**
     * PDA单次上传
     *
     * @param list 请求参数
     */
    ZTOResponse<List<Long>> upload(List<UnifiedUploadRQTO> list);
}
