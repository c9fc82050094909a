/*
 * Receives calls from page JavaScript and reposts each payload on the default EventBus as a
 * NativeEvent.
 */
package com.brivitro.pdaunity.component.web.pojo;

import android.webkit.JavascriptInterface;

import com.brivitro.pdaunity.component.log.XLog;

import org.greenrobot.eventbus.EventBus;

public class JsApi {
    @JavascriptInterface
    public void pdaNative(Object json){
        // A null payload throws here before anything is posted.
        XLog.e("JsApi",json.toString());
        EventBus.getDefault().post(new NativeEvent(MessageType.ALL,json));
    }
}
