package com.brivitro.pdaunity.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.stubs.push.MqttBrokerStandIn;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.stubs.push.PushServerStandIn;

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
        System.out.println("label printer stand-in: " + PRINTER + " " + printer.getName());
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
        for (byte[] job : LabelPrinter.at(PRINTER).received()) {
            System.out.println("label printer received:\n" + new String(job, Charset.forName("GBK")));
        }
        PushServerStandIn.stop();
        if (server != null) {
            server.stop();
        }
        MqttBrokerStandIn.stop();
    }

    /** Delivers a bar code as the scanner driver does. */
    static String scan(Activity top, String code) {
        ScanService.scan(code);
        return "scanned " + code;
    }
}
