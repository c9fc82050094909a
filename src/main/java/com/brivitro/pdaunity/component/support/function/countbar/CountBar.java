/*
 * Shows how many data records and images are still waiting to upload, plus a running total, and
 * offers a button that starts a manual upload through PDAUploadManager. While the bar is attached
 * to a window, a count listener receives counts from the manager, stores them in fields and
 * redraws the texts and the button. A click switches the bar to the uploading state, which shows
 * an animated image. It stays there until the upload listener reports finish.
 */
package com.brivitro.pdaunity.component.support.function.countbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.Locale;

/**
 * 上传条
 */
public class CountBar extends FrameLayout {

    /**
     * The button shows the static upload image, and a click starts an upload.
     */
    private static final int STATE_IDLE = 0;

    /**
     * An upload is running, so the button shows the loading image and further clicks are ignored.
     */
    private static final int STATE_UPLOAD = 1;

    private final String TAG = "CountBar";

    private TextView mTxtNoUploadCount;

    private TextView mTxtTotalCount;

    private ImageView mImgUpload;

    /**
     * Changed only through setState and read by upload() to refuse a second start.
     */
    private int mState = STATE_IDLE;

    /**
     * All three start at 0 and change only in mOnCountChangeListener, which keeps them in step
     * with the manager.
     */
    private long mNoUploadCount, mNoUploadImageCount, mUploadCount;

    public CountBar(Context context) {
        this(context, null);
    }

    public CountBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the layout is inflated however the view is
     * created.
     */
    public CountBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this FrameLayout with attach set to true, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_bar, this, true);
        mTxtNoUploadCount = findViewById(R.id.txt_no_upload_count);
        mTxtTotalCount = findViewById(R.id.txt_total_count);
        mImgUpload = findViewById(R.id.img_upload);
        mImgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * Only an AnimationDrawable can be started; any other drawable on the button is left as it is.
     */
    private void startUploadAnimation() {
        Drawable d = mImgUpload.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    private void stopUploadAnimation() {
        Drawable d = mImgUpload.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Stores the state first and then swaps the button image; a value other than the two states is
     * stored without changing the image.
     */
    public void setState(int state) {
        this.mState = state;
        switch (state) {
            case STATE_IDLE:
                // The animation is stopped before the image is replaced, while the drawable is
                // still the loading one.
                stopUploadAnimation();
                mImgUpload.setImageResource(R.drawable.btn_count_bar_upload);
                break;

            case STATE_UPLOAD:
                mImgUpload.setImageResource(R.drawable.btn_count_bar_upload_loading);
                // The loading image is set before starting, because startUploadAnimation acts on
                // whatever drawable the button holds at that moment.
                startUploadAnimation();
                break;

            default:
        }
    }

    private void upload() {
        // Repeat clicks while the state is STATE_UPLOAD return here without starting another
        // upload.
        if (getState() == STATE_UPLOAD) {
            return;
        }

        setState(STATE_UPLOAD);
        PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {
            @Override
            public void totalSizeChange(int size) {
                Log.d(TAG, "上传总大小：" + size);
            }

            @Override
            public void uploadSizeChange(int size) {
                Log.d(TAG, "上传成功：" + size);
            }

            @Override
            public void failSizeChange(int size, String error) {
                Log.d(TAG, "上传失败：" + size);
                // A failure only logs and shows the error text; the state stays STATE_UPLOAD until
                // finish is called.
                showTip(error);
            }

            @Override
            public void currentChange(int size) {
                Log.d(TAG, "当前上传：" + size);
            }

            @Override
            public void finish() {
                Log.d(TAG, "上传结束");
                // Only finish returns the bar to idle, which stops the animation and allows the
                // next click.
                setState(STATE_IDLE);
            }
        });
    }

    /**
     * The message is shown only when it is non-empty and the current activity is a
     * SupportActivity; otherwise it is dropped.
     */
    private void showTip(String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }

        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof SupportActivity) {
            ((SupportActivity) activity).showToast(error, Toast.LENGTH_SHORT);
        }
    }

    private final UploadCountManager.OnCountChangeListener mOnCountChangeListener = new UploadCountManager.OnCountChangeListener() {
        @Override
        public void onNoUploadCountChange(long count) {
            mNoUploadCount = count;
            refreshUI();
        }

        @Override
        public void onUploadCountChange(long count) {
            mUploadCount = count;
            // The uploaded count only affects the total, so the pending text and the button are
            // not redrawn.
            showTotalCount();
        }

        @Override
        public void onNoUploadImageCountChange(long count) {
            mNoUploadImageCount = count;
            refreshUI();
        }

    };

    /**
     * Example: with 3 pending records and 2 pending images, the text shows both numbers and the
     * total is 3 plus the uploaded count. The button is shown because 3 + 2 > 0.
     */
    private void refreshUI() {
        showNoUploadCount(mNoUploadCount, mNoUploadImageCount);
        showTotalCount();
        showUploadButton(mNoUploadCount + mNoUploadImageCount > 0);
    }

    private void showTotalCount() {
        // The total adds pending records and uploaded records but not pending images, so 3 pending
        // and 5 uploaded shows 8.
        showTotalCount(mNoUploadCount + mUploadCount);
    }

    /**
     * Switches only between VISIBLE and GONE, so a button set to INVISIBLE elsewhere is left
     * unchanged.
     */
    private void showUploadButton(boolean show) {
        if (show) {
            if (mImgUpload.getVisibility() == View.GONE) {
                mImgUpload.setVisibility(View.VISIBLE);
            }
        } else {
            if (mImgUpload.getVisibility() == View.VISIBLE) {
                mImgUpload.setVisibility(View.GONE);
            }
        }
    }

    private void showNoUploadCount(long noUpload, long noUploadImage) {
        // A fixed locale keeps the digit formatting the same whatever locale the device uses.
        mTxtNoUploadCount.setText(String.format(Locale.CHINESE, "数据:%d 图片:%d", noUpload, noUploadImage));
    }

    private void showTotalCount(long count) {
        mTxtTotalCount.setText(String.format(Locale.CHINESE, "%d", count));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered before refreshCount so that counts from the refresh can reach
        // it and fill the texts.
        PDAUploadManager.getInstance().addOnCountChangeListener(mOnCountChangeListener);
        PDAUploadManager.getInstance().refreshCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached bar stops receiving
        // count updates.
        PDAUploadManager.getInstance().removeOnCountChangeListener(mOnCountChangeListener);
    }

}
