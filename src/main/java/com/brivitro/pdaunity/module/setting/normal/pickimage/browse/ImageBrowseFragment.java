/*
 * Pages through a list of image paths and lets the user delete the one on screen. initView reads
 * "pictures" and "index" from the shared ZRouter bundle and builds a pager adapter that creates
 * one BrowseFragment per path. It also keeps a position indicator in step with page changes. A
 * delete removes the path from the list the adapter also holds and refreshes the pager. submit
 * then passes the collected paths to FileHelper.delete and writes the shortened list back to the
 * bundle under "pictures".
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.browse;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.photoview.PhotoViewPager;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.zrouter.RouterBundle;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowseFragment extends SupportFragment {

    public PhotoViewPager mViewPager;

    public TextView indicator;

    public Button mBtnDelete;
    /**
     * Zero-based position of the page on screen; it starts from the bundle's "index" (0 if
     * absent), follows onPageSelected, and is the position the delete button removes.
     */
    private int mIndex;

    private ImagePagerAdapter mAdapter;

    private final List<String> mDeleteImageList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_image_browse;
    }

    private ArrayList<String> mPictures;

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mViewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        indicator = (TextView) findViewById(R.id.indicator);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);


        RouterBundle bundle = ZRouter.getInstance().getBundle();
        if (bundle != null) {
            // Unchecked cast: the value must be an ArrayList of path strings or null. The same
            // list object goes to the adapter, so removals below change what the pager shows.
            mPictures = (ArrayList<String>) bundle.get("pictures");
            Object index = bundle.get("index");
            if (index != null)
                mIndex = (int) index;
        }

        // A null mPictures is allowed here, since getCount then returns 0.
        mAdapter = new ImagePagerAdapter(getChildFragmentManager(), mPictures);
        mViewPager.setAdapter(mAdapter);


        mViewPager.setCurrentItem(mIndex);
        // For example, with index 2 and five pictures the format string receives 3 and 5, because
        // positions are zero-based but shown from 1.
        String text = getString(R.string.viewpager_indicator, mIndex + 1, mViewPager.getAdapter().getCount());
        indicator.setText(text);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;

                String text = getString(R.string.viewpager_indicator, mIndex + 1, mViewPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //图片删除
                Log.d("", "删除位置：" + mIndex);
                if (mPictures == null) {
                    return;
                }
                // When the last picture is removed nothing is left to show, so the change is
                // submitted and the hosting activity is closed instead of refreshing the pager.
                if (mPictures.size() == 1) {
                    mDeleteImageList.add(mPictures.get(mIndex));
                    mPictures.remove(mIndex);
                    submit();
                    getActivity().finish();
                } else {
                    mDeleteImageList.add(mPictures.get(mIndex));
                    mPictures.remove(mIndex);
                    // For example, deleting position 1 of three paths leaves two. Because
                    // getItemPosition returns POSITION_NONE, every page is rebuilt, and the text
                    // becomes 2/2.
                    mAdapter.notifyDataSetChanged();
                    indicator.setText((mIndex + 1) + "/" + mPictures.size());
                    submit();
                }
            }
        });
    }

    public void submit() {
        for (String imagePath : mDeleteImageList) {
            FileHelper.delete(imagePath);
        }
        // The same list object is written back under "pictures", so later readers of the bundle
        // get the list after the removals.
        ZRouter.getInstance().getBundle().put("pictures", mPictures);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }


        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            Log.d(TAG, "图片:" + url);
            return BrowseFragment.newInstance(url);
        }

        /**
         * 始终返回POSITION_NONE，使notifyDataSetChanged()之后所有页面都重新创建
         *
         * @param object object
         * @return object position
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

}
