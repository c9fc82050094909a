/*
 * Draws a barcode for a string passed through the router. initView binds the views, takes the
 * image width from the display width, reads the "code" entry from the ZRouter bundle, shows it as
 * text and then draws it as a bitmap. screenWidth must be set before createBarCode runs.
 */
package com.brivitro.pdaunity.module.setting.devtools.barcode;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.printer.utils.ZXingUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.zrouter.ZRouter;

public class BarCodeFragment extends SupportFragment {

    private ImageView imageView;
    private TextView textView;
    private TextView txtBarcode;

    /**
     * Barcode width in pixels; the drawn height is half of this value.
     */
    private int screenWidth;

    @Override
    protected int getContentView() {
        return R.layout.fragment_barcode;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        imageView = (ImageView) findViewById(R.id.iv_barcode);
        textView  = (TextView) findViewById(R.id.txt_info);
        txtBarcode = (TextView) findViewById(R.id.txt_barcode);

        screenWidth = PhoneManager.getInstance().getDisplayWidth();
        XLog.d(TAG, "screenWidth=" + screenWidth);
        // A display width below 1 falls back to 500, so the bitmap is 500 by 250 rather than
        // zero-sized.
        screenWidth = screenWidth < 1 ? 500 : screenWidth;

        // The cast needs a String stored under "code"; any other type throws a ClassCastException.
        String code = (String) ZRouter
                .getInstance()
                .getBundle()
                .get("code");

        txtBarcode.setText(code);

        createBarCode(code);
    }

    private void createBarCode(String code){
        Bitmap bitmap = ZXingUtils.creatBarcode(getContext(),code, screenWidth, screenWidth / 2, false);
        imageView.setImageBitmap(bitmap);
    }

}
