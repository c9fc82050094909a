package com.brivitro.print.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a Bluetooth label printer (a device, not rebuilt): one per Bluetooth address. It
 * takes the command bytes that the print code sends and keeps every job, so the run driver and
 * the tests can read what was printed. Its state is the printer's status as a real printer
 * reports it (0 ready; -2 cover open, -3 out of paper, -4 too hot, -5 battery low).
 */
public class LabelPrinter {

    private static final Map<String, LabelPrinter> PRINTERS = new ConcurrentHashMap<>();

    private final String address;
    private final List<byte[]> jobs = new ArrayList<>();
    private volatile int state;
    private volatile String name = "QR-368";

    private LabelPrinter(String address) {
        this.address = address;
    }

    /** The printer at this Bluetooth address. */
    public static LabelPrinter at(String address) {
        return PRINTERS.computeIfAbsent(address, LabelPrinter::new);
    }

    public String getAddress() {
        return address;
    }

    /** Model name the printer reports, e.g. "QR-368". */
    public String getName() {
        return name;
    }

    public LabelPrinter setName(String name) {
        this.name = name;
        return this;
    }

    public int getState() {
        return state;
    }

    public LabelPrinter setState(int state) {
        this.state = state;
        return this;
    }

    /** Receives one job's bytes. */
    public synchronized void write(byte[] data) {
        jobs.add(data.clone());
    }

    /** Every job received, oldest first. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(jobs);
    }

    public synchronized void clear() {
        jobs.clear();
    }
}
