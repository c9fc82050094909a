// Stand-in for CameraX (served only from Google's repository; the camera is a device): no HDR extension.
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

public class HdrImageCaptureExtender {

    public static HdrImageCaptureExtender create(ImageCapture.Builder builder) {
        return new HdrImageCaptureExtender();
    }

    public boolean isExtensionAvailable(CameraSelector selector) {
        return false;
    }

    public void enableExtension(CameraSelector selector) {
    }
}
