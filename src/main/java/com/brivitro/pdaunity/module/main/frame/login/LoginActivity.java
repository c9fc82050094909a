/*
 * Runs the login screen. initView lays out the header with status-bar and small-screen offsets,
 * shows the site stored in the saved Token, wires the input helpers and starts DynamicHostService.
 * Tapping login validates the fields and asks the presenter to check for updates and device state;
 * the presenter drives the rest through the View callbacks, such as canLogin, which revalidates
 * and submits, and jumpToLoad, which routes onward and closes this screen. The other callbacks
 * show SN, version and MAC, or dialogs for a missing SN, no network, a stopped device and a
 * missing scan service; onResume may start the MQTT connection early.
 */
package com.brivitro.pdaunity.module.main.frame.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pda.device.api.model.DeviceMap;
import com.brivitro.pda.device.api.model.DeviceType;
import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.base.annotation.BackAndKillApplication;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.env.EnvType;
import com.brivitro.pdaunity.component.event.mqtt.MQTTManager;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.http.dynamic.DynamicHostService;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.AndroidSystemIntent;
import com.brivitro.pdaunity.component.utils.DownloadManagerUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.Locale;

/**
 * 登录页
 */
@MVP(LoginPresenter.class)
@Router(
        name = "LOGIN",
        group = "Main",
        desc = "登录"
)
@BackAndKillApplication
public class LoginActivity extends MvpActivity implements LoginContract.View {

    private TextView mTxtSN;
    private EditText mEdtUserCode;
    private EditText mEdtPassword;
    private ImageView mImgUserCodeClear;
    private ImageView mImgShowPassword;
    private TextView mTxtVersion;
    private TextView mTxtMacAddress;
    private CheckBox mCbRememberPassword;
    private LinearLayout mLLRemberPassword;
    private TextView mTxtSiteInfo;//营业部信息
    private TextView mTxtSiteTag;//营业部信息
    /**
     * Whether the password is shown in plain text; starts false, so the first tap on the eye icon
     * makes it visible.
     */
    private boolean mShowPassword = false;

    /**
     * Set in initView from the MVP container, so every listener and callback below depends on
     * initView having run first.
     */
    private LoginContract.Presenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusBarTintEnabled(true);
        setStatusBarImmersive();
        setStatusBarTintColor(Color.TRANSPARENT);

        View loginBackground = findViewById(R.id.login_background);
        View loginHeader = findViewById(R.id.login_header);
        // Worked case: on a screen with smallest width 320 and height 780 the background is first
        // pulled up by dip2px(80); below SDK 19 it is pulled up further by the status-bar height,
        // while on 19+ the header is pushed down by that height instead.
        int statusBarHeight = getStatusBarHeight();
        int loginHeaderTopOffset =0;
        if (PhoneManager.getInstance().getSmallestWidth() <= 320 &&
                PhoneManager.getInstance().getDisplayHeight() < 800) {
            //小分辨率的屏幕显示不全，需要总体上移
            loginHeaderTopOffset -= PhoneManager.getInstance().dip2px(80);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            setMarginTop(loginHeader, statusBarHeight);
        } else {
            loginHeaderTopOffset -= statusBarHeight;
        }
        setMarginTop(loginBackground, loginHeaderTopOffset);

        mPresenter = getMvp().getPresenter(LoginContract.Presenter.class);
        mTxtSN = (TextView) findViewById(R.id.txt_sn);

        mTxtSiteInfo = (TextView) findViewById(R.id.txt_site_info);
        mTxtSiteTag = (TextView) findViewById(R.id.txt_site_tag);
        // Site info is filled only when both company code and name are non-empty, giving e.g.
        // "A01(North Site)"; otherwise the text and the tag keep their layout state.
        Token token = TinySet.get(Token.class);
        if (token != null && TextUtils.isNotEmpty(token.u_company_code)
                && TextUtils.isNotEmpty(token.u_company_name)) {
            mTxtSiteInfo.setText(token.u_company_code + "(" + token.u_company_name + ")");
            mTxtSiteTag.setVisibility(View.VISIBLE);
        }

        mTxtVersion = findViewById(R.id.txt_version_code);
        mTxtMacAddress = findViewById(R.id.txt_mac_code);

        mEdtUserCode = (EditText) findViewById(R.id.edt_user_code);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mImgUserCodeClear = (ImageView) findViewById(R.id.img_user_code_clear);
        mImgShowPassword = (ImageView) findViewById(R.id.img_show_password);
        // Each watcher only shows or hides the icon beside its field, based on whether the field
        // has text.
        mEdtUserCode.addTextChangedListener(mUserCodeTextWatcher);
        mEdtPassword.addTextChangedListener(mPasswordTextWatcher);

        mImgUserCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtUserCode.setText("");
            }
        });

        mImgShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowPassword) {
                    mShowPassword = false;
                    // Both branches keep TYPE_CLASS_TEXT and swap only the password variation,
                    // then swap the icon to match the new state.
                    mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
                    mImgShowPassword.setImageResource(R.drawable.ic_show_password_close);
                } else {
                    mShowPassword = true;
                    mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImgShowPassword.setImageResource(R.drawable.ic_show_password);
                }
            }
        });

        mCbRememberPassword = findViewById(R.id.cb_remember_password);
        mLLRemberPassword = findViewById(R.id.activity_main_radio_group);
        // The whole row acts as the toggle; isChecked is read after setChecked, so the presenter
        // receives the new value.
        mLLRemberPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbRememberPassword.setChecked(!mCbRememberPassword.isChecked());
                mPresenter.setRememberPassword(mCbRememberPassword.isChecked());
            }
        });

        findViewById(R.id.txt_login_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the trimmed user code is exactly "88888888", the settings link exits the
                // app through ActivityManager instead of opening the settings screen.
                if (TextUtils.equals(mEdtUserCode.getText().toString().trim(), "88888888")) {
                    ActivityManager.getInstance().exit();
                } else {
                    ZRouter.getInstance()
                            .build("com.brivitro.pdaunity.module.main.frame.login.setting.LoginSettingActivity")
                            .jump();
                }
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not trimmed here, and checkLogin tests only emptiness, so
                // whitespace-only input passes.
                String userCode = mEdtUserCode.getText().toString();
                String password = mEdtPassword.getText().toString();

                if (checkLogin(userCode, password)) {
                    // Nothing is submitted here; canLogin re-reads the fields when it runs, so
                    // edits made in between are what gets sent to login.
                    mPresenter.checkUpdateAndDeviceState();
                }
            }
        });

        //启动动态配置服务
        Intent intent = new Intent(this, DynamicHostService.class);
        // Started on each initView call, right after the listeners are set.
        startService(intent);
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    @Override
    public void onBack() {

    }

    /**
     * Adds to the existing top margin rather than replacing it, so a second call with the same
     * offset doubles it; a negative offset pulls the view up. The view's layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    private void setMarginTop(View view, int offset) {
        ViewGroup.MarginLayoutParams loginHeaderMarginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        loginHeaderMarginParams.topMargin += offset;
        view.setLayoutParams(loginHeaderMarginParams);
    }

    /**
     * The user code is checked first, so with both fields empty only the user-code toast appears.
     */
    private boolean checkLogin(String userCode, String password) {
        if (TextUtils.isEmpty(userCode)) {
            showToast("请输入员工编号");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return false;
        }

        return true;
    }

    @Override
    public void showSN(String sn) {
        // A null sn is formatted as the text "null".
        mTxtSN.setText(String.format(Locale.CHINESE, "SN: %s", sn));
    }

    @Override
    public void showLoginInfo(String userCode, String password) {
        mEdtUserCode.setText(userCode);
        mEdtPassword.setText(password);
    }

    @Override
    public void switchRememberPassword(boolean rememberPassword) {
        mCbRememberPassword.setChecked(rememberPassword);
    }

    @Override
    public void showSNErrorDialog() {
        // Cancel only closes the dialog; the positive button asks the presenter to fetch the SN
        // again.
        new AlertDialog.Builder(getContext())
                .setTitle("异常")
                .setMessage("系统无法获取SN号，请确认已开启扫描服务后，点击下面获取SN号，若还是无法获取，请联系网点管理员")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("获取SN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.getSN();
                    }
                })
                .show();
    }

    @Override
    public void showNoNetworkDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("异常")
                .setMessage("当前网络不可用，请检查你的网络设置")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("跳转到设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings screen through AndroidSystemIntent.
                        AndroidSystemIntent.jumpSetting(getContext());
                    }
                })
                .show();
    }

    @Override
    public void showStopUseDailog(String error) {
        // A null or empty error falls back to the built-in message; the dialog cannot be
        // cancelled, so only the button closes it.
        if (TextUtils.isEmpty(error)) {
            error = "设备已停用，请加钉钉群10000000或拨打010-55501234-1咨询详情";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("设备已停用")
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void canLogin() {
        String userCode = mEdtUserCode.getText().toString();
        String password = mEdtPassword.getText().toString();
        // Same validation as the login button, repeated here so the fields are checked again at
        // the moment of submission.
        if (checkLogin(userCode, password)) {
            mPresenter.login(userCode, password);
        }
    }

    @Override
    public void jumpToLoad() {
        XLog.d(TAG, "跳转到主页面");
        // PRO always goes to LoadActivity; any other environment goes straight to HomeActivity
        // when DevSettings.skip_base_info_update is set, else to LoadActivity.
        if (EnvConfig.env == EnvType.PRO) {
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.main.frame.loading.LoadActivity")
                    .jump();
        } else {
            DevSettings devSettings = TinySet.get(DevSettings.class);
            if (devSettings.skip_base_info_update) {//是否跳过基础资料更新
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.main.frame.home.HomeActivity")
                        .jump();
            } else {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.main.frame.loading.LoadActivity")
                        .jump();
            }
        }
        // Finishing removes the login screen from the back stack after the jump, and the exit uses
        // the slide-out-right animation.
        getActivity().finish();
        getActivity().overridePendingTransition(-1, android.R.anim.slide_out_right);
    }

    @Override
    public void showVersion(String version) {
        mTxtVersion.setText(String.format(Locale.CHINESE, "V %s", version));
    }

    @Override
    public void showMacAddress(String macAddress) {
        mTxtMacAddress.setText(String.format(Locale.CHINESE, "MAC: %s", macAddress));
    }

    @Override
    public void checkZTOServiceInstall() {
        final DeviceType deviceType = DeviceMap.getDeviceType();
        Log.d(TAG, "设备类型：" + deviceType);
        // The device type picks which scan-service package must be present and which download link
        // is offered; any other device type is not checked.
        switch (deviceType) {
            case SEUIC:
                if (!checkApkExist(getContext(), "com.brivitro.service")) {
                    Log.d(TAG, "扫描服务未安装");
                    showZTOServiceInstallDialog("https://downloads.example/fs1/M00/6A/82/wKhBFV3E06mACdsEABZb1wyfVoQ957.apk");
                }
                break;
            case KAILI:
                if (!checkApkExist(getContext(), "kaicom.com.wifitest")) {
                    Log.d(TAG, "扫描服务未安装");
                    showZTOServiceInstallDialog("https://downloads.example/fs1/M01/6A/86/wKhBFV3E08OACEXEADmzj1imWkM312.apk");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so the user must choose Cancel or Download to close it.
     */
    private void showZTOServiceInstallDialog(final String url) {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("检测到扫描服务未安装，请按以下方式操作：\n1.点击下载\n2.下载完成后安装\n" +
                        "3.安装完成后点击打开\n4.打开扫描服务APP后退出\n5.重新打开示例PDA程序\n" +
                        "阅读完以上步骤后，请点击下方下载按钮")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                })
                .show();
    }

    private void download(String url) {
        showToast("下载中...", PDAToast.Action.INFO);
        // Downloads through DownloadManagerUtils, passing the file name ScanService.apk and two
        // display strings shown while it downloads.
        DownloadManagerUtils.download(getContext(),
                url,
                "ScanService.apk",
                "扫描服务下载中...",
                "扫描服务");
    }

    /**
     * Returns true only when the package manager resolves the name; an empty name returns false
     * without a lookup. The GET_UNINSTALLED_PACKAGES flag also matches packages that were
     * uninstalled but kept their data.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void showLoginErrorDialog(String error) {
        // Splits at ":" with limit -1 so trailing empty parts are kept: "Login failed:Wrong
        // password" gives title "Login failed" and message "Wrong password", and "Login failed:"
        // gives an empty message. Parts after the second are ignored; without a colon the title is
        // "提示" and the whole error, even if empty, becomes the message.
        String[] errorInfo = new String[2];
        if (TextUtils.isNotEmpty(error) && error.contains(":")) {
            errorInfo = error.split(":", -1);
        } else {
            errorInfo[0] = "提示";
            errorInfo[1] = error;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(errorInfo[0])
                .setMessage(errorInfo[1])
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private final TextWatcher mUserCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift when
            // text appears or is cleared.
            mImgUserCodeClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the user-code icon: the eye icon appears only while the password field
            // has text.
            mImgShowPassword.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 网络可用时提前连接MQTT服务
        // 以设备SN连接：首次启动时SN尚未回复，由LoginPresenter收到SN后连接
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both conditions are checked on every resume, so returning to this screen after the
            // network comes back can start the connection.
            if (NetworkEventManager.getInstance().isAvailable() && TextUtils.isNotEmpty(TinySet.get(Token.class).sn)) {
                MQTTManager.getInstance().init(getApplicationContext());
            }
        }
    }
}
