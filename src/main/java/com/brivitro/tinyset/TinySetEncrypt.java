package com.brivitro.tinyset;

/**
 * 加密器：@TinySet(encrypt = true) 的设置类保存前 encrypt，读取后 decrypt
 */
public interface TinySetEncrypt {
    String encrypt(String content);

    String decrypt(String content);
}
