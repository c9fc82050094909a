// Stand-in for the Matisse media picker (not served on Maven Central): a chooser that opens the
// system's ACTION_GET_CONTENT picker for the asked types and reads the picked URIs back.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public Creator choose(Set<MimeType> types) {
        // Any set without MP4 opens the image picker; Matisse filters by each asked type.
        return new Creator(types.contains(MimeType.MP4) ? "video/*" : "image/*");
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            // For content URIs this is the URI's path, not the file path Matisse gives.
            paths.add(uri.getPath());
        }
        return paths;
    }

    public final class Creator {
        private final String mType;
        private int mMax = 1;

        Creator(String type) {
            mType = type;
        }

        /**
         * These options, the filter and the engine are ignored here.
         */
        public Creator showSingleMediaType(boolean single) { return this; }

        public Creator countable(boolean countable) { return this; }

        public Creator addFilter(Filter filter) { return this; }

        public Creator maxSelectable(int max) {
            mMax = max;
            return this;
        }

        public Creator restrictOrientation(int orientation) { return this; }

        public Creator thumbnailScale(float scale) { return this; }

        public Creator imageEngine(GlideEngine engine) { return this; }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mType)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMax > 1);
            mFragment.startActivityForResult(intent, requestCode);
        }
    }
}
