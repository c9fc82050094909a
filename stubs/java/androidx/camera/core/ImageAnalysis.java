// Stand-in for CameraX (served only from Google's repository; the camera is a device): the analysis use case; it analyses nothing.
package androidx.camera.core;

public class ImageAnalysis extends UseCase {
    public static class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
