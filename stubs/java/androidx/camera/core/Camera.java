// Stand-in for CameraX (served only from Google's repository; the camera is a device): a bound camera.
package androidx.camera.core;

public class Camera {
    private final CameraControl mControl = new CameraControl();

    public CameraControl getCameraControl() {
        return mControl;
    }
}
