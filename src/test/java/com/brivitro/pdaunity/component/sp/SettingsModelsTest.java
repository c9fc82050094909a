package com.brivitro.pdaunity.component.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Settings models written through TinySet, as TinySetInit sets it up with PDAEncrypt, read back
 * the way the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsModelsTest {

    @Test
    public void settingsPersistAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);

        // favourite functions per version model, as the home tab saves and reads them
        MyFunction function = TinySet.get(MyFunction.class);
        assertNull(function.getFunctionList());
        function.version_model = 2;
        function.setFunctionList(Arrays.asList(50018, 30009));
        TinySet.set(function);
        MyFunction read = TinySet.get(MyFunction.class);
        assertEquals(2, read.version_model);
        assertEquals(Arrays.asList(50018, 30009), read.getFunctionList());
        // the list belongs to model 2 only; the other models keep none
        read.version_model = 0;
        assertNull(read.getFunctionList());
        read.version_model = 1;
        assertNull(read.getFunctionList());

        // one bound device per type: a new printer replaces the old one in place
        MyBluetoothDevice devices = TinySet.get(MyBluetoothDevice.class);
        devices.add("Scale", "00:11:22:33:44:55", 1);
        devices.add("Printer", "66:77:88:99:AA:BB", 2);
        devices.set(devices.findPositionByType(2), "Printer2", "66:77:88:99:AA:CC", 2);
        TinySet.set(devices);
        MyBluetoothDevice boundDevices = TinySet.get(MyBluetoothDevice.class);
        assertEquals("66:77:88:99:AA:CC", boundDevices.findByType(2).address);
        boundDevices.remove("00:11:22:33:44:55");
        assertNull(boundDevices.findByType(1));
        assertEquals(-1, boundDevices.findPositionByType(3));

        // the token (encrypt = true) is stored as cipher text and still reads back
        Token token = TinySet.get(Token.class);
        token.u_pass = "secret-pass";
        token.u_company_id = 10L;
        TinySet.set(token);
        String stored = app.getSharedPreferences("tinyset", Context.MODE_PRIVATE)
                .getString(Token.class.getName(), "");
        assertFalse(stored.contains("secret-pass"));
        assertEquals("secret-pass", TinySet.get(Token.class).u_pass);
        assertEquals(Long.valueOf(10L), TinySet.get(Token.class).u_company_id);

        // with no rules from the server yet, the default rules still check codes
        assertTrue(TinySet.get(CheckRule.class).billRule.length() > 0);
        assertFalse(CheckRuleManager.getInstance().checkBillCode("ABC"));
        assertTrue(CheckRuleManager.getInstance().checkBillCode("123456789012"));
        // electronic bills (7 + 11 digits) must carry their check digit
        assertTrue(CheckRuleManager.getInstance().checkBillCode("730000000004"));
        assertFalse(CheckRuleManager.getInstance().checkBillCode("730000000005"));
        assertFalse(CheckRuleManager.getInstance().checkRFIDCode("123"));
    }
}
