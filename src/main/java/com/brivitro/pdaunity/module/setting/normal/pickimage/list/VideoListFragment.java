/*
 * Shows a four-column grid for attaching at most one video, with a take-video tile as the first
 * entry. Tapping the tile opens the Matisse picker for one video, filtered by size and duration.
 * The picked path, or a path passed in the router bundle under "video_path", goes into videoPath.
 * handleVideo then turns that path into a thumbnail entry at index 0, ahead of the tile.
 * canTakeVideo and getVideoPath both read the adapter's entries, not the field, and
 * setHasTakeVideo lets the host block picking while recording is under way.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.decoration.GridSpacingDividerDecoration;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.zrouter.RouterBundle;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Set;

public class VideoListFragment extends ListFragment<ImageListAdapter> {

    private static final String TAG = "VideoListFragment";
    /**
     * Set from the router bundle, the picker result or setVideoPath. Only handleVideo reads it,
     * and an empty value makes that call log an error and add nothing.
     */
    private String videoPath = "";
    /**
     * Tags the picker launch so onActivityResult can pick out its own result.
     */
    private static final int REQUEST_CODE_CHOOSE = 10002;
    /**
     * Set only from outside through setHasTakeVideo. While it is true, selectVideo refuses with a
     * toast before any count check.
     */
    private boolean hasTakeVideo = false;

    @Override
    protected ImageListAdapter setupAdapter() {
        return new ImageListAdapter();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The same 10dp, converted to pixels, is used as both spacing arguments of the grid
        // decoration.
        int space = PhoneManager.getInstance().dip2px(10);
        addItemDecoration(new GridSpacingDividerDecoration(space, space, true));
        // The tile is added while the list is empty, so it starts at index 0. handleVideo later
        // inserts at index 0, which moves the tile to index 1, and canTakeVideo depends on that
        // count.
        TakeImage takeVideo = new TakeImage(R.drawable.icon_take_video);
        takeVideo.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XLog.d(TAG, "我被点了");
                selectVideo();
            }
        });


        getAdapter().addData(takeVideo);

        // The preloaded path is handled only after the tile is added, so the video lands in front
        // of it.
        RouterBundle bundle = ZRouter.getInstance().getBundle();
        //如果已有视频路径
        if (bundle.containsKey("video_path")) {
            videoPath = (String) bundle.get("video_path");
            handleVideo();
        }
    }

    private void selectVideo() {
        if (hasTakeVideo) {
            showToast("视频正在拍摄中,无法选择本地视频", PDAToast.Action.INFO);
            return;
        } else if(!canTakeVideo()){
            return;
        }
        // Any exception while building or launching the picker is turned into a toast telling the
        // user to shoot directly instead.
        try {
            Matisse.from(this)
                    .choose(MimeType.ofVideo())
                    .addFilter(new Filter() {
                        @Override
                        protected Set<MimeType> constraintTypes() {
                            return MimeType.ofVideo();
                        }

                        @Override
                        public IncapableCause filter(Context context, Item item) {
                            // The size is converted to MB and anything above 50 is rejected, so a
                            // 60 MB item returns a cause and is not selectable.
                            Float aFloat = PhotoMetadataUtils.getSizeInMB(item.size);
                            if (aFloat > 50) {
                                return new IncapableCause(0, "视频不能大于50M");
                            }

                            // Duration is in milliseconds and compared with 31000, so 30.5 s
                            // passes and 31.2 s is rejected. Returning null accepts the item.
                            if (item.duration > 31 * 1000) {
                                return new IncapableCause(0, "视频时长不能超过30s");
                            }
                            return null;
                        }
                    })
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            showToast("请直接拍摄视频", PDAToast.Action.INFO);
            e.printStackTrace();
        }
    }


    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        //点击打开相机返回
        handlerTakeVideoReturn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the list untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            // With maxSelectable(1), the list holds at most one path, and a null or empty result
            // returns quietly.
            if (paths == null || paths.size() == 0) {
                return;
            }
            XLog.d(TAG, "VIDEOPATH=" + paths.get(0));
            //选择了本地视频
            this.videoPath = paths.get(0);
            handleVideo();
        }
    }


    /**
     * Reads a frame near 1 microsecond with OPTION_CLOSEST_SYNC, which in practice is the nearest
     * sync frame at the start. It wraps the path and bitmap in an Image at index 0. A bad or empty
     * path throws, which is only logged, so no entry is added. The retriever is released in
     * finally, and release itself is wrapped so a failure there is also just logged.
     */
    public void handleVideo() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            Bitmap bitmap = media.getFrameAtTime(+1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            getAdapter().addData(0, new Image(videoPath, bitmap));
        } catch (Exception e) {
            XLog.d(TAG, "e=" + e.getMessage());
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                XLog.d(TAG, "e=" + e.getMessage());
            }
        }
    }

    /**
     * Returns null for a null Uri or an unknown scheme. A missing scheme or a file scheme gives
     * the Uri's path. A content Uri is queried for the DATA column, and the first row's value is
     * returned, or null if there is no row or no column; the cursor is closed either way.
     */
    public String getFilePathFromUri(Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 点击打开相机，返回
     */
    public void handlerTakeVideoReturn() {
        // The shared bundle's "path" entry is read on every resume. Only a non-empty value shows
        // the progress dialog.
        RouterBundle bundle = ZRouter.getInstance().getBundle();
        String picturePath = (String) bundle.get("path");
        Log.d(TAG, "path = " + picturePath);
        if (com.brivitro.pdaunity.component.utils.TextUtils.isNotEmpty(picturePath)) {
            showProgressDialog("处理中...");
        }
    }

    /**
     * The adapter holds the tile plus any video, so more than one entry means a video is already
     * present. For example, [tile] gives size 1 and returns true, while [video, tile] gives size
     * 2, shows a toast and returns false. A null list also returns true.
     */
    public boolean canTakeVideo() {
        List<MultiItemEntity> datas = getAdapter().getData();
        if (datas != null && datas.size() > 1) {
            showToast("最多只可上传1个视频", PDAToast.Action.INFO);
            return false;
        }
        return true;
    }


    public String getVideoPath() {
        // After handleVideo, the video Image sits at index 0. If the first entry is not an Image,
        // or the list is empty, the result is an empty string.
        List<MultiItemEntity> datas = getAdapter().getData();
        if (datas.size() > 0) {
            MultiItemEntity multiItemEntity = datas.get(0);
            if (multiItemEntity instanceof Image) {
                Image image = (Image) multiItemEntity;
                return image.path;
            }
        }
        return "";
    }

    /**
     * Only stores the path. Nothing appears in the list until handleVideo runs.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setHasTakeVideo(boolean hasTakeVideo) {
        this.hasTakeVideo = hasTakeVideo;
    }
}
