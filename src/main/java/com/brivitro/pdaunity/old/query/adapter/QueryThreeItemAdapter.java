/*
 * Renders the same reversed three-field rows as ThreeItemAdapter, but with the query row layout
 * and no colour handling. Count, item lookup and the null-list rule are inherited from the parent.
 */
package com.brivitro.pdaunity.old.query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;

import java.util.List;

public class QueryThreeItemAdapter extends ThreeItemAdapter {

	public QueryThreeItemAdapter(Context context, List<ListViewItemModle> adapterData) {
			super(context, adapterData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The ViewHolder used here is the one inherited from ThreeItemAdapter, so rows are built
		// and recycled the same way.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_query_three_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.one);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.two);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.three);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// No colours are set, so rows keep what the layout gives them. Position 0 shows the last
		// record.
		viewHolder.text1.setText(adapterData.get(getCount() - position - 1).getOne());
		viewHolder.text2.setText(adapterData.get(getCount() - position - 1).getTwo());
		viewHolder.text3.setText(adapterData.get(getCount() - position - 1).getThree());
		return convertView;
	}
}
