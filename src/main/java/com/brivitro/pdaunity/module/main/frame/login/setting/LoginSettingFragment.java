/*
 * Builds the rows of the login settings list as a SettingBuilder, which the base setting fragment
 * renders, and each row carries its own click handler. Rows open system settings pages, open
 * routed screens named by class, or start other apps. One row toggles status-bar pull-down through
 * the scan driver and the stored DevSettings, and another puts exiting the process behind a
 * date-derived password dialog. Some rows depend on the device model and on EnvConfig.env, so the
 * list is fixed at the moment getSettingConfig runs. openApp either launches an installed app or
 * downloads its package.
 */
package com.brivitro.pdaunity.module.main.frame.login.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.base.fragment.setting.SettingAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.AndroidSystemIntent;
import com.brivitro.pdaunity.component.utils.DownloadManagerUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * <p>功能描述:  登录设置界面 </p>
 *
 */
public class LoginSettingFragment extends SettingFragment {

    /**
     * Rows appear in the order they are added. Each Margin entry inserts a gap of six dp,
     * converted to pixels once here and reused for every gap.
     */
    @Override
    protected SettingBuilder getSettingConfig() {

        int size = PhoneManager.getInstance().dip2px(6.0F);
        // This snapshot only seeds the switch's initial checked state. The click handler rereads
        // the stored settings on every toggle.
        DevSettings settings = TinySet.get(DevSettings.class);

        SettingBuilder builder = new SettingBuilder();
        builder.add(new SettingBuilder.Margin(size))
                .add(new SettingBuilder.Text()
                        .setName("网点变更申请")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // Only shows a long warning toast telling the user where a site
                                // change is requested; nothing changes in the app.
                                showToast("变更站点,请前往中天网页版-设备管理系统进行变更,如有疑问,请小吉服务台下工单咨询.", Toast.LENGTH_LONG, PDAToast.Action.WARNING);
                                return true;
                            }
                        }))

                .add(new SettingBuilder.Margin(size))
                .add(new SettingBuilder.Text()
                        .setName("跳转到系统设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                AndroidSystemIntent.jumpSetting(getContext());
                                return true;
                            }
                        }))

                .add(new SettingBuilder.Text()
                        .setName("跳转到WIFI设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                AndroidSystemIntent.jumpWifiSetting(getContext());
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("跳转到移动网络设置")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                AndroidSystemIntent.jumpDataRoamingSetting(getContext());
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(size))
                .add(new SettingBuilder.Text()
                        .setName("下载中心")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // The target screen is named by a string, so the compiler does not
                                // check that the class exists; the same holds for every routed row
                                // below.
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.module.setting.download.DownloadActivity")
                                        .jump();
                                return true;
                            }
                        }))

                .add(new SettingBuilder.Text()
                        .setName("网络测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.ping.PingActivity").jump();
                                return true;
                            }
                        }))

                .add(new SettingBuilder.Switch()
                        .setName("允许下拉")
                        .setCheck(settings.enable_statusbar)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                // Rereads the persisted settings so the toggle follows the stored
                                // flag rather than the switch's displayed state.
                                DevSettings settings = TinySet.get(DevSettings.class);
                                TinySet.set(settings);

                                // A stored false means pull-down is off. The branch enables it in
                                // the driver, persists true, syncs the row's check state and
                                // redraws the list; the else branch mirrors this to turn it off.
                                if (!settings.enable_statusbar) {
                                    PDAScanDrive.getInstance().setStatusBarEnable(true);
                                    showToast("已开启下拉");
                                    settings.enable_statusbar = true;
                                    TinySet.set(settings);
                                    item.setCheck(settings.enable_statusbar);
                                    // Without this redraw the switch would keep showing its old
                                    // state even though the stored value changed.
                                    getAdapter().notifyDataSetChanged();
                                } else {
                                    // Disables pull-down in the driver before persisting false,
                                    // mirroring the enable branch step for step.
                                    PDAScanDrive.getInstance().setStatusBarEnable(false);

                                    showToast("已关闭下拉");
                                    settings.enable_statusbar = false;
                                    TinySet.set(settings);
                                    item.setCheck(settings.enable_statusbar);

                                    getAdapter().notifyDataSetChanged();
                                }

                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("快递超市")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // The arguments are the package whose launcher is looked up, the
                                // download source, the saved file name and the download title, all
                                // used only if the package has no launch intent.
                                openApp("com.brivitro.families.ztofamilies", "https://apps.example/urovo/kdcs.apk", "kdcs.apk", "快递超市APK");
                                return true;
                            }
                        }));


        // Upper-casing the model makes the comparisons below case-insensitive.
        String model = Build.MODEL.toUpperCase();

        // Because && binds tighter than ||, the API level 16 check applies only to S5; X7, S7 and
        // S570 get this row at any API level.
        if ((Build.VERSION.SDK_INT >= 16 && TextUtils.equals("S5", model))
                || TextUtils.equals("X7", model) || TextUtils.equals("S7", model) || TextUtils.equals("S570", model)) {
            builder.add(new SettingBuilder.Text()
                    .setName("掌中通")
                    .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                        @Override
                        public boolean onClick(SettingBuilder.Text item) {
                            openApp("com.geenk.zto.sys", "https://libs.example/app/zzt/static/android/baqiang.apk", "zzt.apk", "掌中通APK");
                            return true;
                        }
                    }));
        }

        // This row and the exit row are added for every device model and environment, after the
        // model-specific row.
        builder.add(new SettingBuilder.Text()
                .setName("导出与上传")
                .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text item) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.help.HelpActivity").jump();
                        return true;
                    }
                }));

        //添加退出程序
        builder.add(new SettingBuilder.Text()
                .setName("退出程序")
                .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text item) {
                        // Exit is never immediate: it happens only when the dialog's password
                        // matches.
                        showPasswordDialog();
                        return true;
                    }
                }));

        //生产环境下不显示开发测试工具箱
        switch (EnvConfig.env) {
            // DEV falls through to FAT, so both add a gap and the toolbox row, with the
            // environment name shown as its tip; every other environment adds nothing.
            case DEV:
            case FAT: {
                builder.add(new SettingBuilder.Margin(size))
                        .add(new SettingBuilder.Text()
                                .setName("开发测试工具箱")
                                .setTip(EnvConfig.env.name())
                                .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SettingBuilder.Text item) {

                                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.DevToolsActivity").jump();
                                        return true;
                                    }
                                }));

            } break;
            default: break;
        }

        return builder;
    }

    /**
     * Shows a modal prompt whose positive button checks the typed text against a password built
     * from the current date, and exits the process on a match.
     */
    private void showPasswordDialog() {
        final EditText editText = new EditText(getContext());
        // The phone input type brings up a numeric-style keypad, which suits the all-digit
        // password.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage("请输入退出密码")
                .setView(editText, 20, 0, 20, 0)
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel adds no behavior of its own; the dialog just closes.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // 退出密码: 年 + 两位月 + 两位日 + (月 + 日)
                        Calendar calendar = Calendar.getInstance();
                        // The time comes from TimeManager rather than from the device clock that
                        // Calendar.getInstance starts with, so the password follows that time
                        // source.
                        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
                        // Calendar.MONTH is zero-based, hence the +1 to get 1 to 12.
                        int month = calendar.get(Calendar.MONTH)+1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // The pattern 00 pads the month and the day to two digits, so 3 becomes
                        // 03.
                        DecimalFormat decimalFormat=new DecimalFormat("00");

                        StringBuilder builder = new StringBuilder();
                        builder.append(calendar.get(Calendar.YEAR));
                        builder.append(decimalFormat.format(month));
                        builder.append(decimalFormat.format(day));

                        // The sum is appended without padding, so this part is one or two digits.
                        // For the fifth of March, the text after the four-digit year is 0305
                        // followed by 8. On the last day of December it is 1231 followed by 43.
                        builder.append((month+day));

                        // Surrounding spaces are trimmed from the input before the comparison; any
                        // mismatch keeps the app running.
                        if (TextUtils.equals(editText.getText().toString().trim(), builder.toString())) {
                            ActivityManager.getInstance().exit();
                            // After ActivityManager closes its activities, killing this process
                            // makes sure nothing of the app keeps running.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            showToast("密码错误,请重新输入");
                            // Clears the wrong entry after the error toast.
                            editText.setText("");
                        }
                   }
                });
        builder.show();
    }


    /**
     * Launches the given package if it has a launch intent; otherwise it shows an info toast and
     * hands url, fileName and title to DownloadManagerUtils.
     */
    private void openApp(String app, String url, String fileName, String title) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and both cases lead to a download.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(app);
        if (intent == null) {
            showToast("下载中...", PDAToast.Action.INFO);
            // The download only fetches the file; nothing in this method installs or opens it
            // afterwards.
            DownloadManagerUtils.download(getContext(), url, fileName, title, "正在下载");
        } else {
            // The intent opens the app's main entry point as returned by the package manager.
            startActivity(intent);
        }
    }
}
