/*
 * The MQTT broker for the start command and the tests: the served moquette broker on this
 * machine (127.0.0.1), plain TCP for the device channel (MQTTService) and secure WebSocket for
 * the push channel (MqttManager; the release build connects with wss). Its certificate is made
 * once with the JDK's keytool (target/stand-in) for 127.0.0.1, and start() makes it the trust
 * store of this JVM (javax.net.ssl.trustStore), so the app trusts this broker only. start() also
 * sets the app's setting pda.mqtt.host to it. It records what
 * the broker routes, and publish() sends a message to a topic as the carrier's platform would.
 */
package com.brivitro.stubs.push;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class MqttBrokerStandIn {
    public static final String HOST = "127.0.0.1";
    /** Free ports taken at start, so several runs on this machine don't meet. */
    public static int TCP_PORT;
    public static int WSS_PORT;
    /** The app key of the manifest (zto_push_appId_release): the push client's WebSocket path carries it. */
    public static final String APP_KEY = "pda-push";
    private static final String PASSWORD = "stand-in";

    private static Server server;
    private static MqttClient recorder;
    private static final List<String[]> published = Collections.synchronizedList(new ArrayList<String[]>());

    private MqttBrokerStandIn() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        TCP_PORT = freePort();
        WSS_PORT = freePort();
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(TCP_PORT));
        File keyStore = keyStore();
        p.setProperty("websocket_port", "disabled");
        p.setProperty("secure_websocket_port", String.valueOf(WSS_PORT));
        p.setProperty("jks_path", keyStore.getAbsolutePath());
        p.setProperty("key_store_type", "pkcs12");
        p.setProperty("key_store_password", PASSWORD);
        p.setProperty("key_manager_password", PASSWORD);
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
        connected("stand-in-recorder");
        recorder.subscribe("#", 1, (topic, message) ->
                published.add(new String[]{topic, new String(message.getPayload(), StandardCharsets.UTF_8)}));
        System.setProperty("pda.mqtt.host", "tcp://" + HOST + ":" + TCP_PORT);
    }

    /**
     * Waits until the broker lists the client connected. moquette drops a client whose SUBSCRIBE it
     * reads before it marks the connection connected (once its CONNACK is written); under load the
     * CONNACK reaches the client first and its subscribe threw "Connection lost".
     */
    static void connected(String clientId) throws Exception {
        for (int i = 0; i < 500 && server.listConnectedClients().stream().noneMatch(c -> c.getClientID().equals(clientId)); i++) {
            Thread.sleep(10);
        }
    }

    static int freePort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        }
    }

    /** The broker's key (target/stand-in/broker.p12), and the trust store with its certificate. */
    private static File keyStore() throws Exception {
        File dir = new File("target/stand-in");
        File keys = new File(dir, "broker.p12");
        File trust = new File(dir, "trust.p12");
        if (!keys.exists() || !trust.exists()) {
            dir.mkdirs();
            keys.delete();
            trust.delete();
            File cert = new File(dir, "broker.cer");
            keytool("-genkeypair", "-alias", "broker", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOST, "-ext", "san=ip:" + HOST, "-keystore", keys.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-alias", "broker", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "broker", "-file", cert.getPath(), "-keystore", trust.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keys;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        Collections.addAll(cmd, args);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new java.util.Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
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
