package com.brivitro.pdaunity.component.http.rqto.mincloud;

import com.brivitro.pdaunity.component.sp.model.scan.LocationLL;
import com.brivitro.tinyset.TinySet;

/**
 * One scan record for upload. location is copied from the stored LocationLL when the object is
 * built, so later location updates never reach an existing instance.
 */
public class UnifiedUploadRQTO {
    public String functionType;

    /**
     * weightSource starts as an empty string rather than null; scanType starts at 0.
     */
    public int scanType;

    /**
     * 运单号
     */
    public String code;

    /**
     * 用户编码
     */
    public String userCode;

    /**
     * 扫码时间
     */
    public String scanTime;


    /**
     * 操作的流水号
     */
    public Long sno;

    /**
     * 经度坐标
     */
    public String location = TinySet.get(LocationLL.class).ll; //经度，纬度

    /**
     * 重量
     */
    public String weight;

    /**
     * 体积
     */
    public String lwh;

    /**
     * 目的地
     */
    public String targetSite;

    /**
     * 数据归属的对象
     */
    public String owner;


    /**
     * 当前的站点
     */
    public String linkSite;


    /**
     * 单据类型
     */
    public String pdaClass;

    /**
     * 货物类型
     */
    public String goods;

    /**
     * 扩展数据
     */
    public String extend;

    /**
     * 重量来源
     * 计重来源（不传默认是0）
     * 0 默认 其他：四期（PDA称重1初始化重量 2转换料重 3手动输入 4预称重 5计重柜）
     */
    public String weightSource = "";

    /**
     * 原始扫描重量
     */
    public String originalWeight;

    /**
     * 长宽高
     */
    public String weight2;

    /**
     * 批次号
     */
    public String batchNum;

}
