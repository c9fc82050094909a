/*
 * Groups account, company and device data with the tokens and the four sso values in one @TinySet
 * class with encrypt set. All fields are public and mutable. The class adds only a shallow clone
 * and a toString that prints every field. u_company_id is a boxed Long, so it can be null, while
 * the boolean flags start false.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(encrypt = true)
public class Token implements Cloneable {

    public String key = "0000000000";
    public String openid;
    public String token;

    public String u_code;
    public String u_pass;
    public String u_name;
    public String u_type;      //用户等级
    public String u_tel;

    public Long u_company_id;  //公司id
    public String u_company_code; //公司编码
    public String u_company_name; //公司名称
    public String u_company_province; //公司地址（ 省）
    public String u_company_city; //公司地址（ 市 ）
    public boolean u_company_has_center; //是否有分拨中心
    public boolean u_company_has_rfid_factory; //是否具有rfid生成工厂

    public String sn;//设备sn
    public String manufacturer;//厂商
    public boolean is_site_owe;//站点是否欠费

    public String versionName; //版本号

    public String ssoRefreshToken;
    public String ssoAccessToken;
    public String ssoOpenid;
    public String ssoAppOpenid;

    /**
     * Object.clone copies each field, so the copy shares the same String and Long objects, which
     * are immutable. Because the class implements Cloneable, the declared exception is not raised
     * here. Being protected, the method can be called only from this package or from subclasses.
     */
    @Override
    protected Token clone() throws CloneNotSupportedException {
        return (Token) super.clone();
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null one prints as 'null'.
        // u_company_id and the booleans print without quotes.
        return "Token{" +
                "key='" + key + '\'' +
                ", openid='" + openid + '\'' +
                ", token='" + token + '\'' +
                ", u_code='" + u_code + '\'' +
                ", u_pass='" + u_pass + '\'' +
                ", u_name='" + u_name + '\'' +
                ", u_type='" + u_type + '\'' +
                ", u_tel='" + u_tel + '\'' +
                ", u_company_id=" + u_company_id +
                ", u_company_code='" + u_company_code + '\'' +
                ", u_company_name='" + u_company_name + '\'' +
                ", u_company_province='" + u_company_province + '\'' +
                ", u_company_city='" + u_company_city + '\'' +
                ", u_company_has_center=" + u_company_has_center +
                ", u_company_has_rfid_factory=" + u_company_has_rfid_factory +
                ", sn='" + sn + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", is_site_owe=" + is_site_owe +
                ", versionName='" + versionName + '\'' +
                ", ssoRefreshToken='" + ssoRefreshToken + '\'' +
                ", ssoAccessToken='" + ssoAccessToken + '\'' +
                ", ssoOpenid='" + ssoOpenid + '\'' +
                ", ssoAppOpenid='" + ssoAppOpenid + '\'' +
                '}';
    }
}
