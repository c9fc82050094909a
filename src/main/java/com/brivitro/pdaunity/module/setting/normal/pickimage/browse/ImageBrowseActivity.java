/*
 * Routed screen registered as NORMAL_IMAGE_BROWSE in the Setting group; setupFragment names
 * ImageBrowseFragment as the page it hosts, and the title is set after the base view setup.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.browse;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 图片浏览的acitivity
 */
@Router(
        name = "NORMAL_IMAGE_BROWSE",
        group = "Setting",
        desc = "图片浏览"
)
public class ImageBrowseActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ImageBrowseFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("图片浏览");
    }
}
