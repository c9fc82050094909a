/*
 * Runs a camera preview on a SurfaceView with an ImageListFragment of captured shots below it. The
 * presenter owns the camera, flash, scanner and save folder. The shutter button, or one of several
 * hardware keys, calls presenter.takePicture with picCallback. That callback decodes, rotates and
 * saves the JPEG, passes its path through the router bundle, and tells the fragment, then
 * re-enables the button and reopens the camera. hasSurface decides whether onResume starts the
 * camera at once or waits for surfaceCreated. Every route out goes through finish, which writes
 * the pictures and the incoming flags back to the router bundle for the caller.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.take;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.CameraUtil;
import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.component.utils.image.BitmapUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.pdaunity.module.setting.normal.pickimage.list.ImageListFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@MVP(TakePicturePresenter.class)
@Router(group = "Setting", name = "NOT_CAMERA_X_LIST", desc = "拍照+图片列表")
public class TakePictureActivity extends MvpActivity implements TakePictureContract.View, SurfaceHolder.Callback {

    /**
     * Created with the activity and attached in addImageListFragment. The shutter handler,
     * picCallback and finish all query it.
     */
    public ImageListFragment imageListFragment = new ImageListFragment();
    private static final String TAG = "TakePictureActivity";
    private boolean isNeedImage;
    /**
     * True only between surfaceCreated and surfaceDestroyed, so onResume can tell whether the
     * preview surface already exists.
     */
    private volatile boolean hasSurface = false;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurHolder;
    private TakePictureContract.Presenter presenter;
    private ImageButton btnTakePic;
    /**
     * Stays -1 when the bundle lacks the key, and is handed back unchanged in finish as
     * "comWordSystemTemplate2".
     */
    private int comWordSystemTemplate = -1;
    private CameraUtil cameraInstance;

    @Override
    protected int getContentView() {
        return R.layout.activity_take_picture;
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView camera_flash = findViewById(R.id.camera_flash);
        ImageView back = findViewById(R.id.back);
        btnTakePic = findViewById(R.id.btnTakePic);
        presenter = getMvp().getPresenter(TakePictureContract.Presenter.class);

        presenter.closePdaScanDriveExcludeIwrist();
        // The folder is prepared before any capture can happen, because picCallback builds file
        // paths from getFolderPath.
        presenter.prepareFolder();
        presenter.setFlashOnClickListener(camera_flash);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is closed before finishing. The back key in onKeyDown does the same.
                presenter.closeCamera();
                finish();
            }
        });

        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 21, the platform camera icon is used as the button background.
        if (sdkInt < 21) {
            btnTakePic.setBackgroundResource(android.R.drawable.ic_menu_camera);
        }

        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtile.isFastClick()) {
                    return;
                }
                // The button stays disabled until picCallback re-enables it, so only one capture
                // is pending at a time.
                if(imageListFragment.canTakePic()) {
                    btnTakePic.setEnabled(false);
                    presenter.takePicture(picCallback);
                }
            }
        });

        mSurfaceView = findViewById(R.id.surfaceView);
        mSurHolder = mSurfaceView.getHolder();
        // Both values come from the router bundle with defaults false and -1, and are passed back
        // in finish under new keys.
        isNeedImage = ZRouter.getInstance().getBundle().get("isneedimage", false);
        comWordSystemTemplate = ZRouter.getInstance().getBundle().get("comWordSystemTemplate", -1);
        addImageListFragment();
        cameraInstance = CameraUtil.getInstance();
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    private void addImageListFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.imageListFragmentContainer, imageListFragment);
        fragmentTransaction.show(imageListFragment);
        fragmentTransaction.commit();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The listed keys act as a shutter through performClick, so the debounce and canTakePic
        // checks still apply. Every other key also returns true and is consumed.
        XLog.d(TAG, "onKeyUp():  keyCode = " + keyCode + ", event = " + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SYSRQ:
            case KeyEvent.KEYCODE_F8:
            case KeyEvent.KEYCODE_F9:
                btnTakePic.performClick();
                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key suppresses default key-down handling. Only BACK acts,
        // closing the camera and finishing.
        XLog.d(TAG, "onKeyDown():  keyCode = " + keyCode + ", event = " + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                presenter.closeCamera();
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    private final Camera.PictureCallback picCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Checked again when the data arrives. If the list can no longer take a picture, the
            // image is dropped, but the button and camera are still restored below.
            if (imageListFragment.canTakePic()) {
                String storage = presenter.getFolderPath();
                // The file name is the current time in milliseconds plus ".jpeg", appended
                // directly to the folder path.
                String path = storage + System.currentTimeMillis() + ".jpeg";
                try {
                    XLog.d(TAG, "--原始大小：" + data.length);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The decoded bitmap is rotated for the back-facing camera and saved at
                    // quality 100. Both bitmaps are then recycled unless already recycled.
                    Bitmap rotated = cameraInstance.setTakePicktrueOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, bitmap);
                    BitmapUtils.saveJPGE_After(getApplicationContext(), rotated, path, 100);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    if (!rotated.isRecycled()) {
                        rotated.recycle();
                    }
                    // The path reaches the fragment through the shared bundle under "path" before
                    // the fragment is told to handle the return.
                    ZRouter.getInstance().getBundle().put("path", path);
                    imageListFragment.handlerTakeImageReturn();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("保存图片失败");
                }
            }
            // Runs after success, failure or rejection, so the button never stays disabled. The
            // camera is reopened because the Camera API stops the preview after a capture.
            btnTakePic.setEnabled(true);
            presenter.openCamera();
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        XLog.d(TAG, "surfaceCreated()");
        // The flag keeps the camera from being initialized twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            presenter.initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        XLog.d(TAG, "surfaceDestroyed()");
        // The presenter is told first, and then the flag is cleared so the next onResume waits for
        // a new surface.
        presenter.surfaceDestroyed();
        if (hasSurface) {
            hasSurface = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        XLog.d(TAG, "surfaceChanged()");
    }

    @Override
    public void onResume() {
        super.onResume();
        mSurHolder = mSurfaceView.getHolder();
        // If the surface survived a pause, the camera starts now. Otherwise the callback is
        // registered, and surfaceCreated starts it.
        if (hasSurface) {
            presenter.initCamera(mSurHolder);
        } else {
            mSurHolder.addCallback(this);
            mSurHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        }
    }

    @Override
    public void finish() {
        // Before closing, PDAScanDrive is initialized again. The fragment's pictures and both
        // incoming values are then stored as "pictures", "isneedimage2" and
        // "comWordSystemTemplate2" for whoever opened this screen.
        PDAScanDrive.getInstance().init(this
                .getApplicationContext());
        ZRouter.getInstance().getBundle().put("pictures", imageListFragment.getPictures());
        ZRouter.getInstance().getBundle().put("isneedimage2", isNeedImage);
        ZRouter.getInstance().getBundle().put("comWordSystemTemplate2", comWordSystemTemplate);
        System.out.println();
        super.finish();
    }

    @Override
    public void toast(CharSequence toast) {
        // Messages from the presenter are shown as warning toasts.
        showToast(toast, PDAToast.Action.WARNING);
    }
}
