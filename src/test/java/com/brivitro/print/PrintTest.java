/*
 * Prints a LostData label end to end under Robolectric. setUp loads the LOST template, bonds a
 * shadow Bluetooth device at the LabelPrinter's MAC and connects PrinterManager, so each test
 * starts connected to a ready, empty printer. Tests then read the callback result (ok, message,
 * status) and the CPCL bytes the LabelPrinter received. The preview test renders the same parsed
 * label to a bitmap instead.
 */
package com.brivitro.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.init.handler.PrinterInit;
import com.brivitro.pdaunity.component.support.printer.PrintTemplateUtils;
import com.brivitro.pdaunity.component.support.printer.data.LostData;
import com.brivitro.print.console.PrintConsole;
import com.brivitro.print.console.database.model.ConsoleTemplate;
import com.brivitro.print.console.model.ConsoleData;
import com.brivitro.print.console.parser.ConsolePrintDataParser;
import com.brivitro.print.core.printer.preview.PreviewBitmapPrinter;
import com.brivitro.print.device.LabelPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {

    private static final String MAC = "00:11:22:33:44:55";

    /**
     * Holds one {ok, msg, status} entry per onPrintResult call. Tests read entry 0, so a print
     * that never reports fails with an index error rather than an assertion.
     */
    private final List<Object[]> results = new ArrayList<>();
    private boolean connected;
    private ConsoleTemplate template;

    /**
     * Polls up to 300 times with 20 ms sleeps, about 6 s, idling the main looper each round so
     * posted callbacks run. On timeout it returns quietly and leaves the following assertions to
     * fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        new PrinterInit().init(RuntimeEnvironment.getApplication());
        // The templates arrive through a callback, so setUp waits for the LOST one before any test
        // builds a parser from its isv code and code.
        PrintConsole.getInstance().getLocalTemplates(PrintTemplateUtils.getIsVCode(), t -> {
            template = PrintTemplateUtils.getConsoleTemplate(PrintTemplateType.LOST, t);
            return null;
        });
        await(() -> template != null);

        // the label printer is switched on (ready, nothing printed) and paired, then the app connects to it
        LabelPrinter.at(MAC).setState(0).clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("QR-368");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Registered before connect: onConnected sets the flag polled below, and every print
        // outcome is appended to results.
        PrinterManager.getInstance().addCallback(new PrinterManager.PrintCallback() {
            public void onConnected() { connected = true; }
            public void onConnectFail(String reason) { }
            public void onPrintResult(boolean ok, String msg, int status) { results.add(new Object[]{ok, msg, status}); }
        });
        PrinterManager.getInstance().connect("QR-368", MAC, 10000);
        await(() -> connected);
        assertTrue(PrinterManager.getInstance().isConnected());
    }

    private ConsolePrintDataParser parser(LostData data) {
        return new ConsolePrintDataParser().setIsvCode(template.getIsvCode())
                .setTemplateCode(template.getCode()).setIsvUser(data.sn);
    }

    private LostData lost() {
        LostData data = new LostData();
        data.setGoodsCode("75312345678901");
        data.setGoodsInfo("衣服两件");
        data.setNowSite("上海中心");
        return data;
    }

    private void print(LostData data) throws InterruptedException {
        // The record goes out as JSON text. The outcome comes back only through the callback, so
        // the wait ends at the first entry in results.
        PrinterManager.getInstance().print(parser(data), new ConsoleData(JSON.toJSONString(data), data.billCode, null));
        await(() -> !results.isEmpty());
    }

    @Test
    public void labelSentToPrinterHoldsBillCodeBarcodeAndText() throws Exception {
        print(lost());
        assertEquals(String.valueOf(results.get(0)[1]), true, results.get(0)[0]);
        assertEquals(1, results.get(0)[2]);
        List<byte[]> jobs = LabelPrinter.at(MAC).received();
        assertEquals(1, jobs.size());
        // Decoded as GBK so the Chinese field text can be compared as Java strings.
        String cpcl = new String(jobs.get(0), Charset.forName("GBK"));
        // The CPCL page header is offset 0, 200 by 200 dpi, a label 480 dots high and one copy.
        // That height matches the preview bitmap's 480 rows.
        assertTrue(cpcl.startsWith("! 0 200 200 480 1"));
        // CPCL BARCODE fields are type, width, ratio, height, x, y, data. Here that is Code 128,
        // ratio 2, y 56, carrying the goods code; width, height and x may vary.
        assertTrue(cpcl, cpcl.matches("(?s).*\r\nBARCODE 128 \\d+ 2 \\d+ \\d+ 56 75312345678901\r\n.*"));
        assertTrue(cpcl.contains("货物: 衣服两件"));
        assertTrue(cpcl.contains("上一网点:   现网点: 上海中心"));
        assertTrue(cpcl.endsWith("PRINT\r\n"));
    }

    @Test
    public void printerOutOfPaperReportsItsStatus() throws Exception {
        LabelPrinter.at(MAC).setState(-3);
        print(lost());
        // With the printer set to -3 the print fails, the same -3 comes back as the status, and no
        // job reaches the printer.
        assertEquals(false, results.get(0)[0]);
        assertEquals(-3, results.get(0)[2]);
        assertTrue(LabelPrinter.at(MAC).received().isEmpty());
    }

    @Test
    public void disconnectedPrinterGetsNothing() throws Exception {
        PrinterManager.getInstance().disconnect();
        assertFalse(PrinterManager.getInstance().isConnected());
        print(lost());
        assertEquals(-1, results.get(0)[2]);
        assertTrue(LabelPrinter.at(MAC).received().isEmpty());
    }

    @Test
    public void previewDrawsTheLabel() throws Exception {
        LostData data = lost();
        PreviewBitmapPrinter printer = new PreviewBitmapPrinter();
        printer.print(parser(data).parse(new ConsoleData(JSON.toJSONString(data), data.billCode, null)), null);
        Bitmap bitmap = printer.getData();
        assertNotNull(bitmap);
        assertEquals(608, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        // the barcode rows (y 56..156) hold bars, the margin left of it stays white
        int black = 0;
        // Row 100 lies inside the 56..156 band and crosses the vertical bars, so more than 50
        // black pixels shows bars were drawn.
        for (int x = 0; x < 608; x++) if (bitmap.getPixel(x, 100) == Color.BLACK) black++;
        assertTrue(black > 50);
        assertEquals(Color.WHITE, bitmap.getPixel(20, 100));
    }
}
