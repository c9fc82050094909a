// Stand-in for the feedback SDK (a hosted service no registry serves): keeps the nick and extra
// info it is given and opens nothing; openFeedbackActivity only counts the request.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {

    public static String userNick;
    public static JSONObject appExtInfo;
    public static int openCount;

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void setAppExtInfo(JSONObject json) {
        appExtInfo = json;
    }

    public static void openFeedbackActivity() {
        openCount++;
    }
}
