/*
 * Sends a tap on a function icon to its screen. setup installs a click listener that offers the
 * icon's Builder to the interceptors and otherwise calls jump. Each jump logs the move, prefixes
 * the name with a label from diffType, sends a UMeng event and opens the route through ZRouter.
 * The three-argument form also stores the type and the prefixed name in Settings before
 * navigating.
 */
package com.brivitro.pdaunity.component.support.function.router;

import android.view.View;

import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FunctionRouter {

    /**
     * Static list shared by every icon set up here; the static block below adds one
     * CommonFunctionRouterInterceptor to it.
     */
    private static List<FunctionRouterInterceptor> interceptors = new ArrayList<>();

    static {
        interceptors.add(new CommonFunctionRouterInterceptor());
    }

    public static void setup(final FunctionIcon.Builder builder) {
        builder.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With the single registered interceptor, a true result ends the click
                        // there and a false result leads to one jump.
                        for (FunctionRouterInterceptor interceptor : interceptors) {
                            if (interceptor.intercept(builder)) {
                                return;
                            }
                            jump(builder);
                        }
                    }
                });
            }
        });
    }

    public static void jump(FunctionIcon.Builder builder) {
        // Both key and value must be non-null for the extra to be attached; if either is null, the
        // route opens without it.
        if (builder.key != null && builder.value != null) {
            jump(builder.functionType, builder.name, builder.router, builder.key, builder.value);
        } else {
            jump(builder.functionType, builder.name, builder.router);
        }
    }

    public static void jump(FunctionIcon.Builder builder, String routerInfo) {
        jump(builder.functionType, builder.name, routerInfo);
    }

    public static void jump(int functionType, String name, String routerInfo) {
        XLog.d("FunctionRouter", "跳转:(" + functionType + ")" + routerInfo);
        // For example, functionType 71234 gives 71234 / 10000 = 7, so the name becomes "网点版-"
        // followed by the name.
        name = diffType(functionType) + name;
        UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s(%d)", name, functionType));
        Settings settings = TinySet.get(Settings.class);
        settings.functionType = functionType;
        settings.functionName = name;
        // Settings is read, changed and written back before navigating, so the target screen can
        // read the current function type and name.
        TinySet.set(settings);

        ZRouter.getInstance().build(routerInfo).jump();
    }


    public static void jump(int functionType, String name, String routerInfo, String key, String value) {
        XLog.d("FunctionRouter", "跳转:(" + functionType + ")" + routerInfo);
        name = diffType(functionType) + name;
        UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s(%d)", name, functionType));
        if (EnvConfig.hasDEBUG())
            XLog.d("PDA_Jump", String.format(Locale.CHINESE, "%s(%d)", name, functionType));

        ZRouter.getInstance().build(routerInfo).with(key, value).jump();
    }

    public static String diffType(int functionType) {
        // Integer division keeps the ten-thousands digit. For 3 the label follows
        // MyFunction.version_model (2 or 1); any other model or digit gives an empty prefix.
        switch (functionType / 10000) {
            case 3:
                MyFunction myFunction = TinySet.get(MyFunction.class);
                if (myFunction.version_model == 2) {
                    return "中心版-";
                } else if (myFunction.version_model == 1) {
                    return "网点版-";
                }
                break;
            case 5:
                return "中心版-";
            case 7:
                return "网点版-";
        }
        return "";
    }
}
