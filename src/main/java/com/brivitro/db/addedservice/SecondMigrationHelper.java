package com.brivitro.db.addedservice;

import com.brivitro.pdaunity.component.db.MigrationHelper;

/**
 * 增值服务数据库迁移，与主库共用 MigrationHelper 的迁移过程
 */
public class SecondMigrationHelper extends MigrationHelper {
}
