/*
 * Shows a list of ListViewItemModle records as rows of four text fields, in reverse list order so
 * the last element appears at the top. The list is held by reference from the constructor, and
 * getCount reports its size, or zero when it is null. getView maps each position to the mirrored
 * index, fills the four fields and colours the row by the record's colour value. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.brivitro.pdaunity.old.query.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;

import java.util.List;

/**
 * 带有四个Item的适配器
 */
public class FourItemAdapter extends BaseAdapter {

    /**
     * Used by getView both to inflate rows and to read colour resources.
     */
    protected Context context;
    /**
     * Held by reference, not copied. Changes reach the list view after notifyDataSetChanged, and
     * null makes the adapter empty.
     */
    protected List<ListViewItemModle> adapterData;

    public FourItemAdapter(Context context, List<ListViewItemModle> adapterData) {
        this.context = context;
        this.adapterData = adapterData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        return adapterData != null ? adapterData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the element at the raw position, without the mirroring that getView applies.
        return adapterData != null ? adapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only the first time. The ViewHolder caches the findViewById lookups
        // and rides in the tag so recycled rows skip them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_four_send_weight_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.one);
            // TextView marquee scrolling only runs while the view is selected, so the first field
            // is marked selected once at inflation.
            viewHolder.text1.setSelected(true);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.two);
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.three);
            viewHolder.text4 = (TextView)convertView.findViewById(R.id.four);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The index is mirrored: with 5 records, position 0 reads index 4 and position 4 reads
        // index 0.
        viewHolder.text1.setText(adapterData.get(getCount() - position - 1).getOne());
        viewHolder.text2.setText(adapterData.get(getCount() - position - 1).getTwo());
        viewHolder.text3.setText(adapterData.get(getCount() - position - 1).getThree());
        viewHolder.text4.setText(adapterData.get(getCount()-position - 1).getFour());

        // The colour is compared literally, and any other value, including null, takes the white
        // branch. Both branches set the background and all four text colours, because a recycled
        // row still carries the styling of the record it showed before.
        if ("绿色".equals(adapterData.get(getCount() - position - 1).getColor())) {
            convertView.setBackgroundResource(R.color.itemcolor);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
            viewHolder.text3.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
            viewHolder.text4.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.edittextcolor));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.edittextcolor));
            viewHolder.text3.setTextColor(context.getResources().getColor(R.color.edittextcolor));
            viewHolder.text4.setTextColor(context.getResources().getColor(R.color.edittextcolor));
        }

        return convertView;
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;
    }
}
