/*
 * Registration body; PushRepository.register overwrites appKey, and brandRegId maps each channel
 * brand to its registration id.
 */
package com.brivitro.framework.push.base.bean;

import java.util.List;
import java.util.Map;

/**
 * z-push注册请求: 用户, 标签, 主通道及各通道注册id
 */
public class PushRegister {
    public String appKey;
    public String userId;
    public List<String> tags;
    public String pushBrand;
    public String pushRegId;
    public Map<String, String> brandRegId;
}
