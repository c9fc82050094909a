/*
 * Runs a CameraX capture screen whose photos are fed into an ImageListFragment, and hands the
 * collected pictures back through ZRouter's shared bundle when the screen closes. onCreate chooses
 * the path: on SEUIC or KAILI devices, or below Android M, it forwards to another picture activity
 * and closes; otherwise it inflates the preview and starts the camera asynchronously. Once the
 * camera provider is ready, bindPreview builds the use cases and attaches the shutter listener,
 * which relies on the button and fragment already being set up. finish publishes the results
 * unless the screen only redirected.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.camerax;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.ListenableFuture;
import com.brivitro.lib.aspectj.collection.annotation.LifeCycler;
import com.brivitro.lib.aspectj.collection.annotation.Scan;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.model.DeviceMap;
import com.brivitro.pda.device.api.model.DeviceType;
import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.pdaunity.module.setting.normal.pickimage.list.ImageListFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Router(group = "Setting", name = "NORMAL_TAKE_PICTURE_LIST", desc = "拍照+图片列表")
public class CameraxActivity extends MvpActivity{

    private static final String TAG = "CameraxActivity";
    /**
     * Stays null until bindPreview runs, which is why setFlashMode checks it first.
     */
    private ImageCapture imageCapture;

    private PreviewView mPreviewView;
    private String appFolderPath;

    private ImageButton captureImage;
    private int comWordSystemTemplate=-1;
    private boolean isNeedImage;       //是否需要传回拍照照片

    /**
     * Single background thread on which takePicture delivers its callbacks, so the save callback
     * has to post back to the main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private ImageView ivFlash;

    public ImageListFragment imageListFragment = new ImageListFragment();

    /**
     * Set only on the redirect path, so finish skips initialising the scan driver and publishing
     * results for a screen that never captured anything.
     */
    private boolean notCameraX = false;

    @Override
    @LifeCycler
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device types are compared by enum name, ignoring case; any one of the three conditions
        // sends the user to the non-CameraX screen.
        if(DeviceType.SEUIC.name().equalsIgnoreCase(DeviceMap.getDeviceType().name())
                || DeviceType.KAILI.name().equalsIgnoreCase(DeviceMap.getDeviceType().name())
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            notCameraX = true;
            XLog.d(TAG,"Not cameraX");
            // Passes the current router bundle on, so the forwarded activity gets the same inputs
            // this one was given.
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.setting.normal.pickimage.take.TakePictureActivity")
                    .setRouterBundle(ZRouter.getInstance().getBundle())
                    .jump();
            finish();
        }else {
            ((ViewStub) findViewById(R.id.previewViewStub)).inflate();
            mPreviewView = findViewById(R.id.previewView);
            startCamera();
        }
    }

    private void addImageListFragment() {
        // Adds and shows the list fragment in its container; commit schedules the transaction
        // rather than running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.imageListFragmentContainer, imageListFragment);
        transaction.show(imageListFragment);
        transaction.commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_camerax;
    }

    @Override
    protected void initView() {
        super.initView();
        // Makes sure the image cache folder exists before any capture writes a file into it.
        getBatchDirectoryName();

        captureImage =  findViewById(R.id.btnTakePic);

        ivFlash = findViewById(R.id.camera_flash);
        //闪光灯
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlashMode();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            captureImage.setBackgroundResource(android.R.drawable.ic_menu_camera);

        // Inputs come from the shared router bundle with defaults false and -1, and finish echoes
        // them back under the same keys with a "2" suffix.
        isNeedImage = ZRouter.getInstance().getBundle().get("isneedimage",false);
        comWordSystemTemplate = ZRouter.getInstance().getBundle().get("comWordSystemTemplate",-1);

        addImageListFragment();
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The provider future completes later; the listener runs on the main executor, and any
        // failure in getting the provider or binding is shown as a toast.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindPreview(cameraProvider);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds preview, an image analysis with no analyzer set, and image capture on the back lens to
     * this activity's lifecycle, so the camera follows the activity's start and stop.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();

        ImageCapture.Builder builder = new ImageCapture.Builder();

        //Vendor extension: HDR
        HdrImageCaptureExtender hdrImageCaptureExtender = HdrImageCaptureExtender.create(builder);

        // Query if extension is available (optional).
        if (hdrImageCaptureExtender.isExtensionAvailable(cameraSelector)) {
            // Enable the extension if available.
            hdrImageCaptureExtender.enableExtension(cameraSelector);
        }

        // Rotation is read from the display once, at bind time, and is not updated later.
        imageCapture = builder
                .setTargetRotation(this.getWindowManager().getDefaultDisplay().getRotation())
                .build();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);

        // Connects the preview's output to the inflated PreviewView; without this the preview
        // shows nothing.
        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());

        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced clicks only; canTakePic is checked before capturing and again after
                // saving, since the list may have changed while the photo was being written.
                if (!FastClickUtile.isFastClick()) {
                    if(imageListFragment.canTakePic()) {
                        // File name is the current epoch milliseconds plus ".jpeg", inside the
                        // cache folder.
                        String fname = System.currentTimeMillis() + ".jpeg";
                        final File file = new File(appFolderPath, fname);
                        final ImageCapture.OutputFileOptions outputFileOptions =
                                new ImageCapture.OutputFileOptions.Builder(file).build();
                        imageCapture.takePicture(outputFileOptions, executor, new ImageCapture.OnImageSavedCallback() {
                            @Override
                            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                                // onImageSaved runs on the background executor, so the fragment
                                // and bundle work is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        XLog.d(TAG, "--原始大小：" + file.length());
                                        if(imageListFragment.canTakePic()) {
                                            // The saved file's absolute path is placed under
                                            // "path" in the shared bundle before the fragment is
                                            // notified.
                                            ZRouter.getInstance().getBundle().put("path", file.getAbsolutePath());
                                            imageListFragment.handlerTakeImageReturn();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(@NonNull ImageCaptureException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sets appFolderPath from the image cache path and creates the folder tree if needed; the
     * result of mkdirs is not checked.
     */
    public  void getBatchDirectoryName() {
        appFolderPath = FileCenter.getImageCachePath();
        File file = new File(appFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Cycles ON to OFF to AUTO to ON, setting the icon and toast for the new mode; for example,
     * from CameraX's default OFF the first tap selects AUTO.
     */
    private void setFlashMode() {
        if (imageCapture == null) {
            XLog.d(TAG, "获取imageCapture实例失败");
            return;
        }
        switch (imageCapture.getFlashMode()) {
            case ImageCapture.FLASH_MODE_ON:
                ivFlash.setImageResource(R.drawable.icon_camera_off);
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                showToast("闪光灯已关闭");
                break;
            case ImageCapture.FLASH_MODE_OFF:
                ivFlash.setImageResource(R.drawable.icon_camera_a);
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                showToast("闪光灯自动开");
                break;
            case ImageCapture.FLASH_MODE_AUTO:
                ivFlash.setImageResource(R.drawable.icon_camera_on);
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                showToast("闪光灯已打开");
                break;
        }
    }

    @Override
    public void finish() {
        if(notCameraX) {
            super.finish();
            return;
        }
        PDAScanDrive.getInstance().init(getApplicationContext());
        ZRouter.getInstance().getBundle().put("pictures",imageListFragment.getPictures());
        ZRouter.getInstance().getBundle().put("isneedimage2",isNeedImage);
        ZRouter.getInstance().getBundle().put("comWordSystemTemplate2",comWordSystemTemplate);
        System.out.println();
        super.finish();
    }

    @LifeCycler
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        XLog.d(TAG, "onKeyUp():  keyCode = " + keyCode + ", event = " + event);
        // Volume, enter and the device key codes 120, 138 and 139 fire the shutter through
        // performClick, so they pass the same debounce and canTakePic checks. Until bindPreview
        // has attached the listener, these keys do nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            // device-specific shutter / scan keys
            case 120:
            case 138:
            case 139:
                captureImage.performClick();
                break;
        }
        // Every key-up is consumed, including keys not listed.
        return true;
    }

    @Scan
    @LifeCycler
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XLog.d(TAG, "onKeyDown():  keyCode = " + keyCode + ", event = " + event);
        // Back closes the screen through finish so the results are published; every other key-down
        // is also consumed, so keys such as volume never get their default handling here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return true;
    }
}
