/*
 * Builds the settings tab as an ordered list of entries. Margin items insert a 6 dp gap between
 * groups. Each Text item opens one of these on click: a settings screen by class name, the system
 * Wi-Fi settings, the feedback form, or the logout confirmation. getSettingConfig assembles the
 * list on each call. The developer toolbox entry is appended at the end only in the DEV and FAT
 * environments. The feedback entry is gated by isOpenFeedback, which checks the device model.
 */
package com.brivitro.pdaunity.module.setting;

import android.content.DialogInterface;
import android.os.Build;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.brivitro.pdaunity.base.dialog.MyAlertDialog;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.AndroidSystemIntent;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies its layout and entry list to SettingFragment, which renders the entries in the order
 * they are added.
 */
public class TabSettingFragment extends SettingFragment {
    @Override
    public int getContentView() {
        return R.layout.fragment_tab_setting;
    }

    @Override
    protected SettingBuilder getSettingConfig() {
        // Converted to pixels once and shared by every Margin, so all group gaps are the same
        // height.
        int gap = PhoneManager.getInstance().dip2px(6);
        // Read here so that the About entry's tip shows the installed build; for example, version
        // name 1.0 is shown as V1.0.
        String versionName = ApplicationInfoUtils.getVersionName(getContext());
        // Entries render top to bottom in add order: base data and downloads; then feedback and
        // device settings; then network test, export and about; then logout.
        SettingBuilder builder = new SettingBuilder()
                .add(new SettingBuilder.Margin(gap))
                .add(new SettingBuilder.Text()
                        .setName("基础资料管理")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // Routing is by a fully qualified class-name string, so renaming
                                // or moving a target screen only fails at run time.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.baseinfo.BaseInfoActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(gap))
                .add(new SettingBuilder.Text()
                        .setName("下载中心")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.download.DownloadActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("建议反馈")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // Models that fail the check get a toast instead of the feedback
                                // form.
                                if (isOpenFeedback()) {
                                    // A format of a lone %s just yields the literal label, which
                                    // is sent as the analytics event value.
                                    UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s", "设置-建议反馈"));
                                    // The stored token supplies the serial number, version and
                                    // site codes for the feedback context.
                                    Token token = TinySet.get(Token.class);
                                    // 设置App昵称
                                    FeedbackAPI.setUserNick(token.sn);
                                    //设置App扩展信息
                                    JSONObject json = new JSONObject();
                                    try {
                                        // site joins the company code and the user code with a
                                        // dot; for example, company "A1" and code "07" give
                                        // "A1.07".
                                        json.put("sn", token.sn);
                                        json.put("version", token.versionName);
                                        json.put("site", token.u_company_code + "." + token.u_code);
                                        json.put("device", Build.MODEL);
                                        // The extension info is set before the form opens, so the
                                        // form is opened with it already in place.
                                        FeedbackAPI.setAppExtInfo(json);
                                        FeedbackAPI.openFeedbackActivity();
                                    } catch (JSONException e) {
                                        // Any failure, whether from JSON or from the feedback
                                        // calls, is only printed; the user stays on the settings
                                        // tab and sees no message.
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showToast("当前型号暂不支持该功能");
                                }
                                // Each click handler in this list returns true whatever the
                                // outcome.
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("辅助功能")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // Only this entry and the feedback entry record an analytics event
                                // before acting.
                                UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s", "设置-辅助功能"));
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.function.FunctionCheckSwitchActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("WIFI设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // Opens the Android system Wi-Fi settings instead of a screen
                                // inside the app.
                                AndroidSystemIntent.jumpWifiSetting(getContext());
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("上传设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.upload.UploadSettingActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("增值服务设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.addservice.AddServiceSettingActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("扫描设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.scan.ScanSettingActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("基础设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.NormalSettingActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(gap))
                .add(new SettingBuilder.Text()
                        .setName("网络测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.ping.PingActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("导出与上传")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // The export-and-upload entry routes to the HelpActivity class.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.help.HelpActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("关于巴枪")
                        .setTip(String.format(Locale.CHINESE, "V%s", versionName))
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.about.AboutActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(gap))
                .add(new SettingBuilder.Text()
                        .setName("退出登录")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                // Logout only happens after confirmation in this dialog. The
                                // message asks the user to make sure data is uploaded, because
                                // automatic upload stops after logout.
                                new MyAlertDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("你确定要退出登录吗？请确认数据已上传完毕，退出登录后将无法自动上传数据")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Starts the login screen first, then passes that
                                                    // same class name to ActivityManager.exitOther.
                                                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.main.frame.login.LoginActivity").jump();
                                                    ActivityManager.getInstance().exitOther("com.brivitro.pdaunity.module.main.frame.login.LoginActivity");
                                                } finally {

                                                }
                                            }
                                        })
                                        .show();
                                return true;
                            }
                        }));
        // Only DEV and FAT add the toolbox; any other environment leaves the switch with the list
        // unchanged.
        switch (EnvConfig.env) {
            case DEV:
            case FAT:
                builder.add(new SettingBuilder.Margin(gap));
                // The tip shows the current environment's enum name, for example DEV.
                builder.add(new SettingBuilder.Text()
                        .setName("开发测试工具箱")
                        .setTip(EnvConfig.env.name())
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text info) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.DevToolsActivity").jump();
                                return true;
                            }
                        }));
                break;
        }
        // Returned for SettingFragment to render; each call produces a fresh builder.
        return builder;
    }

    /**
     * 是否支持建议反馈
     */
    private boolean isOpenFeedback() {
        // Uppercasing makes the comparison case-insensitive, so a lowercase form of a listed model
        // still matches.
        String MODEL = Build.MODEL.toUpperCase();
        // An empty model string is treated as supported.
        if (TextUtils.isEmpty(MODEL)) {
            return true;
        }
        // Six fixed model names allow feedback; any other non-empty model returns false.
        if ("GEENK_X9S".equals(MODEL)
                || "GEENK_X9".equals(MODEL)
                || "GEENK_X10".equals(MODEL)
                || "GEENK_X11".equals(MODEL)
                || "GEENK_G2".equals(MODEL)
                || "GEENK_X12".equals(MODEL)){
            return true;
        }
        return false;
    }
}
