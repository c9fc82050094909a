/*
 * Shows the progress of a base-data download and passes the work to the presenter, which calls
 * back into the view methods below. onShow starts update(); the first time it waits 100 ms because
 * the bar's width is still zero. update() resets the screen and hands the update classes and the
 * day value to the presenter. Progress callbacks animate the bar and move a label along it, and
 * complete() or notifyDownloadFail() switch the state. setState drives every visible change from
 * one of three state constants, and completion reaches the listener no sooner than one second
 * after update() began.
 */
package com.brivitro.pdaunity.component.support.baseinfo;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.MvpFragment;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

@MVP(UpdateBaseInfoPresenter.class)
public class UpdateBaseInfoFragment extends MvpFragment implements UpdateBaseInfoContract.View {
    /**
     * Lower bound in ms between update() starting and the onComplete callback; delayComplete waits
     * out the remainder.
     */
    private static final long MIN_COMPLETE_TIME = 1000L;
    /**
     * mState holds one of these three values; the progress animator ignores its frames while it is
     * STATE_ERROR.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;

    private Button mBtnSkip;
    private ImageView mImgLoading;
    private TextView mTxtMessage;
    private TextView mTxtProgress;
    private TextView mTxtUpdateTip;
    private Button mBtnRecoveryDownload;
    private ProgressBar mProgressBar;

    private UpdateBaseInfoContract.Presenter mPresenter;
    private OnCompleteListener mOnCompleteListener;
    private ValueAnimator mProgressAnimator;

    /**
     * A null or empty list makes update() complete at once without calling the presenter.
     */
    public List<Class<? extends BaseInfoUpdate>> updates;
    /**
     * Set by every update() call and read by delayComplete to measure elapsed time.
     */
    private long mStartTime = 0;
    /**
     * Only consulted when deciding whether to show the skip button after repeated failures.
     */
    private boolean mSkipButtonEnable = true;
    /**
     * Counts entries into STATE_ERROR and is not reset anywhere here, so the skip button can
     * appear from the second failure on.
     */
    private int mRetryCount = 0;
    private int mState = STATE_NORMAL;
    /**
     * Pixel offset of the bar, added when centring the progress label over the current position.
     */
    private int mProgressBarLeftMargin;
    /**
     * Stays zero until setProgress first reads the bar's width; onShow uses zero to delay the
     * first update.
     */
    private int mProgressBarWidth = 0;

    /**
     * Must hold an Integer, because it is cast to Integer for the log here and again by the
     * presenter for JitxBillUpdate.
     */
    private Object day;//统计最近几天的运单

    @Override
    protected int getContentView() {
        return R.layout.fragment_update_base_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The presenter must be obtained before any click or update, since every path below calls
        // it.
        mPresenter = getMvp().getPresenter(UpdateBaseInfoContract.Presenter.class);

        day = ZRouter.getInstance().getBundle().get("day");
        // Defaults to 3 when the router bundle has no "day" entry.
        if (day == null) day = 3;
        XLog.d(TAG, "day=" + (Integer) day);

        mBtnSkip = findViewById(R.id.skip);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes through complete(), which stops the presenter's engine and then
                // reports success to the listener.
                new AlertDialog.Builder(getActivity()).setTitle("提示")
                        .setMessage("跳过更新可能会导致基础数据不完整，造成上传数据异常，您是否选择跳过？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("跳过", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                complete();
                            }
                        }).show();
            }
        });
        // Stays hidden until setSkipButtonEnable(int) shows it after a second failure.
        mBtnSkip.setVisibility(View.GONE);

        mImgLoading = findViewById(R.id.img_loading);
        // The loading animation runs only above API 20; on older versions the image is hidden
        // instead.
        if (Build.VERSION.SDK_INT > 20) {
            Drawable drawable = mImgLoading.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            mImgLoading.setVisibility(View.GONE);
        }

        mTxtMessage = findViewById(R.id.txt_message);
        mTxtProgress = findViewById(R.id.txt_progress);
        // Kept INVISIBLE rather than GONE so it still has a width; setProgress makes it visible
        // once the bar is measured.
        mTxtProgress.setVisibility(View.INVISIBLE);
        mProgressBar = findViewById(R.id.progressBar);
        mTxtUpdateTip = findViewById(R.id.txt_update_tip);

        mBtnRecoveryDownload = findViewById(R.id.btn_recovery_download);
        mBtnRecoveryDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(STATE_NORMAL);
                // Restores the bar to the value that notifyDownloadFail saved as secondary
                // progress before asking the presenter to retry.
                mProgressBar.setProgress(mProgressBar.getSecondaryProgress());
                mPresenter.recoveryDownload();
            }
        });
        mBtnRecoveryDownload.setVisibility(View.GONE);

        // The label's left margin is offset by 61 dp.
        mProgressBarLeftMargin = PhoneManager.getInstance().dip2px(61);
    }

    public void setUpdates(List<Class<? extends BaseInfoUpdate>> updates) {
        this.updates = updates;
    }

    /**
     * 设置跳过按钮可用，默认为可用
     *
     * @param enable true = 可用，false = 不可用
     */
    public void setSkipButtonEnable(boolean enable) {
        mSkipButtonEnable = enable;
    }

    @Override
    public void onShow() {
        super.onShow();

        //此时的ProgressBar没有显示，无法获取宽度
        if (mProgressBarWidth == 0) {
            // Waits 100 ms before the first update so the bar can be laid out before
            // setProgress(0) reads its width.
            delayUpdate();
        } else {
            update();
        }
    }

    private void delayUpdate() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 100L);
    }

    private void update() {
        mStartTime = System.currentTimeMillis();

        setState(STATE_NORMAL);
        // setProgress(0) here is also where mProgressBarWidth is captured and the label becomes
        // visible.
        setMessage("");
        setProgress(0);
        mBtnSkip.setVisibility(View.GONE);

        if (updates == null || updates.size() == 0) {
            // complete() still calls stopUpdate, which tolerates a presenter with no engine yet.
            complete();
            return;
        }

        mPresenter.update(updates, day);
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        Log.d(TAG, "最大进度：" + maxProgress);
        mProgressBar.setMax(maxProgress);
    }

    @Override
    public void notifyProgressChange(int currentProgress) {
        Log.d(TAG, "进度条：" + currentProgress);

        // One animator is reused across calls and created on the first one, starting from whatever
        // the bar currently shows.
        if (mProgressAnimator == null) {
            mProgressAnimator = ValueAnimator.ofInt(mProgressBar.getProgress(), currentProgress);
            mProgressAnimator.setInterpolator(new DecelerateInterpolator());
            mProgressAnimator.setDuration(300);
            mProgressAnimator.addUpdateListener(mProgressAnimatorListener);
            mProgressAnimator.start();
        } else {
            if (mProgressAnimator.isRunning()) {
                // end() jumps to the previous target through the listener, so the next animation
                // starts from it; for example, if the bar is at 200 and animating to 500 when 800
                // arrives, it snaps to 500 and then animates from 500 to 800.
                mProgressAnimator.end();
            }

            mProgressAnimator.setIntValues(mProgressBar.getProgress(), currentProgress);
            mProgressAnimator.start();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener mProgressAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int progress = (int) animation.getAnimatedValue();

            // Dropping frames in the error state keeps a running animation from refilling the bar
            // that notifyDownloadFail has just cleared.
            if (mState == STATE_ERROR) {
                return;
            }

            setProgress(progress);
        }
    };

    @Override
    public void setMessage(String message) {
        mTxtMessage.setText(message);
    }

    @Override
    public void notifyDownloadFail(String message) {
        setState(STATE_ERROR);

        int progress = 0;

        // If the bar is already zero, the previous failure has cleared it, so the value it saved
        // is kept instead of being overwritten with zero.
        if (mProgressBar.getProgress() == 0) {
            progress = mProgressBar.getSecondaryProgress();
        } else {
            progress = mProgressBar.getProgress();
        }

        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(progress);
        // mOnCompleteListener must be set before any failure, as it is called here without a null
        // check.
        mOnCompleteListener.onError(message);
    }

    @Override
    public void complete() {
        Log.d(TAG, "完成");

        // Stops the engine first so that no more progress or failure callbacks arrive after the
        // complete state is set.
        mPresenter.stopUpdate();
        setState(STATE_COMPLETE);
        delayComplete();
    }

    private void delayComplete() {
        // Without a listener, completion only changes the screen state.
        if (mOnCompleteListener == null) {
            return;
        }

        long useTime = System.currentTimeMillis() - mStartTime;

        // For example, finishing after 300 ms delays the callback by 700 ms, while finishing after
        // 2000 ms delays it by 500 ms.
        if (useTime < 1000L) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback is skipped if the fragment has lost its activity during the
                    // delay.
                    if (getActivity() != null) {
                        mOnCompleteListener.onComplete();
                    }
                }
            }, MIN_COMPLETE_TIME - useTime);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        mOnCompleteListener.onComplete();
                    }
                }
            }, 500L);
        }
    }

    private void setProgress(int progress) {
        if (mProgressBarWidth == 0) {
            mProgressBarWidth = mProgressBar.getWidth();
            mTxtProgress.setVisibility(View.VISIBLE);
            XLog.d(TAG, "进度条宽度:%d", mProgressBarWidth);
        }
        mProgressBar.setProgress(progress);
        // Both numbers are divided by 100 with integer division; for example, progress 2350 with
        // max 5000 shows "23/50".
        mTxtProgress.setText(String.format(Locale.CHINESE, "%d/%d", progress / 100, mProgressBar.getMax() / 100));
        // The label position is scaled from progress to pixels; for example, a width of 600 with
        // max 5000 and progress 2500 gives 300.
        setProgressTipLeft((int) ((mProgressBarWidth * 1.0 / mProgressBar.getMax() * progress)));
    }

    private void setProgressTipLeft(int progressBarLeft) {
        // Centres the label on the bar position: bar offset plus the 61 dp margin, minus half the
        // label's width.
        int left = (progressBarLeft + mProgressBarLeftMargin) - mTxtProgress.getWidth() / 2;
        setProgressTipMarginLeft(left);
    }

    private void setProgressTipMarginLeft(int marginLeft) {
        // The cast requires the label's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTxtProgress.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        mTxtProgress.setLayoutParams(layoutParams);
    }

    private void setState(int state) {
        // mState is updated before the views so the animator listener sees the new state
        // immediately.
        mState = state;

        setRetryDownloadButtonEnable(state);
        setProgressTipBackground(state);
        setProgressTipTextColor(state);
        setUpdateTipText(state);
        setUpdateTipTextColor(state);
        setSkipButtonEnable(state);
    }

    private void setRetryDownloadButtonEnable(int state) {
        switch (state) {
            case STATE_ERROR:
                mBtnRecoveryDownload.setVisibility(View.VISIBLE);
                break;

            case STATE_COMPLETE:
            case STATE_NORMAL:
                mBtnRecoveryDownload.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each error increments mRetryCount, and the button appears once the count exceeds 1, provided
     * the public flag allows it; normal and complete states hide it.
     */
    private void setSkipButtonEnable(int state) {
        switch (state) {
            case STATE_ERROR:
                mRetryCount += 1;

                if (mRetryCount > 1) {
                    if (mBtnSkip.getVisibility() == View.GONE && mSkipButtonEnable) {
                        mBtnSkip.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case STATE_COMPLETE:
            case STATE_NORMAL:
                mBtnSkip.setVisibility(View.GONE);
                break;
        }
    }

    private void setProgressTipBackground(int state) {
        switch (state) {
            case STATE_COMPLETE:
                mTxtProgress.setBackgroundResource(R.drawable.ic_update_base_info_tip_complete);
                break;

            case STATE_ERROR:
                mTxtProgress.setBackgroundResource(R.drawable.ic_update_base_info_tip_error);
                break;

            case STATE_NORMAL:
                mTxtProgress.setBackgroundResource(R.drawable.ic_update_base_info_tip);
                break;
        }
    }

    private void setProgressTipTextColor(int state) {
        switch (state) {
            case STATE_COMPLETE:
            case STATE_ERROR:
                setTextColor(mTxtProgress, R.color.font_color_5);
                break;

            case STATE_NORMAL:
                setTextColor(mTxtProgress, R.color.font_color_2);
                break;
        }
    }

    private void setTextColor(TextView textView, @ColorRes int color) {
        // Resources are read only while attached, since getResources() throws on a fragment with
        // no host.
        if (isAdded()) {
            textView.setTextColor(getResources().getColor(color));
        }
    }

    private void setUpdateTipTextColor(int state) {
        switch (state) {
            case STATE_COMPLETE:
                setTextColor(mTxtUpdateTip, R.color.main_color);
                break;

            case STATE_ERROR:
                setTextColor(mTxtUpdateTip, R.color.update_base_info_error_color);
                break;

            case STATE_NORMAL:
                setTextColor(mTxtUpdateTip, R.color.font_color_2);
                break;
        }
    }

    private void setUpdateTipText(int state) {
        switch (state) {
            case STATE_COMPLETE:
                mTxtUpdateTip.setText("基础资料更新完成");
                break;

            case STATE_ERROR:
                mTxtUpdateTip.setText("基础资料下载失败");
                break;

            case STATE_NORMAL:
                mTxtUpdateTip.setText("正在下载基础资料中\n请保证网络链接正常");
                break;
        }
    }

    /**
     * onError receives the failure message from notifyDownloadFail; onComplete fires after the
     * delay in delayComplete, whether the update succeeded or was skipped.
     */
    public interface OnCompleteListener {
        void onComplete();

        void onError(String message);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }
}
