/*
 * Renders reversed three-field rows with the statistics layout, colouring the whole row pure green
 * or white by the record's colour value. Count and item lookup, including the mirrored index, come
 * from ThreeItemAdapter; only getView and the holder are replaced.
 */
package com.brivitro.pdaunity.old.query.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;

import java.util.List;

public class ThreeItemQueryStatisticsAdapter extends ThreeItemAdapter{

    public ThreeItemQueryStatisticsAdapter(Context context, List<ListViewItemModle> adapterData) {
        super(context, adapterData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the nested ViewHolder declared below, which hides the parent's. Tags set here
        // hold that type, so only this getView reads them back correctly.
        ViewHolder viewHolder;
        if(convertView==null)
        {
            convertView= LayoutInflater.from(context).inflate(R.layout.list_query_statistics_item, null);
            viewHolder=new ViewHolder();
            viewHolder.text1=(TextView)convertView.findViewById(R.id.one);
            viewHolder.text2=(TextView)convertView.findViewById(R.id.two);
            viewHolder.text3=(TextView)convertView.findViewById(R.id.three);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Same mirroring as the parent: with 4 records, position 0 shows index 3.
        viewHolder.text1.setText(adapterData.get(getCount()-position-1).getOne());
        viewHolder.text2.setText(adapterData.get(getCount()-position-1).getTwo());
        viewHolder.text3.setText(adapterData.get(getCount()-position-1).getThree());

        // Unlike the parent, text colours are left as the layout sets them and only the background
        // changes. The white branch clears any green a recycled row may still carry.
        if("绿色".equals(adapterData.get(getCount()-position-1).getColor()))
        {
            convertView.setBackgroundColor(Color.GREEN);
        }else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }
}
