package com.brivitro.db.addedservice;

/**
 * <p>增值服务数据库上下文</p>
 */
public class SecondDatabaseContext {
}
