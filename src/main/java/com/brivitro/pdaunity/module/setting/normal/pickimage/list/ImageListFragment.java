/*
 * Manages a four-column grid of picked images followed by a take-photo tile. Pictures arrive four
 * ways: the gallery picker result in onActivityResult, a camera path and a picture list read from
 * the router bundle on each onResume, and a configured list read once in initConfig. Camera and
 * gallery files are compressed first, and only the compressed path is added. Every insertion goes
 * at the tile's index, so images stay in arrival order ahead of the tile. getPictures reads their
 * paths back for the host activity, the picker limit and change checks.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.image.compress.ImageCompress;
import com.brivitro.pdaunity.component.utils.image.compress.OnCompressListener;
import com.brivitro.quickrecyclerviewadapter.decoration.GridSpacingDividerDecoration;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.zrouter.RouterBundle;
import com.brivitro.zrouter.ZRouter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class ImageListFragment extends ListFragment<ImageListAdapter> {
    //RESULT
    private static final int REQUEST_CODE_CHOOSE = 10001;

    //默认的图片数量
    private static final int DEFAULT_IMAGE_COUNT = 4;
    //默认的压缩质量
    private static final int DEFAULT_COMPRESS_QUALITY = 50;

    /**
     * Stays null unless the bundle holds config_pictures. isPicturesChanged compares the current
     * paths against it.
     */
    public List<String> configPictures = null;
    /**
     * Upper limit on shown images, which config_max_count can override.
     */
    private int mMaxCount = DEFAULT_IMAGE_COUNT;
    /**
     * Quality passed to the compressor, which compress_quality can override.
     */
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

    @Override
    protected ImageListAdapter setupAdapter() {
        return new ImageListAdapter();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        int space = PhoneManager.getInstance().dip2px(10);
        // The same 10dp gap, converted to pixels, is used horizontally and vertically.
        addItemDecoration(new GridSpacingDividerDecoration(space, space, true));
        // The tile is added before initConfig because addAll inserts configured pictures at the
        // tile's index.
        TakeImage takeImage = new TakeImage();

        //设置拍照监听
        takeImage.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });
        // At this point the tile is the only item, at index 0.
        getAdapter().addData(takeImage);

        initConfig();
    }

    /**
     * 选择照片
     */
    private void selectPicture() {
        try {
            // The picker is capped at the remaining room. For example, with a limit of 4 and one
            // picture shown, it allows 3 more.
            if (canTakePic()) {
                Matisse.from(this)
                        .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                        .showSingleMediaType(true)
                        .countable(true)
                        .maxSelectable(mMaxCount - getPictures().size())
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        } catch (Exception e) {
            // Any failure to start the picker only shows a hint to take a photo instead.
            showToast("请直接拍照", PDAToast.Action.INFO);
            e.printStackTrace();
        }

    }

    /**
     * 处理配置数据
     */
    private void initConfig() {
        RouterBundle bundle = ZRouter.getInstance().getBundle();
        // If the key is present with a null value, configPictures is still set to an empty,
        // non-null list.
        if (bundle.containsKey("config_pictures")) {
            configPictures = (List<String>) bundle.get("config_pictures");
            if (configPictures != null) {
                // Replaces any Image items already shown and keeps the tile.
                removeAll();
                addAll(configPictures);
            } else {
                configPictures = new ArrayList<>();
            }
        }
        if (bundle.containsKey("compress_quality")) {
            // Bundle values come back as Object and are unboxed by this cast, so they must be
            // stored as Integer.
            mCompressQuality = (int) bundle.get("compress_quality");
        }
        if (bundle.containsKey("config_max_count")) {
            mMaxCount = (int) bundle.get("config_max_count");
        }
    }

    /**
     * 获取照片集合
     *
     * @return 照片集合
     */
    public List<String> getPictures() {
        // Returns the paths of Image items in list order, skipping the tile. The result is a fresh
        // list and is never null.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof Image) {
                list.add(((Image) entity).path);
            }
        }
        return list;
    }

    /**
     * 判断当前图片集合是否和配置数据发生更改
     */
    public boolean isPicturesChanged() {
        List<String> pictures = getPictures();
        //都为空
        if (configPictures == null && pictures.isEmpty()) {
            return false;
        }

        //config为空数组，pictures为空数组
        if (configPictures != null && configPictures.isEmpty() && pictures.isEmpty()) {
            return false;
        }

        // Sorting makes the comparison order-independent, but it reorders configPictures in place.
        // For example, [b, a] and [a, b] both become [a, b], so the result is false.
        if (configPictures != null) {
            Collections.sort(configPictures);
        }
        if (pictures != null) {
            Collections.sort(pictures);
        }

        return configPictures == null || !configPictures.toString().equals(pictures.toString());
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both handlers run on every resume and act only when their bundle key holds a value.
        handlerTakeImageReturn();
        handlerBrowserReturn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择照片回调
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Each returned URI becomes a file path and is compressed on its own, each with its
            // own progress dialog.
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris == null || uris.size() == 0) {
                return;
            }
            for (Uri uri : uris) {
                handlerSelectImageReturn(getFilePathFromUri(uri));
            }
        }
    }

    public String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null or file scheme uses the URI path directly, and a content URI is resolved through
        // the DATA column. Any other scheme yields null, which handlerSelectImageReturn then
        // skips.
        String sc = uri.getScheme();
        String path = null;
        if (sc == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(sc)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(sc)) {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 处理回调
     *
     * @param path 选中图片的路径
     */
    public void handlerSelectImageReturn(final String path) {
        Log.d(TAG, "path = " + path);
        // Empty or null paths are skipped. On a compression error the dialog closes and no image
        // is added.
        if (TextUtils.isNotEmpty(path)) {
            //压缩图片
            showProgressDialog("处理中...");
            ImageCompress.getInstance().post(path, mCompressQuality, new OnCompressListener() {
                @Override
                public void onComplete(String filePath) {
                    dismissProgressDialog();
                    add(filePath);
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Debug aid that logs every metadata tag the JPEG reader finds, plus the EXIF orientation.
     * Read errors are only printed.
     */
    private void readExif(String filePath) {
        try {
            File file = new File(filePath);
            Metadata metadata = JpegMetadataReader.readMetadata(file);
            // 迭代处理器并打印元数据
            for (final Directory directory : metadata.getDirectories()) {
                for (final Tag tag : directory.getTags()) {
                    Log.d(TAG, "tag ======== " + tag);
                }
            }
            ExifInterface exifInterface = new ExifInterface(filePath);
            Log.d(TAG, "TAG_ORIENTATION  = " + exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
        } catch (JpegProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理拍照回调
     */
    public void handlerTakeImageReturn() {
        // The camera result arrives through the bundle key path.
        final String path = (String) ZRouter.getInstance().getBundle().get("path");
        Log.d(TAG, "path = " + path);
        if (TextUtils.isNotEmpty(path)) {
            //压缩图片
            showProgressDialog("处理中...");
            ImageCompress.getInstance().post(path, mCompressQuality, new OnCompressListener() {
                @Override
                public void onComplete(String filePath) {
                    dismissProgressDialog();
                    // The original capture is deleted once its compressed copy exists, so only the
                    // compressed file remains.
                    FileHelper.delete(path);
                    add(filePath);
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                }
            });

        }
    }

    private void handlerBrowserReturn() {
        // A list under this key replaces every shown image with its paths, in order.
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (pictures != null) {
            removeAll();
            addAll(pictures);
        }
    }

    private void add(String filePath) {
        // Inserting at the tile's index pushes the tile one place to the right, so it stays after
        // every image.
        getAdapter().addData(findTaskImagePosition(), new Image(filePath));
        // EXIF logging runs only when EnvConfig reports a debug environment.
        if (EnvConfig.hasDEBUG()) {
            readExif(filePath);
        }
    }

    /**
     * 移除全部图片
     */
    private void removeAll() {
        // Matches are gathered first and removed in one call, so the list is not changed while it
        // is being walked.
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof Image) {
                list.add(entity);
            }
        }
        getAdapter().getData().removeAll(list);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 添加多张照片
     *
     * @param pictures 照片路径集合
     */
    private void addAll(List<String> pictures) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (String picture : pictures) {
            list.add(new Image(picture));
        }
        // Performs one bulk insert at the tile's index and keeps the given order.
        getAdapter().addData(findTaskImagePosition(), list);
    }


    /**
     * 查找到当前照片集合所处位置
     */
    private int findTaskImagePosition() {
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof TakeImage) {
                return i;
            }
        }
        // Returns -1 when no tile is in the list.
        return -1;
    }

    /**
     * 判断当前还能否添加照片
     */
    public boolean canTakePic() {
        // For example, with a limit of 4 and 4 pictures shown, a toast states the limit and false
        // is returned.
        if (getPictures() != null && mMaxCount <= getPictures().size()) {
            showToast("最多只可上传" + mMaxCount + "张照片", PDAToast.Action.INFO);
            return false;
        }
        return true;
    }

}
