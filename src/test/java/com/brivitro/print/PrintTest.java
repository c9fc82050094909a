package com.brivitro.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.brivitro.print.console.PrintConsole;
import com.brivitro.print.console.database.model.ConsoleTemplate;
import com.brivitro.print.console.model.ConsoleData;
import com.brivitro.print.console.parser.ConsolePrintDataParser;
import com.brivitro.print.core.models.SheetExtrasModel;
import com.brivitro.print.core.printer.preview.PreviewBitmapPrinter;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.print.transmit.Print;
import com.brivitro.print.transmit.bean.print.PrintComplete;
import com.brivitro.print.transmit.bean.print.PrintSend;
import com.brivitro.print.transmit.bean.print.PrintSuccess;
import com.brivitro.print.transmit.callback.PrintCallback;
import com.brivitro.print.transmit.exception.PrintException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {

    private static final String ISV = "bq202101210948106649966951";
    private static final String LOST = "54413b641deb4c96b2d129e6bd367926";
    private static final String DATA = "{\"billCode\":\"75312345678901\",\"goodsInfo\":\"衣服两件\",\"nowSite\":\"上海中心\"}";

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PrintConsole.getInstance().presetFromAsset("templates/" + ISV).init();
        List<List<ConsoleTemplate>> got = new ArrayList<>();
        PrintConsole.getInstance().getLocalTemplates(ISV, t -> { got.add(t); return null; });
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, got.get(0).size());
    }

    private ConsolePrintDataParser parser(String template) {
        return new ConsolePrintDataParser().setIsvCode(ISV).setTemplateCode(template).setIsvUser("SN01");
    }

    private void printAndWait(String mac, String template) throws Exception {
        Print.with(mac).clear();
        Print.with(mac).setPrintCallback(new PrintCallback() {
            public void onPrintStart(String s) { }
            public void onPrintSend(PrintSend p) { }
            public void onPrintSuccess(PrintSuccess p) { results.add(p); }
            public void onPrintFail(PrintException e) { results.add(e); }
            public void onPrintComplete(PrintComplete p) { results.add(p); }
        }).addData(new ConsoleData(DATA, "75312345678901", null), parser(template)).print();
        for (int i = 0; i < 300 && results.stream().noneMatch(r -> r instanceof PrintComplete); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void labelSentToPrinterHoldsBillCodeBarcodeAndText() throws Exception {
        printAndWait("00:11:22:33:44:55", LOST);
        assertTrue(results.get(0) instanceof PrintSuccess);
        List<byte[]> jobs = LabelPrinter.at("00:11:22:33:44:55").received();
        assertEquals(1, jobs.size());
        String cpcl = new String(jobs.get(0), Charset.forName("GBK"));
        assertTrue(cpcl.startsWith("! 0 200 200 480 1"));
        assertTrue(cpcl, cpcl.matches("(?s).*\r\nBARCODE 128 \\d+ 2 \\d+ \\d+ 56 75312345678901\r\n.*"));
        assertTrue(cpcl.contains("货物: 衣服两件"));
        assertTrue(cpcl.contains("上一网点:   现网点: 上海中心"));
        assertTrue(cpcl.endsWith("PRINT\r\n"));
    }

    @Test
    public void printerOutOfPaperFailsWithItsCode() throws Exception {
        LabelPrinter.at("00:11:22:33:44:66").setState(-3);
        printAndWait("00:11:22:33:44:66", LOST);
        assertEquals(-3, ((PrintException) results.get(0)).getCode());
        assertTrue(LabelPrinter.at("00:11:22:33:44:66").received().isEmpty());
    }

    @Test
    public void previewDrawsTheLabel() throws Exception {
        SheetExtrasModel sheet = parser(LOST).parse(new ConsoleData(DATA, "75312345678901", null));
        PreviewBitmapPrinter printer = new PreviewBitmapPrinter();
        printer.print(sheet, null);
        Bitmap bitmap = printer.getData();
        assertNotNull(bitmap);
        assertEquals(608, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        // the barcode rows (y 56..156) hold bars, the blank margin left of it does not
        int black = 0;
        for (int x = 0; x < 608; x++) if (bitmap.getPixel(x, 100) == Color.BLACK) black++;
        assertTrue(black > 50);
        assertEquals(Color.WHITE, bitmap.getPixel(20, 100));
    }
}
