/*
 * Enumerates identity document types by integer code 1 to 10 with display names; typeOf converts a
 * stored code into its constant and returns null for codes outside that set.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 证件类型 </p>
 *
 */
public enum CertificateType {

    IDENTITY(1, "居民身份证"),
    TEMP_IDENTITY(2, "临时居民身份证"),
    REGISTERED(3, "户口薄"),
    CPLA(4, "中国人民解放军军人身份证件"),
    CPAP(5, "中国人民武装警察身份证件"),
    HONG_KONG(6, "港澳居民来往内地通行证"),
    TAI_WAN(7, "台湾居民来往大陆通行证"),
    OTHER_PASSPORT(8, "外国公民护照"),
    CHINA_PASSPORT(9, "中国公民护照"),
    OTHER_CHINESE(10, "港澳台居民居住证");

    private int type;
    private String name;

    CertificateType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() for an equal code; e.g. 6 yields HONG_KONG, while 0 or 11 yields null,
     * leaving the caller to choose a default.
     */
    public static CertificateType typeOf(int certType) {
        for (CertificateType type : values()) {
            if (type.type == certType) {
                return type;
            }
        }
        return null;
    }
}
