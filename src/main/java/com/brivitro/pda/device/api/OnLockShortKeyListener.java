/*
 * Notified of a shortcut key press while the screen is locked, with its key code.
 */
package com.brivitro.pda.device.api;

/**
 * 锁屏快捷键监听
 */
public interface OnLockShortKeyListener {
    void onLockShortKey(int keycode);
}
