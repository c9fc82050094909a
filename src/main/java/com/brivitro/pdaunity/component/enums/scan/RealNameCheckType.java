/*
 * Lists the verification methods recorded for a real-name upload, keyed by integer code; typeOf
 * turns a stored code back into its constant or null.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 上传用户认证类型 </p>
 *
 */
public enum RealNameCheckType {

    VALID_IDENTITY(0, "有效身份证件查验"),
    FACE_CHECK(1, "首次面验"),
    QRCODE_CHECK(2, "凭证二维码查验"),
    MSG_CHECK(4, "短信验证码查验"),
    WEXIN_CHECK(5, "微信验证码查验"),
    IDENTITY_CHECK(6, "身份证识别设备查验"),
    AGREEMENT_USER(7, "协议客户"),
    ;

    RealNameCheckType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Codes run from 0 to 7 with 3 unused, so 3 returns null like any other undeclared code; e.g.
     * 6 yields IDENTITY_CHECK.
     */
    public static RealNameCheckType typeOf(int checkType) {
        for (RealNameCheckType type : values()) {
            if (type.type == checkType) {
                return type;
            }
        }
        return null;
    }
}
