/*
 * A test screen reached through the router that shows the current page URL and sends hand-written
 * messages to the web layer over EventBus, closing itself after each one. Three text fields each
 * post a NativeEvent when the keyboard's Done action fires. Buttons go through onViewClicked,
 * which picks one of the canned JSON requests and posts it as an ALL message. Each canned request
 * names a function to run, the callback that should receive the result, a param and a token.
 */
package com.brivitro.pdaunity.component.web;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.web.R;
import com.brivitro.pdaunity.component.web.pojo.MessageType;
import com.brivitro.pdaunity.component.web.pojo.NativeEvent;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import org.greenrobot.eventbus.EventBus;

@Router(name = "ENV", group = "Web", desc = "h5")
public class EnvActivity extends SupportActivity {
    private static final String GET_LANGUAGE_TYPE_JSON_STRING = "{\n" +
            "    \"function\": \"getLanguageType\",\n" +
            "    \"callback\": \"setLanguageType\",\n" +
            "    \"param\": null,\n" +
            "    \"token\": \"token\"\n" +
            "}";
    private static final String GET_CODE_JSON_STRING = "{\n" +
            "    \"function\": \"getCode\",\n" +
            "    \"callback\": \"setCode\",\n" +
            "    \"param\": null,\n" +
            "    \"token\": \"token\"\n" +
            "}";
    private static final String GET_PICTURE_JSON_STRING = "{\n" +
            "    \"function\": \"getPicture\",\n" +
            "    \"callback\": \"setPicture\",\n" +
            "    \"param\": null,\n" +
            "    \"token\": \"token\"\n" +
            "}";
    private static final String GET_DEVICE_INFO_JSON_STRING = "{\n" +
            "    \"function\": \"getDeviceInfo\",\n" +
            "    \"callback\": \"setDeviceInfo\",\n" +
            "    \"param\": null,\n" +
            "    \"token\": \"token\"\n" +
            "}";

    /**
     * Unlike the other requests, this one names no callback and carries a null token.
     */
    private static final String CLOSE_H5_JSON_STRING = "{\n" +
            "    \"function\":\"closeH5\",\n" +
            "    \"callback\":null,\n" +
            "    \"param\":null,\n" +
            "    \"token\":null\n" +
            "}\n";
    private static final String GET_STATUS_BAR_HEIGHT_JSON_STRING = "{\n" +
            "    \"function\": \"getStatusBarHeight\",\n" +
            "    \"callback\": \"setStatusBarHeight\",\n" +
            "    \"param\": null,\n" +
            "    \"token\": \"token\"\n" +
            "}";
    /**
     * Carries a filled param object with sample bill fields; the "\\/" in the Java source becomes
     * "\/" in the JSON text, which a JSON parser reads as a plain slash.
     */
    private  static final String PRINT_BILL = "{\n" +
            "    \"function\": \"print\",\n" +
            "    \"callback\": \"setPrintResult\",\n" +
            "    \"param\": {\n" +
            "        \"goodsCode\":\"15694\",\n" +
            "        \"registerTime\":\"2021-09-14 09:24:42\",\n" +
            "        \"weight\":\"3公斤\",\n" +
            "        \"carName\":\"云RTTTY6Y\",\n" +
            "        \"lastSite\":\"02100\",\n" +
            "        \"nowSite\":\"20101\",\n" +
            "        \"goodsInfo\":\"寄：111\\/收：222/12311111\",\n" +
            "        \"printer\":\"王五\"\n" +
            "    },\n" +
            "    \"token\": \"token\"\n" +
            "}";
    @Override
    protected int getContentView() {
        return R.layout.activity_env;
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    @Override
    protected void initView() {
        TextView nowUrl = findViewById(R.id.currentUrl);
        // The router bundle must hold "nowUrl"; if the key is absent, get returns null and
        // toString throws before the screen is set up.
        nowUrl.setText("当前链接：\n" + ZRouter.getInstance().getBundle().get("nowUrl").toString());

        EditText edUrl = findViewById(R.id.input);
        edUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for other actions lets the
                // default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Posted sticky, so a subscriber that registers after this activity has
                    // finished still receives the URL.
                    EventBus.getDefault().postSticky(new NativeEvent(MessageType.URL_TEST, v.getText().toString()));
                    finish();
                    return true;
                }
                return false;
            }
        });

        EditText edUrlCallH5 = findViewById(R.id.inputCallH5);
        edUrlCallH5.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // A plain post reaches only subscribers registered at this moment, unlike the
                    // sticky posts of the other two fields.
                    EventBus.getDefault().post(new NativeEvent(MessageType.CALL_H5, v.getText().toString()));
                    finish();
                    return true;
                }
                return false;
            }
        });

        EditText edH5Mocker = findViewById(R.id.inputH5Mocker);
        edH5Mocker.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Free-form message text goes out under the ALL type, the same type the canned
                    // button requests use, and is kept sticky.
                    EventBus.getDefault().postSticky(new NativeEvent(MessageType.ALL, v.getText().toString()));
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An id that matches no branch leaves msg empty, yet an ALL event with the empty string is
     * still posted and the activity still finishes.
     */
    public void onViewClicked(View view) {
        String msg = "";
        int id = view.getId();
        if (id == R.id.getLanguageType) {// 获取系统当前显示的语言
            msg = GET_LANGUAGE_TYPE_JSON_STRING;
        } else if (id == R.id.getCode) {// 获取扫码结果
            msg = GET_CODE_JSON_STRING;
        } else if (id == R.id.getPicture) {// 获取图片字节
            msg = GET_PICTURE_JSON_STRING;
        } else if (id == R.id.getDeviceInfo) {// 获取本机设备信息
            msg = GET_DEVICE_INFO_JSON_STRING;
        } else if (id == R.id.closeH5) {
            msg = CLOSE_H5_JSON_STRING;
        } else if (id == R.id.getStatusBarHeight) {
            msg = GET_STATUS_BAR_HEIGHT_JSON_STRING;
        } else if (id == R.id.printBill) {
            msg = PRINT_BILL;
        }

        EventBus.getDefault().post(new NativeEvent(MessageType.ALL, msg));
        finish();
    }
}
