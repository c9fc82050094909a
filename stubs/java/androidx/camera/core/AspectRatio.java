// Stand-in for CameraX (served only from Google's repository; the camera is a device): aspect ratios.
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;
}
