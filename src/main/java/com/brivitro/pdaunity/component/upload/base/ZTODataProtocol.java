/*
 * Carries one upload record as public string fields and turns it into a single text form: each
 * field of this class whose value is non-null becomes "name=value", where name is the exact field
 * name, and entries are joined with "*". toString returns the same text as toData, so string
 * concatenation and logging produce the serialized form. Fields left null are left out entirely.
 */
package com.brivitro.pdaunity.component.upload.base;

import java.lang.reflect.Field;

public class ZTODataProtocol {

    /**
     * 客户单据号
     */
    public String WP;
    // PL#PPN参数
    public String PL;
    // PPN参数
    public String PN;
    /**
     * 面单号 运单号
     */
    public String W;
    /**
     * 邮编
     */
    public String CC;
    /**
     * 上门取件预约单号
     */
    public String CT;
    /**
     * 中转路由标识
     */
    public String KJ;
    /**
     * 中文描述，上门取件失败原因
     */
    public String CQ;
    /**
     * 件数
     */
    public String S;
    /**
     * 是否自提件（1:是;0、空：否）
     */
    public String FF;
    /**
     * 是否超长（1:是;0、空：否）
     */
    public String TS;

    public String T;
    /**
     * 寄件人名称
     */
    public String D;
    /**
     * 发件人手机
     */
    public String FJ;
    /**
     * 收件人名称
     */
    public String GU;
    /**
     * 0:上门收件，1:派件
     */
    public String MT;
    /**
     * O、空表示派件;1-4表示异常件
     */
    public String WT;
    /**
     * 收件网点
     */
    public String BD;
    /**
     * 收件市
     */
    public String ND;
    /**
     * 收件人电话
     */
    public String FQ;

    /**
     * 上门取件预约类型C003
     */
    public String TB;
    /**
     * 结论：上门取件成功 or 失败（TRUE or FALSE）    同   MT T
     */
    public String LS;
    /**
     * 1、揽件扫描、2派件扫描、52叫件
     */
    public String DT;
    /**
     * 到件扫描
     */
    public String DW;
    /**
     * 扫描网点
     */
    public String VE;
    /**
     * 用户记录
     */
    public String VW;
    /**
     * 包裹寄件市
     */
    public String LP;
    /**
     * 包裹收件省
     */
    public String OC;
    /**
     * 操作人
     */
    public String PD;

    public String WG;
    /**
     * 返回的路由信息：K+城市代码+网点拼音
     */
    public String YQ;
    /**
     * 寄件人电话
     */
    public String VT;
    /**
     * 客户代码
     */
    public String PE;
    /**
     * WIFI设备mac地址(需要去除:)
     */
    public String QW;
    /**
     * 设备imei号
     */
    public String NA;

    public String DF;
    /**
     * 服务器时间 上传格式 yyyyMMddHHmmss 返回格式 yyyy-MM-dd HH:mm:ss
     */
    public String DE;
    /**
     * 0为发件 1为收件  收件PS使用
     */
    public String PS;

    public String LWH;

    public String LD;

    public String DA;

    public String L;

    public String NU;

    public String RW;

    public String TH;

    public String UR;

    @Override
    public String toString() {
        return toData();
    }

    /**
     * Example: with only WP="A1" and S="2" set, the result is "WP=A1*S=2", assuming reflection
     * returns the fields in declaration order. With every field null, the result is an empty
     * string.
     */
    public String toData() {
        StringBuilder builder = new StringBuilder();
        // getDeclaredFields covers only the runtime class's own fields, so a subclass instance
        // would serialize its own fields and none of these. The order of the returned array is not
        // guaranteed by reflection.
        Field[] fields = this.getClass().getDeclaredFields();
        // Puts the "*" separator only between entries, never before the first one written.
        boolean isFirst = true;
        for (Field field : fields) {
            try {
                String name = field.getName();
                Object value = field.get(this);
                if (value != null) {
                    if (!isFirst){
                        builder.append("*");
                    }else{
                        isFirst = false;
                    }
                    builder.append(name).append("=").append(value);
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped after its stack trace is printed, and the
                // remaining fields are still written.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
