/*
 * Single-method callback that supplies the GrayUpdateStrategy holding the gray-release conditions.
 */
package com.brivitro.version.manager.config.strategy;

/**
 * 更新策略: 每次检查版本时取灰度条件
 */
public interface UpdateStrategy {
    GrayUpdateStrategy installGrayUpdateStrategy();
}
