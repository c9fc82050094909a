/*
 * Lets the user pick a day offset from 3 to 30 with a seek bar and stores it in the TinySet
 * Settings record.
 */
package com.brivitro.pdaunity.module.setting.addservice;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;

import java.util.Locale;

public class AddServiceSettingFragment extends SupportFragment {

    private TextView mTxtCurr;
    private TextView mTxtMax;
    private SeekBar mSeekBar;
    private Settings settings;

    @Override
    protected int getContentView() {
        return R.layout.fragment_setting_add_service;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTxtCurr = findViewById(R.id.txt_curr);
        mTxtMax = findViewById(R.id.txt_max);
        mSeekBar = findViewById(R.id.seek_bar);
        settings = TinySet.get(Settings.class);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setCurr(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                XLog.d(TAG, "seekBar=" + seekBar.getProgress());
                // Progress is offset by 3, so 0..27 on the bar maps to 3..30 days; the value is
                // saved only when the user releases the bar, not on each change.
                settings.offsetDay = seekBar.getProgress() + 3;
                TinySet.set(settings);
            }
        });
        // The max is set before the stored value is applied, so a stored 10 becomes progress 7 on
        // a 0..27 bar and the label reads "10天".
        setMax(30);
        int offsetDay = settings.offsetDay;
        mSeekBar.setProgress(offsetDay - 3);
    }

    private void setMax(int max) {
        // The bar starts at 0, so its max is max minus 3; 30 gives 27.
        mSeekBar.setMax(max - 3);
        mTxtMax.setText(String.format(Locale.CHINESE, "%d天", max));
    }

    private void setCurr(int curr) {
        mTxtCurr.setText(String.format(Locale.CHINESE, "%d天", curr + 3));
    }

}
