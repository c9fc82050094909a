/*
 * Shows a single image from a path: newInstance stores the path in the arguments under "url", and
 * onCreate reads it back. onCreateView inflates the layout and keeps the PhotoView.
 * onActivityCreated turns the path into a loadable URI and hands it to Picasso, which fills that
 * view, so loading waits until the view exists.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.photoview.PhotoView;
import com.brivitro.pdaunity.module.setting.R;

/**
 * 图片浏览fragment
 */
public class BrowseFragment extends SupportFragment {

    private String mImageUrl;

    private PhotoView mImageView;

    /**
     * Putting the path in the arguments Bundle lets it be read again in onCreate if the system
     * recreates the fragment; ImageBrowseFragment's pager adapter calls this once for each page.
     */
    public static BrowseFragment newInstance(String url) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImageUrl = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_photo_browse, container, false);
        mImageView = (PhotoView) inflate.findViewById(R.id.img_photo);
        return inflate;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_photo_browse;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so mImageView is already set; mImageUrl must be non-null,
        // because isNetworkImage calls startsWith on it.
        displayImage(parsePath(mImageUrl));
    }


    /**
     * 判断是否是 网络图片
     *
     * @param path 图片的路径
     * @return true:是网络图片 ;false：不是网络图片
     */
    private boolean isNetworkImage(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /**
     * 处理一下路径，网络图片不处理，本地图片加上file://
     *
     * @param path 要处理的路径
     * @return 处理好的路径
     */
    private String parsePath(String path) {
        return isNetworkImage(path) ? path : "file://" + path;
    }

    /**
     * 显示图片
     */
    private void displayImage(String url) {
        Picasso.get().load(url).into(mImageView);
    }


}
