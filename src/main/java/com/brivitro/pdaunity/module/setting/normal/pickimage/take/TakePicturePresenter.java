/*
 * Drives the legacy android.hardware.Camera for a photo-taking screen. initCamera opens the camera
 * on first use and binds it to the surface. It applies JPEG quality 100, flash off, continuous
 * focus and a 90-degree rotation, then starts preview while previewRunning is set. takePicture
 * clears that flag so extra taps are ignored until openCamera sets it again and restarts preview.
 * closeCamera and surfaceDestroyed release the camera, so the next initCamera reopens it. The
 * flash button cycles modes on the shared parameters object, and prepareFolder creates the image
 * folder on a pool thread.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.take;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class TakePicturePresenter extends AbstractPresenter<TakePictureContract.View> implements TakePictureContract.Presenter{

    /**
     * Matched as a substring of the stored manufacturer; devices whose manufacturer contains it
     * keep the scan driver alive.
     */
    private static final String IWRIST = "IWRIST";

    /**
     * Resolved once when the presenter is built; getFolderPath returns it and prepareFolder
     * creates it on disk.
     */
    private final String folderPath = FileCenter.getImageCachePath();

    private Camera mCamera;

    /**
     * Read in setCameraParameters and then changed and written back by the flash listener, so a
     * flash change keeps the JPEG and focus settings made there.
     */
    private Camera.Parameters parameters;

    /**
     * Flash state cycled by the flash button: 0 is off, 1 torch, 2 auto; reset to 0 whenever
     * parameters are reapplied.
     */
    private int lightType = 0;

    /**
     * Kept so setCameraParameters can reset the icon to off when the camera is set up again.
     */
    private ImageView flashView;

    /**
     * True while preview is live and a picture may be taken; takePicture clears it and openCamera
     * sets it again. Volatile so writes are seen across threads.
     */
    private volatile boolean previewRunning = true;

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public void openCamera() {
        // Flag is set before the restart so the next takePicture is allowed once preview resumes.
        previewRunning = true;
        if(mCamera != null){
            mCamera.startPreview();
        }
    }

    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // openDriver throws NullPointerException, a RuntimeException, when no camera opens; it
            // is caught below and preview is not started.
            openDriver(surfaceHolder);
            // Stays false after a capture until openCamera runs, so preview is not restarted while
            // a taken photo is pending.
            if(previewRunning)
                mCamera.startPreview();//开始预览
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed() {
        if(mCamera != null){
            closeCamera();
            // Reset so the next surface starts preview even if it was destroyed between a capture
            // and openCamera.
            previewRunning = true;
            mCamera = null;
        }
    }

    private void openDriver(SurfaceHolder surfaceHolder) throws IOException {
        // Only the first call opens and binds the camera; later calls just reapply parameters,
        // which also turns the flash back off.
        if (mCamera == null) {
            try{
                mCamera = Camera.open();
            }catch (Exception e){
                e.printStackTrace();
            }

            // Camera.open returns null when the device has no back-facing camera, and any
            // exception above also leaves it null.
            if (mCamera == null) {
                getView().toast("无法连接到相机");
                throw new NullPointerException("device no support camera");
            }

            try{
                mCamera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        setCameraParameters(mCamera);
    }

    private void setDisplayOrientation(Camera camera, int i) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] { i });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parameters in the field for the flash listener; all setters run on that object
     * before a single setParameters call applies them.
     */
    private void setCameraParameters(Camera camera) {
        parameters = camera.getParameters();
        parameters.setJpegQuality(100);//设置照片质量
        parameters.setPictureFormat(ImageFormat.JPEG);// 设置图片格式
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//设置闪光灯
        lightType = 0;
        // flashView is null until setFlashOnClickListener has run.
        if (flashView != null) {
            flashView.setImageResource(R.drawable.icon_camera_off);
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//设置自动聚焦模式
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);//旋转90度
    }

    @Override
    public void closeCamera() {
        if (mCamera != null) {
            // Preview is stopped before release; mCamera is nulled so openDriver opens a fresh
            // camera next time.
            mCamera.stopPreview();
            mCamera.release();//释放资源
            mCamera = null;
        }
    }

    @Override
    public synchronized void takePicture(Camera.PictureCallback callback) {
        // Synchronized, and the flag is cleared first, so of two quick taps only the first reaches
        // the camera.
        if(mCamera != null && previewRunning){
            previewRunning = false;
            // No shutter or raw callback; only the JPEG result goes to callback.
            mCamera.takePicture(null, null, callback);
        }
    }

    @Override
    public void closePdaScanDriveExcludeIwrist() {
        // Destroys the scan driver singleton unless the stored manufacturer contains IWRIST;
        // failures are only logged.
        if(!TinySet.get(Token.class).manufacturer.contains(IWRIST)){
            try{
                PDAScanDrive.getInstance().destroy();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFlashOnClickListener(ImageView iFlash) {
        flashView = iFlash;
        iFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until openDriver has opened the camera and read parameters.
                if (mCamera == null || parameters == null) {
                    return;
                }
                try {
                    mCamera.getParameters();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Each tap moves one step: 0 to 1 torch, 1 to 2 auto, 2 to 0 off, updating icon,
                // camera and toast together.
                switch (lightType) {
                    case 0:
                        lightType = 1;
                        iFlash.setImageResource(R.drawable.icon_camera_on);
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        getView().toast("闪光灯已打开");
                        break;
                    case 1:
                        lightType = 2;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        mCamera.setParameters(parameters);
                        iFlash.setImageResource(R.drawable.icon_camera_a);
                        getView().toast("闪光灯自动开");
                        break;
                    case 2:
                        lightType = 0;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameters);
                        iFlash.setImageResource(R.drawable.icon_camera_off);
                        getView().toast("闪光灯已关闭");
                        break;
                }
            }
        });
    }

    @Override
    public void prepareFolder() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // mkdirs also creates missing parent folders; its result is not checked.
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        });
    }
}
