/*
 * Hosts the image list fragment under the title set in initView and reads an isneedimage flag from
 * the router bundle. On finish it writes the fragment's current picture paths and that flag back
 * into the bundle.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting", name = "NORMAL_IMAGE_LIST", desc = "图片列表")
public class ImageListActivity extends OneFragmentActivity {
    private boolean isneedimage;

    @Override
    protected void initView() {
        super.initView();
        setTitle("图片列表");
        // Defaults to false when the bundle has no such key.
        isneedimage = ZRouter.getInstance().getBundle().get("isneedimage", false);

    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ImageListFragment.class;
    }


    @Override
    public void finish() {
        // The values are put into the shared bundle before super.finish, so they are already there
        // as the screen closes.
        ImageListFragment fragment = (ImageListFragment) getFragment();
        ZRouter.getInstance().getBundle().put("pictures", fragment.getPictures());
        ZRouter.getInstance().getBundle().put("isneedimage2", isneedimage);
        System.out.println("");
        super.finish();
    }
}
