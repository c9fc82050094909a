package com.brivitro.pdaunity.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.stubs.push.MqttBrokerStandIn;
import com.brivitro.stubs.device.BluetoothRange;
import com.brivitro.stubs.device.BluetoothScale;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.stubs.push.PushServerStandIn;
import com.nlscan.android.uhf.UHFManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

/** Starts and stops the stand-ins of stubs/ for the start command, and hands them the user's scans. */
final class StandIns {

    private StandIns() {
    }

    /** The carrier's servers (stubs/server); the app's host setting points every client at it. */
    static StubServer server;

    /** The label printer (stubs/java LabelPrinter), paired with the PDA; it prints what it receives at the end. */
    static final String PRINTER = "00:11:22:33:44:55";

    /** The Bluetooth scale (stubs/server BluetoothScale), paired with the PDA; the weigh step loads it. */
    static final String SCALE = "00:11:22:33:44:66";

    static void start() throws Exception {
        server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());
        // the push server and the MQTT broker (moquette); they set the app's push and MQTT host settings
        PushServerStandIn.start();
        // a Newland PDA with the common 2.1 scan service: its scan driver and RFID reader
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName(LabelPrinter.at(PRINTER).getName());
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(printer);
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothRange.bring(printer);
        System.out.println("label printer stand-in: " + PRINTER + " " + printer.getName());
        // the device's location fix, which the Baidu location stand-in takes from the system: the setting
        // pda.location (latitude,longitude[,province,city,district], the place named at the fix), by
        // default in 上海浦东, at the default device's site 02100
        String[] at = System.getProperty("pda.location", "31.2215,121.5440,上海市,上海市,浦东新区").split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        if (at.length == 5) {
            LocationClient.putPlace(fix.getLatitude(), fix.getLongitude(), at[2], at[3], at[4]);
        }
        System.out.println("location fix: " + String.join(",", at));
        System.out.println("Bluetooth scale stand-in: " + SCALE + " " + BluetoothScale.pair(SCALE, "A27E-01").getName());
        // the camera's media retriever refuses an empty path, as a device's does (a video screen is handed one)
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(""), new IllegalArgumentException());
        // the MQTT broker (stubs/server MqttBrokerStandIn); binding MQTTService creates it (BIND_AUTO_CREATE)
        // and hands its binder to the app
        MqttBrokerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTService.class),
                mqtt.get().new CustomBinder() {
                    private boolean created;

                    @Override
                    public MQTTService getService() {
                        if (!created) {
                            created = true;
                            mqtt.create();
                        }
                        return super.getService();
                    }
                });
    }

    static void stop() {
        BluetoothScale.off();
        for (byte[] job : LabelPrinter.at(PRINTER).received()) {
            System.out.println("label printer received:\n" + new String(job, Charset.forName("GBK")));
        }
        PushServerStandIn.stop();
        if (server != null) {
            for (com.alibaba.fastjson.JSONObject scan : server.store().uploads("scan")) {
                System.out.println("server stand-in stored scan " + scan.getString("code") + " (scanType "
                        + scan.getString("scanType") + ", weight " + scan.getString("weight") + ")");
            }
            server.stop();
        }
        MqttBrokerStandIn.stop();
    }

    /** Puts the tags (EPCs in hex) in the field of the device's RFID reader, in place of those there. */
    static String rfid(String tags) {
        UHFManager.clearTags();
        String[] epcs = tags.trim().isEmpty() ? new String[0] : tags.trim().split("\\s+");
        UHFManager.putTags(epcs);
        return "RFID reader holds " + epcs.length + " tags";
    }

    /**
     * Has the push server send one message to the user of this device's registration, over the
     * push path the app registered (a JSON text goes as pass-through data, other text as a notice).
     */
    static String push(String text) {
        JSONObject reg = null;
        for (JSONObject r : PushServerStandIn.registrations().values()) {
            reg = r;
        }
        if (reg == null) {
            return null;
        }
        boolean data = text.startsWith("{");
        return PushServerStandIn.sendToUser(reg.getString("userId"), data ? 2 : 1, "通知", text, data ? text : "{}");
    }

    /** Puts a load of kg on the scale: it sends that weight over the PDA's link to it. */
    static String weigh(String kg) {
        BluetoothScale.weigh(Double.parseDouble(kg));
        return "the scale weighs " + kg + " kg";
    }

    /** Delivers a bar code as the scanner driver does. */
    static String scan(Activity top, String code) {
        ScanService.scan(code);
        return "scanned " + code;
    }
}
