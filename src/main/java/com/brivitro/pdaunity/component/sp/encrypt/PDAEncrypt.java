package com.brivitro.pdaunity.component.sp.encrypt;

import com.brivitro.pdaunity.component.utils.AES;
import com.brivitro.tinyset.TinySetEncrypt;

/**
 * @description：TinySet 加密器，@TinySet(encrypt = true) 的设置（如 Token）以 AES 密文保存。
 * 密文不能解开（数据损坏或密钥不符）时 decrypt 返回 null，TinySet 随后按未保存处理。
 */
public class PDAEncrypt implements TinySetEncrypt {

    private static final String KEY = "PDAUnitySetting!";

    @Override
    public String encrypt(String content) {
        return AES.aesEncrypt(content, KEY);
    }

    @Override
    public String decrypt(String content) {
        return AES.aesDecrypt(content, KEY);
    }
}
