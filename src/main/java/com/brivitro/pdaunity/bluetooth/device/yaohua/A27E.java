/*
 * Driver for a Bluetooth scale reached over an RFCOMM socket. connect validates the MAC and
 * adapter, then opens the socket on a pool thread. Once connected, it starts a polling loop on
 * another pool thread. The loop reads the stream byte by byte, collecting characters until a 0x3D
 * byte and parsing them reversed as a weight, or reading a fixed 25-byte frame after a 0x2B byte.
 * Each parsed weight updates mWeight at once but reaches the listener only after three earlier
 * readings have been cached. The connected flag is shared between callers and the loop, and the
 * loop stops once close clears it.
 */
package com.brivitro.pdaunity.bluetooth.device.yaohua;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;
import android.util.Log;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.bluetooth.device.DeviceInterface;
import com.brivitro.pdaunity.bluetooth.device.OnBluetoothBalanceListener;
import com.brivitro.pdaunity.bluetooth.utils.Utils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class A27E implements DeviceInterface {

    private static final String TAG = "A27E";
    private BluetoothSocket mBluetoothSocket;
    private boolean connected;
    private BluetoothDevice mDevice;
    private OnBluetoothBalanceListener mOnYaohuaListener;
    private double mOldWeight = -1;
    private double mWeight = 0;
    /**
     * Holds the latest readings; putQueue trims it to three entries.
     */
    private List<Double> mWeightCache = new ArrayList<Double>();
    /**
     * Set when a 0x2B byte is seen and kept for the rest of the current read call, so later bytes
     * other than 0x3D are not buffered.
     */
    boolean isUseWeighBridge = false;

    public A27E(OnBluetoothBalanceListener listner) {
        Log.d(TAG, "A27E");
        this.mOnYaohuaListener = listner;
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public boolean connect(String mac) {

        // A socket left from an earlier call makes a repeated connect return false until close
        // clears it.
        if (mBluetoothSocket != null) {
            return false;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            return false;
        }

        final BluetoothDevice device = adapter.getRemoteDevice(mac);
        if (device == null) {
            return false;
        }

        mDevice = device;

        Log.d(TAG, "openDevice");
        // Connecting blocks, so it runs on a pool thread. Returning true only means the attempt
        // has started; the outcome arrives later through onConnectionChange.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                openDevice(device);
            }
        });
        return true;
    }

    @Override
    public void disconnect() {
        close();
    }

    void openDevice(BluetoothDevice device) {

        if (mBluetoothSocket != null) {
            return;
        }
        // If no socket can be created, the method returns without reporting any status.
        mBluetoothSocket = Utils.createRfcommSocket(device);
        if (mBluetoothSocket == null) {
            return;
        }
        try {
            Log.d(TAG, "connect");
            mBluetoothSocket.connect();
            // connected is set before CONNECTED is reported, so isConnect already returns true
            // inside that callback.
            connected = true;
            onConnectionChange(BluetoothBalance.CONNECTED);
            // start read data;
            if (mBluetoothSocket != null) {
                startListener();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Every connect failure is reported as CONNECT_TIME_OUT, whatever its cause. The
            // socket field stays set, so later connect calls return false until disconnect runs.
            onConnectionChange(BluetoothBalance.CONNECT_TIME_OUT);
        }
    }

    void close() {
        // Clearing the flag first stops the read loop after its current pass. Closing the socket
        // makes a blocked read throw, which ends the loop with a DISCONNECT report.
        connected = false;
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getWeight() {
        return mWeight;
    }

    private void startListener() {
        DeviceDataListener listener = new DeviceDataListener();
        listener.start();
    }

    class DeviceDataListener implements Runnable {

        public void start() {
            // Sets connected again; when started from openDevice it is already true.
            connected = true;
            ThreadPoolManager.getInstance().execute(this);
        }

        @Override
        public void run() {

            // Each pass fetches the socket's input stream and reads until the stream ends or
            // throws. The one-second sleep spaces out the passes.
            while (connected) {
                InputStream stream = null;
                if (mBluetoothSocket != null) {
                    try {
                        stream = mBluetoothSocket.getInputStream();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }

                // A read error ends the loop and reports DISCONNECT, while a clean end of stream
                // leaves the loop running.
                if (stream != null && !read(stream)) {
                    connected = false;
                    onConnectionChange(BluetoothBalance.DISCONNECT);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean read(InputStream stream) {
            isUseWeighBridge = false;
            try {

                // Holds at most 50 bytes of one reading. Further bytes are dropped until the next
                // 0x3D flushes the buffer.
                ByteBuffer buffer = ByteBuffer.allocate(50);
                byte[] bytes = new byte[1];
                int index = 0;
                while (true) {
                    index = stream.read(bytes, 0, 1);

                    if (index <= 0) {
                        break;
                    }

                    // A 0x3D byte ends a reading: the bytes gathered so far are copied out, the
                    // buffer is reset for the next reading, and the copy is parsed.
                    if (bytes[0] == 0x3D) {

                        byte[] data = new byte[buffer.position()];
                        buffer.position(0);
                        buffer.get(data);
                        buffer.clear();
                        parse(data);
                    } else if (bytes[0] == 0x2B) {
                        isUseWeighBridge = true;
                        // The next 25 bytes are consumed as one frame, and the boolean result is
                        // ignored.
                        readWeighBrdige(stream);
                    } else if (!isUseWeighBridge) {
                        if (buffer.hasRemaining()) {
                            buffer.put(bytes);
                        }
                    }

                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                isUseWeighBridge = false;
                return false;
            }
        }

        void parse(byte[] bytes) {
            if (bytes == null) {
                return;
            }
            // The bytes are decoded with the platform default charset.
            String str = new String(bytes, 0, bytes.length);
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // The characters are parsed in reverse order. For example, received text 05.21 becomes
            // 12.50, which parses as 12.5.
            str = reverse(str);
            if (TextUtils.isEmpty(str)) {
                return;
            }
            double weight = 0;
            try {
                weight = Double.parseDouble(str);
            } catch (Exception e) {
                // unparsable data is not reported
                return;
            }

            // Negative readings are reported as zero.
            if (weight < 0) {
                weight = 0;
            }

            onWeightChange(weight);
        }

        String reverse(String str) {
            StringBuilder builder = new StringBuilder(str);
            return builder.reverse().toString();
        }
    }

    private boolean readWeighBrdige(InputStream stream) {
        try {
            // The loop blocks until all 25 bytes have arrived, taking as many as each read offers.
            int bytesLen = 25;
            int index = 0;
            byte[] bytes = new byte[bytesLen];
            while (true) {
                index += stream.read(bytes, index, bytesLen - index);
                if (index >= bytesLen) {
                    break;
                }
            }
            int bytesStart = findDataStart(bytes);
            if (bytesStart != -1) {
                bytesLen = 6;
                byte[] data = new byte[bytesLen];
                index = 0;
                // findDataStart only returns a start when six bytes follow it. For a 0x02, 0x2B
                // pair at indexes 0 and 1, the start is 2 and bytes 2 to 7 fill data.
                for (int i = bytesStart; i < 25; i++) {
                    if (index < 6) {
                        data[index] = bytes[i];
                        index++;
                    }
                }
                // A frame whose six bytes are not a number throws here, and the method then
                // returns false.
                double weight = Double.parseDouble(new String(data));
                if (weight < 0) {
                    weight = 0;
                }
                onWeightChange(weight);
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Scans for the byte pair 0x02, 0x2B with at least six bytes after it and returns the index
     * just past the pair, or -1 if there is none.
     */
    private int findDataStart(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {

            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0x02) {
                    if (bytes.length - 1 >= i + 1 && bytes[i + 1] == 0x2B) {
                        // found
                        if (bytes.length - 1 >= i + 7) {
                            return i + 2;
                        }
                    }
                }
            }
        }
        return -1;
    }

    private void onWeightChange(double weight) {

        // mWeight is updated on every reading, so getWeight stays current even while the listener
        // is held back.
        this.mWeight = weight;

        if (!putQueue(weight)) {
            return;
        }

        mOnYaohuaListener.onWeightChange(mDevice, weight);
    }

    /**
     * Returns true only when the list had to be trimmed. Readings one to three after construction
     * return false and are not sent; the fourth and every later reading return true.
     */
    private boolean putQueue(double weight) {
        mWeightCache.add(weight);
        if (mWeightCache.size() > 3) {
            mWeightCache.remove(0);
        } else {
            return false;
        }
        return true;
    }

    private boolean checkFixedValue() {

        if (mWeightCache.get(0).equals(mWeightCache.get(1)) && mWeightCache.get(1).equals(mWeightCache.get(2))) {
            return true;
        }
        return false;
    }

    private boolean checkChange(double weight) {
        if (mOldWeight != weight) {
            mOldWeight = weight;
            return true;
        }
        return false;
    }

    private void onConnectionChange(int state) {
        // Every status is sent with mDevice, which connect sets before the socket is opened; the
        // listener receives null if connect never got that far.
        mOnYaohuaListener.onConnectionChange(mDevice, state);
    }
}
