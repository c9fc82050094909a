/*
 * Shows a slider bound to the media stream volume with a percentage label, and writes the chosen
 * level to the system. init reads the current and maximum level once. While the slider is dragged,
 * its listener keeps mCurrentVolume and the label in step. The system volume is only set when the
 * touch ends.
 */
package com.brivitro.pdaunity.module.setting.normal.volume;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.module.setting.R;

import java.util.Locale;

public class VolumeSettingFragment extends SupportFragment {
    protected TextView mTxtCurrent;
    protected SeekBar mSeekBar;
    private AudioManager mAudioManager;
    private int mCurrentVolume;
    private int mMaxVolume;

    @Override
    protected int getContentView() {
        return R.layout.fragment_normal_volume;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTxtCurrent = (TextView) findViewById(R.id.txt_current);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        init();
    }

    /**
     * Must run after initView has found the views, since it configures mSeekBar and mTxtCurrent.
     */
    private void init(){
        // 获取音量的服务
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 最大音量
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The slider range is 0 to the stream maximum, so a progress value is used directly as a
        // volume index.
        mSeekBar.setMax(mMaxVolume);
        mSeekBar.setProgress(mCurrentVolume);


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                XLog.d(TAG,"设置音量="+progress);
                mCurrentVolume = progress;
                refreshCurrent();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                notifyVolumeChange();
            }
        });

        // The first setProgress ran before the listener was attached, so the label is filled in
        // here.
        refreshCurrent();
    }

    /**
     * Formats with two decimals; for example, level 7 of 15 is shown as 46.67%.
     */
    private void refreshCurrent(){
        mTxtCurrent.setText(String.valueOf(String.format(Locale.CHINESE,"%.02f%%",getCurrent())));
    }

    private double getCurrent(){
        return (mCurrentVolume * 1.0 / mMaxVolume) * 100;
    }

    private void notifyVolumeChange(){
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mCurrentVolume,AudioManager.FLAG_PLAY_SOUND);
    }
}
