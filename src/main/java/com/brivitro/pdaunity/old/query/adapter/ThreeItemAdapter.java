/*
 * Base adapter for three-field rows over a list of ListViewItemModle records, shown in reverse so
 * the last element is at the top. getItem and getView both use the mirrored index getCount() -
 * position - 1, so the item reported for a row matches what that row displays. Rows are recycled
 * through a ViewHolder tag and coloured by the record's colour value. Subclasses in this package
 * override getView with their own layouts and reuse the count, the lookup and these fields.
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
 * 带有三个Item 的adapter
 */
public class ThreeItemAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Held by reference, and null makes the adapter empty.
     */
    protected List<ListViewItemModle> adapterData;

    public ThreeItemAdapter(Context context, List<ListViewItemModle> adapterData) {
        this.context = context;
        this.adapterData = adapterData;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so neither getItem nor getView is reached with it.
        return adapterData != null ? adapterData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 records, position 0 returns index 2 and position 2 returns index 0.
        return adapterData != null ? adapterData.get(getCount() - position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the view lookups happen only for new rows. Reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_three_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.one);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.two);
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.three);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text1.setText(adapterData.get(getCount() - position - 1).getOne());
        viewHolder.text2.setText(adapterData.get(getCount() - position - 1).getTwo());
        viewHolder.text3.setText(adapterData.get(getCount() - position - 1).getThree());

        // The colour is compared literally, and any other value, including null, gives a white
        // row. Both branches reset the background and all text colours because a reused row keeps
        // the previous record's styling.
        if ("绿色".equals(adapterData.get(getCount() - position - 1).getColor())) {
            convertView.setBackgroundResource(R.color.itemcolor);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
            viewHolder.text3.setTextColor(context.getResources().getColor(R.color.itemtextcolor));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.edittextcolor));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.edittextcolor));
            viewHolder.text3.setTextColor(context.getResources().getColor(R.color.edittextcolor));
        }

        return convertView;
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }
}
