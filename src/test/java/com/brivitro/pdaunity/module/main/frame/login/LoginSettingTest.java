package com.brivitro.pdaunity.module.main.frame.login;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static com.brivitro.pdaunity.module.main.frame.AppStart.row;
import static com.brivitro.pdaunity.module.main.frame.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.module.main.frame.login.setting.LoginSettingActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLogInSettingsAndTheRememberedPasswordChoicePersist() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 记住密码 off: kept, and a new log-in screen shows it off
        assertTrue(((CheckBox) login.findViewById(R.id.cb_remember_password)).isChecked());
        tap(login, R.id.activity_main_radio_group);
        assertFalse(TinySet.get(Settings.class).remember_password);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_remember_password)).isChecked());

        // 登录设置 opens through the router; 允许下拉 is switched on and stays on
        tap(login, R.id.txt_login_setting);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSettingActivity.class.getName(), next.getComponent().getClassName());
        LoginSettingActivity settings = Robolectric.buildActivity(LoginSettingActivity.class, next).setup().get();
        RecyclerView list = settings.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        await("the settings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertFalse(TinySet.get(DevSettings.class).enable_statusbar);
        row(list, "允许下拉").performClick();
        assertTrue(TinySet.get(DevSettings.class).enable_statusbar);
        LoginSettingActivity reopened = Robolectric.buildActivity(LoginSettingActivity.class, next).setup().get();
        RecyclerView list2 = reopened.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        await("the settings", () -> list2.getAdapter() != null && list2.getAdapter().getItemCount() > 0);
        assertTrue(((android.widget.CompoundButton) findSwitch(row(list2, "允许下拉"))).isChecked());
    }

    private static android.view.View findSwitch(android.view.View row) {
        if (row instanceof android.widget.CompoundButton) {
            return row;
        }
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                android.view.View v = findSwitch(((android.view.ViewGroup) row).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
