/*
 * Login reply that merges session keys, site details, single sign-on tokens, region data and error
 * fields into one flat object.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class LoginInfoRPTO {
    public String key;                      //key值
    public String openId;                   //openId
    public String currentTime;              //服务器当前时间
    //普通字段
    public String siteName;                  //网点名称
    /**
     * siteId and category are ints, so they read as 0 when absent, while provinceId is a boxed
     * Long and stays null.
     */
    public int siteId;                      //网点id
    public String siteCode;                 //网点编码
    public int category;                    //网点类型id
    public String ssoOpenid;                //ssoOpenid
    public String ssoAppOpenid;            //ssoAppOpenid
    public String token;                   //token
    public String errorMsg;               //错误消息
    public String errorStatus;             //错误状态
    public String province;                   //省份
    public String city;                       //城市名称信息
    public Long provinceId;                   //省份id
    public String cityId;                     //城市id
    /**
     * flag is a string rather than a boolean, so callers compare it against text such as true.
     */
    public String flag;                        //true：调用ids冲突验证接口，false：根据token验证
    public String userName;                    //用户名
    public String ssoAccessToken;              //ssoAccessToken
    public String ssoRefreshToken;             //ssoRefreshToken
}
