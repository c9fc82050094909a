/*
 * Mutable state for the header row, item type 0, holding display values and the tap listeners that
 * TabIndexHeaderHolder forwards to. HeaderStore owns the single instance, writes its fields and
 * rebinds position 0 after each change, so nothing here notifies the list itself.
 */
package com.brivitro.pdaunity.module.index.index.list;

import android.view.View;

import com.brivitro.pdaunity.base.widget.StageCard;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

public class TabIndexHeader implements MultiItemEntity {

    public boolean pause;
    public String userName;//当前用户名称
    public boolean networkState;//网络状态
    public long notifyNoReadCount;
    public StageCard.OnItemClickListener notifyItemClick;
    public long uploadCount;//已上传记录
    public long notUploadCount;//未上传记录
    public boolean showUploadButton;//是否显示上传按钮
    public boolean uploading;
    public List<String> notifyList;
    public View.OnClickListener uploadClick;
    public View.OnClickListener uploadPanelClick;
    public View.OnClickListener notUploadPanelClick;
    public View.OnClickListener noNetworkClick;

    @Override
    public int getItemType() {
        return 0;
    }
}
