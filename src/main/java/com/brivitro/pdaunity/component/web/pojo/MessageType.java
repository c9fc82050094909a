/*
 * Integer message type codes: the 100xxx values mark general channels such as ALL, which JsApi
 * uses for every JavaScript call, and the 200xxx values mark native requests.
 */
package com.brivitro.pdaunity.component.web.pojo;

public class MessageType {
    //接口测试
    public static final int URL_TEST = 100001;
    //调用h5
    public static final int CALL_H5 = 100002;
    //全部消息
    public static final int ALL = 100003;

    //获取安全状态栏高度
    public static final int STATUS_BAR_HEIGHT = 200001;
    //关闭h5
    public static final int CLOSE_H5 = 200002;
    //获取设备信息
    public static final int DEVICE_INFO = 200003;
    /**
     * No 200004 code is defined; CODE skips straight to 200005.
     */
    public static final int CODE = 200005;
    /**
     * 图片Base64编码
     */
    public static final int PICTURE_BASE64  = 200006;

}
