// Stand-in for CameraX (served only from Google's repository; the camera is a device): a recording writes
// the asked file when it stops and reports it on the given executor.
package androidx.camera.core;

import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

public class VideoCapture extends UseCase {

    private OutputFileOptions mOptions;
    private Executor mExecutor;
    private OnVideoSavedCallback mCallback;

    /**
     * Only stores the arguments; unlike CameraX, nothing is captured from a camera between this
     * call and stopRecording.
     */
    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        mOptions = options;
        mExecutor = executor;
        mCallback = callback;
    }

    public void stopRecording() {
        if (mOptions == null) return;
        final File file = mOptions.file;
        final OnVideoSavedCallback callback = mCallback;
        mOptions = null;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The saved file holds only these fixed 12 bytes, not video recorded by the
                    // camera as in CameraX.
                    out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                } catch (Exception e) {
                    callback.onError(1, String.valueOf(e.getMessage()), e);
                    return;
                }
                callback.onVideoSaved(new OutputFileResults(Uri.fromFile(file)));
            }
        });
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static class OutputFileResults {
        private final Uri mUri;

        OutputFileResults(Uri uri) {
            mUri = uri;
        }

        public Uri getSavedUri() {
            return mUri;
        }
    }

    public static class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    public static class Builder {
        public Builder setDefaultResolution(Size size) {
            return this;
        }

        public Builder setVideoFrameRate(int rate) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
