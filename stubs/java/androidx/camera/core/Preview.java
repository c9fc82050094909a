// Stand-in for CameraX (served only from Google's repository; the camera is a device): the preview use case; it shows nothing.
package androidx.camera.core;

public class Preview extends UseCase {

    public interface SurfaceProvider {
    }

    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static class Builder {
        public Builder setTargetAspectRatio(int ratio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
