/*
 * Declares the view and presenter pair for the capture screen. The view only shows toasts, while
 * the presenter handles scanner shutdown, the save folder, the flash toggle, and the camera's
 * init, capture, reopen, close and surface-teardown steps.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.take;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

public class TakePictureContract {
    interface View extends MvpView {
        void toast(CharSequence toast);
    }

    interface Presenter extends MvpPresenter<View> {
        void closePdaScanDriveExcludeIwrist();

        void prepareFolder();

        void setFlashOnClickListener(ImageView imageView);

        String getFolderPath();

        void initCamera(SurfaceHolder mSurHolder);

        void takePicture(Camera.PictureCallback picCallback);

        void closeCamera();

        void openCamera();

        void surfaceDestroyed();
    }

}
