package com.brivitro.db.addedservice.remindpoint;

/**
 * 提示管理
 */
public enum  RemindAction {
     /** 取消 */
     取消,
     /** 确认 */
     确认,
     /** 拦截*/
     拦截,
     /** 继续发出*/
     继续发出
}
