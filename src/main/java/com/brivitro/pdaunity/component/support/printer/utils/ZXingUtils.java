/*
 * Renders a Code 128 barcode into an ARGB bitmap, optionally reserving a strip below it for the
 * text. The ZXing bit matrix is copied module by module into an int array, black for set bits and
 * white otherwise, and written into the bitmap's top part. The caption is then painted centred
 * over a white strip.
 */
package com.brivitro.pdaunity.component.support.printer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 条码图片生成(ZXing)
 */
public class ZXingUtils {

    /**
     * 生成Code128条码图片
     *
     * @param contents    条码内容
     * @param width       宽
     * @param height      高
     * @param displayCode 是否在条码下方显示内容
     * @return 条码图片，内容为空或无法编码时返回null
     */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean displayCode) {
        if (contents == null || contents.length() == 0) {
            return null;
        }
        // A fifth of the height goes to the caption by integer division. For example, height 100
        // leaves 80 for the bars and 20 for the text.
        int textHeight = displayCode ? height / 5 : 0;
        BitMatrix matrix;
        try {
            // Contents that Code 128 cannot encode, or unusable sizes, return null instead of
            // throwing.
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height - textHeight);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The matrix may be wider than requested, so the bitmap follows the matrix size, not the
        // arguments.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap barcode = Bitmap.createBitmap(w, h + textHeight, Bitmap.Config.ARGB_8888);
        barcode.setPixels(pixels, 0, w, 0, 0, w, h);
        if (displayCode) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // Text size is 80% of the strip and the baseline sits at 85% of it. For example, a
            // strip of 20 gives size 16 and a baseline at h + 17.
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawRect(0, h, w, h + textHeight, whitePaint());
            canvas.drawText(contents, w / 2f, h + textHeight * 0.85f, paint);
        }
        return barcode;
    }

    private static Paint whitePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        return paint;
    }
}
