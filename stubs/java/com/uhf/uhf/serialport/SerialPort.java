// Stand-in for the UHF module's serial port (com.uhf.uhf.serialport.SerialPort, native code on the
// device). No module is attached here: the port's input stays silent until it is closed, and
// what is written to it is dropped.
package com.uhf.uhf.serialport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class SerialPort {

    private final PipedInputStream mIn = new PipedInputStream();
    private final PipedOutputStream mLine = new PipedOutputStream();
    private final OutputStream mOut = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        mLine.connect(mIn);
    }

    public InputStream getInputStream() {
        return mIn;
    }

    public OutputStream getOutputStream() {
        return mOut;
    }

    public void closePort() {
        try {
            mLine.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
