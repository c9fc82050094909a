/*
 * A real-name receive payload of sender, identity and check details, serialized by fastjson from
 * its public fields.
 */
package com.brivitro.pdaunity.component.db.extend;

import com.alibaba.fastjson.JSON;

public class RealNameReceiveExtend extends AbsExtend {
    public String name;

    public String sex;

    public String idType;

    public String idPhotoPath;

    /**
     * Several fields start with fixed string defaults, so they are set in every new object unless
     * a caller overwrites them; the other fields stay null until assigned.
     */
    public String infoCollectType = "10";

    public String addressType = "2";

    public String senderIdNumber;

    public String senderPhone;

    public String sendAddress;

    public String senderLongitude;

    public String senderLatitude;

    public String checkType = "1";

    public String checkTime;

    public String checkUserType = "1";

    public String checkOrganizationNumber = "";

    public String checkCreditNumber = "";

    // 扩展
    public String userID; // 操作员id
    public String receiverPhone; // 收件人手机号
    public String receiverCity; // 收件人城市
    public String detailAddress; // 收件地址（详细地址）
    public String goodsPhotoPath; // 抓拍到的照片路径

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
