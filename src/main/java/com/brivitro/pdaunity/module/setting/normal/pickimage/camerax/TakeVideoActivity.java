/*
 * Records short video clips from the back camera with CameraX, shows a live preview and a seconds
 * counter, and passes the finished file to an embedded VideoListFragment. The capture button, or
 * one of several hardware keys, toggles recording through the shared hasStop flag. A Timer ticks
 * once a second and stops recording at 30 seconds. The save callback hands the file path to the
 * fragment. When the screen closes, finish reads the path back from the fragment and puts it in
 * the ZRouter bundle for the caller.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.camerax;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.ListenableFuture;
import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.pdaunity.module.setting.normal.pickimage.list.VideoListFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registered with ZRouter under group "Setting" and name NORMAL_TAKE_VIDEO so other modules can
 * open this screen by route.
 */
@Router(group = "Setting", name = "NORMAL_TAKE_VIDEO", desc = "拍摄视频")
public class TakeVideoActivity extends MvpActivity {

    private final static String TAG = "TakeVideoActivity";
    private ProcessCameraProvider processCameraProvider;
    private PreviewView mPreviewView;
    private ImageButton captureImage;
    private Executor executor = Executors.newSingleThreadExecutor();
    public VideoListFragment videoListFragment = new VideoListFragment();
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private boolean notCameraX = false;
    /**
     * True while a recording is running, despite the name; each press of the capture button flips
     * it, and the timer, error callback, checkStop and finish all read it.
     */
    private boolean hasStop = false;
    /**
     * Torch state that setFlashMode flips; it is false at start, so the first tap asks for the
     * torch to turn on.
     */
    private boolean openLight = false;
    private VideoCapture videoCapture;
    private ImageView ivFlash;
    private Camera camera;
    private TextView tvTimer;
    /**
     * One Timer drives every recording's TimerTask; finish cancels it and sets it to null.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private String videoPath = "";
    /**
     * Seconds recorded so far. The timer thread increments it, and it is reset to 0 whenever
     * recording stops.
     */
    private int videoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview view sits in a ViewStub, so it must be inflated before findViewById can
        // return previewView.
        ViewStub viewStub = findViewById(R.id.previewViewStub);
        viewStub.inflate();
        mPreviewView = findViewById(R.id.previewView);
        startCamera();
    }

    /**
     * Attaches the video list fragment to the layout's container; the capture logic asks this
     * fragment whether recording is allowed and gives it each saved path.
     */
    private void addVideoListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.imageListFragmentContainer, videoListFragment);
        transaction.show(videoListFragment);
        transaction.commit();
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_camerax;
    }

    @Override
    protected void initView() {
        super.initView();
        captureImage = findViewById(R.id.btnTakePic);
        ivFlash = findViewById(R.id.camera_flash);
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlashMode();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStop();
                finish();
            }
        });
        // Before Lollipop the capture button gets a system camera icon as its background in place
        // of the layout's drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            captureImage.setBackgroundResource(android.R.drawable.ic_menu_camera);
        }
        tvTimer = findViewById(R.id.tv_timer);
        tvTimer.setVisibility(View.VISIBLE);
        addVideoListFragment();
        startCamera();
    }

    /**
     * Binds Preview and VideoCapture to this activity's lifecycle once the camera provider future
     * completes on the main executor, then installs the capture button's click handler. The
     * handler is set straight away, so a tap before binding finishes finds videoCapture null and
     * only logs.
     */
    private void startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    processCameraProvider = cameraProviderFuture.get();
                    Preview preview = new Preview.Builder()
                            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                            .build();
                    // Asks for a 720x1280 default resolution at 30 fps; CameraX may choose a
                    // different supported size.
                    videoCapture = (new VideoCapture.Builder()).setDefaultResolution(new Size(720, 1280))
                            .setVideoFrameRate(30)
                            .build();
                    // Clears any earlier bindings first, because startCamera can run more than
                    // once and a use case can be bound only once.
                    processCameraProvider.unbindAll();
                    camera = processCameraProvider.bindToLifecycle(TakeVideoActivity.this
                            , CameraSelector.DEFAULT_BACK_CAMERA,
                            preview, videoCapture);
                    // The preview surface is attached after binding, so the PreviewView starts
                    // showing frames only once the camera is bound.
                    preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TakeVideoActivity111111", "e=" + e);
                }
            }
        }, ContextCompat.getMainExecutor(this));
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that one physical press cannot start and then stop a
                // recording at once.
                if (FastClickUtile.isFastClick()) return;
                // The fragment can block new recordings; this check also blocks stopping one,
                // because it runs before the hasStop branch.
                if (!videoListFragment.canTakeVideo()) return;
                // A recording is running, so the button stops it, cancels the counter and resets
                // the display to 00:00.
                if (hasStop) {
                    videoCapture.stopRecording();
                    timerTask.cancel();
                    captureImage.setBackground(getDrawable(R.drawable.ic_camera));
                    videoCount = 0;
                    tvTimer.setText("00:00");
                } else {
                    if (null != videoCapture) {
                        captureImage.setBackground(getDrawable(R.drawable.ic_camera_shoting));
                        takeVideo();
                        startCount();
                    } else
                        Log.d("TakeVideoActivity111111", "videoCapture初始化失败");
                }
                // The flag is flipped after either branch and reported to the fragment. If
                // videoCapture was still null, the flag still flips even though nothing was
                // recorded.
                hasStop = !hasStop;
                videoListFragment.setHasTakeVideo(hasStop);
            }
        });
    }

    /**
     * The torch call and the icon swap happen only once a camera is bound, yet openLight flips on
     * every tap.
     */
    private void setFlashMode() {
        openLight = !openLight;
        if (null != camera) {
            CameraControl cameraControl = camera.getCameraControl();
            cameraControl.enableTorch(openLight);
            if (openLight) {
                ivFlash.setImageResource(R.drawable.icon_camera_off);
            } else {
                ivFlash.setImageResource(R.drawable.icon_camera_on);
            }
        }
    }

    /**
     * Starts a one-second counter, first tick one second after recording begins. The text is
     * zero-padded below 10, so a count of 7 shows "00:07" and a count of 12 shows "00:12".
     */
    private void startCount() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                videoCount++;
                if (videoCount < 10) {
                    updateTimerText("00:0" + videoCount);
                } else {
                    updateTimerText("00:" + videoCount);
                }
                // At the 30th tick the stop runs on the UI thread, because stopRecording and the
                // views are used there.
                if (videoCount == 30) {
                    final TimerTask self = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the auto-stop if the user already stopped or a newer task has
                            // replaced this one, so a stale task cannot end a later recording.
                            if (!hasStop || timerTask != self) return;
                            showToast("最多可录制30s视频,已自动停止录制");
                            videoCount = 0;
                            tvTimer.setText("00:00");
                            videoCapture.stopRecording();
                            hasStop = false;
                            videoListFragment.setHasTakeVideo(hasStop);
                            captureImage.setBackground(getDrawable(R.drawable.ic_camera));
                            self.cancel();
                        }
                    });
                }
            }
        };
        // Timer.schedule with a 1000 ms delay and a 1000 ms period runs the task at fixed delay on
        // the Timer's own thread, not the UI thread.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Starts writing an MP4 into the public DCIM folder. The file name is "PDAx" plus a
     * millisecond timestamp, so successive clips do not share a name.
     */
    private void takeVideo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);
        long timestamp = System.currentTimeMillis();
        String timeStamp = dateFormat.format(timestamp);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        String videoPath = path + "/PDAx" + timeStamp + ".mp4";
        File videoFile = new File(videoPath);

        // The save and error callbacks run on a new single-thread executor, so any UI work in them
        // goes through runOnUiThread.
        videoCapture.startRecording(new VideoCapture.OutputFileOptions.Builder(videoFile).build(),
                Executors.newSingleThreadExecutor(), new VideoCapture.OnVideoSavedCallback() {
                    @Override
                    public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                        Uri savedUri = outputFileResults.getSavedUri();
                        String videoPath = savedUri.getPath();
                        // Tells the media scanner about the new file so that gallery apps can find
                        // the clip.
                        MediaScannerConnection.scanFile(TakeVideoActivity.this,
                                new String[]{videoPath}, null, null);
                        TakeVideoActivity.this.videoPath = videoPath;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoListFragment.setVideoPath(TakeVideoActivity.this.videoPath);
                                videoListFragment.handleVideo();
                            }
                        });
                    }

                    @Override
                    public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                        Log.e("CameraXCustom", "onError: " + message, cause);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If recording was already stopped by the user or the 30-second
                                // limit, the UI has been reset and the error is only logged.
                                if (!hasStop) return;
                                if (null != timerTask) timerTask.cancel();
                                captureImage.setBackground(getDrawable(R.drawable.ic_camera));
                                videoCount = 0;
                                tvTimer.setText("00:00");
                                hasStop = false;
                                videoListFragment.setHasTakeVideo(hasStop);
                            }
                        });
                    }
                });
    }


    /**
     * When notCameraX is true the activity closes without touching the router bundle. Otherwise
     * the "select_video" marker is always set, but video_path is added only when no recording is
     * running. The Timer is also cancelled and dropped.
     */
    @Override
    public void finish() {
        if (notCameraX) {
            super.finish();
            return;
        }
        videoPath = videoListFragment.getVideoPath();
        ZRouter.getInstance().getBundle().put("select_video", "select_video");
        if (!hasStop) {
            ZRouter.getInstance().getBundle().put("video_path", videoPath);
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        XLog.d(TAG, "onKeyUp():  keyCode = " + keyCode + ", event = " + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: // 音量增加键
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量减小键
            case KeyEvent.KEYCODE_ENTER: // 回车
            case KeyEvent.KEYCODE_SYSRQ:
            case KeyEvent.KEYCODE_F8:
            case KeyEvent.KEYCODE_F9:
                captureImage.performClick();
                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XLog.d(TAG, "onKeyDown():  keyCode = " + keyCode + ", event = " + event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkStop();
            finish();
        }
        return true;
    }

    /**
     * Stops an active recording and its counter but leaves hasStop true, so a following finish
     * call leaves video_path out of the router bundle.
     */
    private void checkStop() {
        if (hasStop) {
            videoCapture.stopRecording();
            captureImage.setBackground(getDrawable(R.drawable.ic_camera));
            timerTask.cancel();
        }
    }

    /**
     * TimerTask runs on the Timer's background thread, so text updates are posted to the UI thread
     * before they touch the TextView.
     */
    private void updateTimerText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTimer.setText(text);
            }
        });
    }
}
