/*
 * Turns a raw camera photo upright by rotating it by the sensor's mounting angle from
 * Camera.CameraInfo, then mirroring it when the camera faces front. One shared instance is handed
 * out by getInstance, created lazily under the class lock.
 */
package com.brivitro.pdaunity.component.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

/**
 * @desc 相机工具
 */
@SuppressWarnings("deprecation")
public class CameraUtil {

    private static CameraUtil mInstance;

    public static CameraUtil getInstance() {
        synchronized (CameraUtil.class) {
            if (mInstance == null) {
                mInstance = new CameraUtil();
            }
        }
        return mInstance;
    }

    /**
     * 把相机原始照片转成正向：按相机的安装角度旋转，前置摄像头再左右翻转。
     * 返回新的 Bitmap，原图不回收；读不到相机信息时按 90 度（后置摄像头的常见角度）处理。
     *
     * @param cameraId 摄像头编号，如 Camera.CameraInfo.CAMERA_FACING_BACK
     */
    public Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Fallback used when getCameraInfo throws, for example for an unknown cameraId; front then
        // stays false, so no mirroring happens.
        int degrees = 90;
        boolean front = false;
        try {
            Camera.getCameraInfo(cameraId, info);
            degrees = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (front) {
            // Applied after the rotation, so the flip acts on the already rotated image; a front
            // camera at 270 degrees is rotated 270 and then flipped left to right.
            matrix.postScale(-1, 1);
        }
        // The trailing true turns on filtering while transforming; a new bitmap is returned and
        // the input is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
