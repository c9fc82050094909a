// Stand-in for the Matisse media picker (not served on Maven Central): the mime types it is asked for.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG, MPEG, MP4, AVI;

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, AVI);
    }
}
