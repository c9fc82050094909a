// Stand-in for androidx.exifinterface (served only from Google's repository): the platform's
// ExifInterface under the AndroidX name.
package androidx.exifinterface.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
