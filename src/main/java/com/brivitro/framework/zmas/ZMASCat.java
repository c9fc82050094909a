/*
 * Static facade that forwards every call to the single CatManager returned by getInstance(), so
 * callers can record page, click, custom, tracking, duration, crash, CPU, FPS, memory, WebSocket,
 * H5 and RN error and portal events without holding a manager reference. Short overloads pass null
 * for each argument they omit, such as page, name, target, category, action or params, and then
 * delegate. The class keeps no state of its own, so any current page, extra parameters or per-page
 * arguments are held inside CatManager.
 */
package com.brivitro.framework.zmas;

import com.brivitro.framework.zmas.cat.CatManager;
import com.brivitro.framework.zmas.cat.constants.ErrorLevelEnum;
import com.brivitro.framework.zmas.cat.constants.WSCatModel;

import java.util.Map;

/**
 *
 * Cat静态桥接类
 *
 */
public class ZMASCat {


    /**
     * The page object goes to the manager unchanged, typed as Object so that any page or screen
     * instance can serve as the key.
     */
    public static void enterPage(Object page){
        CatManager.getInstance().enterPage(page);
    }

    public static void leavePage(Object page){
        CatManager.getInstance().leavePage(page);
    }

    /**
     * The page and the refer string are passed along with a duration, and the duration's unit is
     * not fixed here.
     */
    public static void page(Object page, String name, String refer, long duration, Map<String, Object> params){
        CatManager.getInstance().addPageEvent(page, name, refer, duration, params);
    }

    /**
     * This is the shortest form, so event("x") reaches the manager the same way as event(null,
     * "x", null, null, null).
     */
    public static void event(String eventId){
        CatManager.getInstance().addEvent(null, eventId, null, null,null);
    }

    public static void event(String eventId, Map<String, Object> params){
        CatManager.getInstance().addEvent(null, eventId, null, null,params);
    }

    public static void event(Object page, String eventId){
        CatManager.getInstance().addEvent(page, eventId, null, null,null);
    }

    public static void event(Object page, String eventId, Map<String, Object> params){
        CatManager.getInstance().addEvent(page, eventId, null, null,params);
    }

    /**
     * This full overload is the only one that passes name and target, and the shorter event
     * overloads send null for both.
     */
    public static void event(Object page, String eventId, String name, String target, Map<String, Object> params){
        CatManager.getInstance().addEvent(page, eventId, name, target, params);
    }

    /**
     * The custom overloads mirror event, but their fourth and fifth slots are category and action
     * rather than name and target.
     */
    public static void custom(String eventId){
        CatManager.getInstance().addCustomEvent(null, eventId, null, null, null);
    }

    public static void custom(String eventId, Map<String, Object> params){
        CatManager.getInstance().addCustomEvent(null, eventId, null, null, params);
    }

    public static void custom(Object page, String eventId){
        CatManager.getInstance().addCustomEvent(page, eventId, null, null, null);
    }

    public static void custom(Object page, String eventId, Map<String, Object> params){
        CatManager.getInstance().addCustomEvent(page, eventId, null, null, params);
    }

    public static void custom(Object page, String eventId, String category, String action, Map<String, Object> params){
        CatManager.getInstance().addCustomEvent(page, eventId,category,action,params);
    }

    /**
     * Tracking has no shortcut overloads, so all six arguments must be supplied and are passed
     * straight through.
     */
    public static void track(Object page, String eventId, String category, String name, String action, Map<String, Object> params){
        CatManager.getInstance().addTrackEvent(page, eventId, category, name, action, params);
    }

    /**
     * The eventId and duration are forwarded as is, with no check on a zero or negative duration.
     */
    public static void startDuration(String eventId, long duration){
        CatManager.getInstance().startDuration(eventId, duration);
    }


    public static void usageDuration(String eventId, long duration){
        CatManager.getInstance().usageDuration(eventId, duration);
    }

    /**
     * Unlike event and custom, the crash, cpu, fps, memory, webSocket and error methods take the
     * page as a String, not an Object.
     */
    public static void crash(String msg){
        CatManager.getInstance().addCrashEvent(null, msg, null);
    }

    public static void crash(String msg, Map<String, Object> params){
        CatManager.getInstance().addCrashEvent(null, msg, params);
    }

    public static void crash(String page, String msg, Map<String, Object> params){
        CatManager.getInstance().addCrashEvent(page, msg, params);
    }

    /**
     * The reading is a float sent without scaling, and the one-argument form leaves both page and
     * params null.
     */
    public static void cpu(float cpu){
        CatManager.getInstance().addCpuEvent(null, cpu, null);
    }

    public static void cpu(float cpu, Map<String, Object> params){
        CatManager.getInstance().addCpuEvent(null, cpu, params);
    }

    public static void cpu(String page, float cpu, Map<String, Object> params){
        CatManager.getInstance().addCpuEvent(page, cpu, params);
    }
    public static void fps(float fps){
        CatManager.getInstance().addFpsEvent(null, fps, null);
    }

    public static void fps(float fps, Map<String, Object> params){
        CatManager.getInstance().addFpsEvent(null, fps, params);
    }

    public static void fps(String page, float fps, Map<String, Object> params){
        CatManager.getInstance().addFpsEvent(page, fps, params);
    }
    public static void memory(float memory){
        CatManager.getInstance().addMemoryEvent(null, memory, null);
    }

    public static void memory(float memory, Map<String, Object> params){
        CatManager.getInstance().addMemoryEvent(null, memory, params);
    }

    public static void memory(String page, float memory, Map<String, Object> params){
        CatManager.getInstance().addMemoryEvent(page, memory, params);
    }

    /**
     * The payload here is a WSCatModel instead of a parameter map.
     */
    public static void webSocket(String eventId, WSCatModel params){
        CatManager.getInstance().addWebSocketEvent(null, eventId, params);
    }

    public static void webSocket(String page, String eventId, WSCatModel params){
        CatManager.getInstance().addWebSocketEvent(page, eventId, params);
    }

    /**
     * Routes through the four-argument overload with a null page, so both forms end in
     * addH5ErrorEvent.
     */
    public static void webError(String errorMsg, ErrorLevelEnum levelEnum,Map<String, Object> params){
        webError(null, errorMsg, levelEnum, params);
    }

    public static void webError(String page, String errorMsg, ErrorLevelEnum levelEnum,Map<String, Object> params){
        CatManager.getInstance().addH5ErrorEvent(page, errorMsg, levelEnum, params);
    }

    /**
     * Routes through the four-argument overload with a null page, so both forms end in
     * addRNErrorEvent.
     */
    public static void rnError(String errorMsg, ErrorLevelEnum levelEnum,Map<String, Object> params){
        rnError(null, errorMsg, levelEnum, params);
    }

    public static void rnError(String page, String errorMsg, ErrorLevelEnum levelEnum,Map<String, Object> params){
        CatManager.getInstance().addRNErrorEvent(page, errorMsg, levelEnum, params);
    }

    /**
     * Portal events carry no page, and this shortcut sends null for name, target and params.
     */
    public static void portal(String eventId){
        portal(eventId, null, null, null);
    }

    public static void portal(String eventId, String name, String target, Map<String, Object> params){
        CatManager.getInstance().addPortalEvent(eventId, name, target, params);
    }

    public static void setExtraParams(Map<String,Object> params){
        CatManager.getInstance().setExtraParams(params);
    }

    /**
     * Passes null for name and target to the four-argument manager method.
     */
    public static void updateArgs(Object page, Map<String,Object> params){
        CatManager.getInstance().updateArgs(page, null, null, params);
    }

    public static void updateArgs(Object page, String name, String target, Map<String,Object> params){
        CatManager.getInstance().updateArgs(page, name, target, params);
    }

    /**
     * Calls a separate manager overload that takes category between name and target. All three are
     * Strings, so swapping them still compiles but records the wrong fields.
     */
    public static void updateArgs(Object page, String name, String category, String target, Map<String,Object> params){
        CatManager.getInstance().updateArgs(page, name, category, target, params);
    }

    public static void clearArgs(Object page){
        CatManager.getInstance().clearArgs(page);
    }
}
