// Stand-in for CameraX (served only from Google's repository; the camera is a device): which lens to use.
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    public final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class Builder {
        private int mLens = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            mLens = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(mLens);
        }
    }
}
