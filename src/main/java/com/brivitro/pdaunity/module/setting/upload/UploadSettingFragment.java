/*
 * Lets the user pick the automatic upload interval in minutes with a seek bar whose zero-based
 * progress maps to 1 to 5 minutes. The bar starts at the upload manager's stored interval. The
 * current label updates on every move, and the value is written back to the manager only when the
 * user releases the thumb.
 */
package com.brivitro.pdaunity.module.setting.upload;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.setting.R;

import java.util.Locale;

public class UploadSettingFragment extends SupportFragment {

    private TextView mTxtCurr, mTxtMax;
    private SeekBar mSeekBar;

    @Override
    protected int getContentView() {
        return R.layout.fragment_setting_upload;
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);

        mTxtCurr = (TextView) findViewById(R.id.txt_curr);
        mTxtMax = (TextView) findViewById(R.id.txt_max);

        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        // Every progress change refreshes the current label, including the setProgress call at the
        // end of initView, but the manager is updated only in onStopTrackingTouch.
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
                // Converts zero-based progress back to minutes: progress 0 stores 1 and progress 4
                // stores 5.
                PDAUploadManager.getInstance()
                        .getAutoUploadManager()
                        .setAutoUploadInterval(seekBar.getProgress() + 1);
            }
        });

        // The max is set before setProgress so the stored value is clamped to 0..4; a stored
        // interval of 8 shows as progress 4, labelled 5分钟.
        setMax(5);

        int debounceTime = PDAUploadManager.getInstance().getAutoUploadManager()
                .getAutoUploadInterval();
        mSeekBar.setProgress(debounceTime - 1);
    }

    private void setMax(int max) {
        // 进度条是从 0 开始的，所以最大值需要 -1。
        mSeekBar.setMax(max - 1);
        mTxtMax.setText(String.format(Locale.CHINESE, "%d分钟", max));
    }

    /**
     * Shows the one-based minute count, so progress 2 displays 3分钟.
     */
    private void setCurr(int curr) {
        mTxtCurr.setText(String.format(Locale.CHINESE, "%d分钟", curr + 1));
    }

}
