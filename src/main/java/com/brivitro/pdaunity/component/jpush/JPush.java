/*
 * Wraps the shared PushManager so the app can start push, register this device and unregister it.
 * init turns on the library's logging and a second flag in every environment except production.
 * register sends the device's tag list and answers the library's request for a user id by looking
 * up the logged-in user in the local database, so it relies on a Token in TinySet and a matching
 * user record. unregister stops the registration and swallows any error.
 */
package com.brivitro.pdaunity.component.jpush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.listener.PushRegisterListener;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class JPush {

    public static void init(Application app) {
        PushManager.getInstance()
                .enableLog(!EnvConfig.hasPRO())
                .init(app, !EnvConfig.hasPRO(), true);
    }

    /**
     * Exceptions are printed and dropped, so callers cannot tell whether unregistering succeeded.
     */
    public static void unregister() {
        try {
            PushManager.getInstance().unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Context ctx) {
        PushManager.getInstance().register(getTagList(ctx), new PushRegisterListener() {
            @Override
            public void onRegisterSuccess(String registrationID) {
                Log.e("init", "zpush推送注册成功: " + registrationID);
            }

            @Override
            public void onRegisterFail(String error) {
                Log.e("init", "zpush注册失败，默认会间隔1分钟自动再注册： " + error);
            }

            // The lookup key joins company code and user code with a dot; for example, codes 1001
            // and 07 give 1001.07. Any exception, such as a null Token or a null record from the
            // lookup, yields an empty string, so no exception reaches the push library.
            @Override
            public String getUserId() {
                try {
                    Token token = TinySet.get(Token.class);
                    TNewUserInfo info = DatabaseManager.get(NewUserInfoTable.class)
                            .findByUserCode(token.u_company_code + "." + token.u_code);
                    String userId = info.getUserId();
                    Log.e("init", "ZPush设置需推送的账号userId: "+userId);
                    return userId;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("init", "ZPush设置需推送的账号userId: 异常");
                    return "";
                }
            }
        });
    }

    /**
     * 以省市、sn及版本名作为推送标签
     *
     * @param ctx
     * @return
     */
    private static List<String> getTagList(Context ctx) {
        // Each tag is a key=value string; for example, an sn of ABC gives sn=ABC. A null field
        // gives the text null after the equals sign.
        Token token = TinySet.get(Token.class);
        List<String> tags = new ArrayList<>();
        tags.add("u_company_province" + "=" + token.u_company_province);
        tags.add("u_company_city" + "=" + token.u_company_city);
        tags.add("sn" + "=" + token.sn);
        tags.add("version_name" + "=" + ApplicationInfoUtils.getVersionName(ctx));
        return tags;
    }
}
