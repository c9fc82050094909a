/*
 * The MQTT broker for the start command and the tests: the served moquette broker on this
 * machine (127.0.0.1), plain TCP for the device channel (MQTTService) and WebSocket for the push
 * channel (MqttManager). start() also sets the app's setting pda.mqtt.host to it. It records what
 * the broker routes, and publish() sends a message to a topic as the carrier's platform would.
 */
package com.brivitro.stubs.push;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class MqttBrokerStandIn {
    public static final String HOST = "127.0.0.1";
    public static final int TCP_PORT = 18830;
    public static final int WS_PORT = 18831;
    /** The app key of the manifest (zto_push_appId_debug): the push client's WebSocket path carries it. */
    public static final String APP_KEY = "pda-push-debug";

    private static Server server;
    private static MqttClient recorder;
    private static final List<String[]> published = Collections.synchronizedList(new ArrayList<String[]>());

    private MqttBrokerStandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(TCP_PORT));
        p.setProperty("websocket_port", String.valueOf(WS_PORT));
        p.setProperty("websocket_path", "/mqtt?appKey=" + APP_KEY);
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        Server s = new Server();
        s.startServer(new io.moquette.broker.config.MemoryConfig(p));
        server = s;
        // records every message the broker routes (client publishes and wills alike)
        recorder = new MqttClient("tcp://" + HOST + ":" + TCP_PORT, "stand-in-recorder", new MemoryPersistence());
        recorder.connect();
        recorder.subscribe("#", 1, (topic, message) ->
                published.add(new String[]{topic, new String(message.getPayload(), StandardCharsets.UTF_8)}));
        System.setProperty("pda.mqtt.host", "tcp://" + HOST + ":" + TCP_PORT);
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                recorder.disconnectForcibly(0, 1000);
                recorder.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.stopServer();
            server = null;
        }
        published.clear();
    }

    /** Publishes a message to a topic (QoS 1) as the platform would. */
    public static void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), "stand-in");
    }

    /** Drops a client's connection, as a network loss would. */
    public static boolean dropClient(String clientId) {
        return server.disconnectClient(clientId);
    }

    /** Client ids connected now. */
    public static List<String> clients() {
        List<String> ids = new ArrayList<>();
        for (io.moquette.broker.ClientDescriptor c : server.listConnectedClients()) {
            if (!c.getClientID().equals("stand-in-recorder")) {
                ids.add(c.getClientID());
            }
        }
        return ids;
    }

    /** Payloads that clients published to the topic, oldest first. */
    public static List<String> publishedTo(String topic) {
        List<String> out = new ArrayList<>();
        synchronized (published) {
            for (String[] m : published) {
                if (m[0].equals(topic)) {
                    out.add(m[1]);
                }
            }
        }
        return out;
    }
}
