/*
 * Lists scan records in list order, one row per record with a bill number, a scan type label, an
 * upload status and a time. Each row also has a check box whose state is written back into the
 * record. The list can be replaced through setList, and getView builds or reuses a row through a
 * ViewHolder tag. The check box listener marks the shown record checked or unchecked, so the
 * selection lives in the data rather than in recycled views.
 */
package com.brivitro.pdaunity.old.query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.db.ScanType;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;

import java.util.List;

    public class ScannerRecorderAdapter extends BaseAdapter {
        private Context context;
        /**
         * Shared with the caller by reference, and check box changes are stored on its elements.
         */
        private List<ListViewItemModle> list;

        public ScannerRecorderAdapter(Context context, List<ListViewItemModle> lists) {
            super();
            this.context = context;
            this.list = lists;
        }
        /**
         * Only swaps the reference. The caller must then call notifyDataSetChanged for the list
         * view to redraw with the new data.
         */
        public void setList(List<ListViewItemModle> lists){
            this.list=lists;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is not called.
            return list != null ? list.size() : 0;

        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView;
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.scanrecoder_item, null);

                holder.billnumber = (TextView) rowView.findViewById(R.id.tv_upload_billnumber);
                holder.states = (TextView) rowView.findViewById(R.id.tv_upload_states);
                holder.time = (TextView) rowView.findViewById(R.id.tv_upload_time);
                holder.type = (TextView) rowView.findViewById(R.id.tv_upload_types);
                holder.checkboxSelect = (CheckBox) rowView.findViewById(R.id.checkbox_select);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            holder.billnumber.setText(list.get(position).getOne());
            // The second field must parse as an int. A value such as "abc" or null makes
            // Integer.parseInt throw NumberFormatException, and the row is not built.
            holder.type.setText(ScanType.getSanTypeString(Integer.parseInt(list.get(position).getTwo())));

            // The third field is shown first as a fallback. It only survives when the type is 104
            // and the ebay state is none of "1", "-1" or "0".
            holder.states.setText(list.get(position).getThree());
            holder.time.setText(list.get(position).getFour());
            // 类型104按 ebayStates 显示上传状态，其余按第三列
            if ("104".equals(list.get(position).getTwo())){
               if ("1".equals(list.get(position).getEbayStates())) {
                   holder.states.setText("已上传");
               } else if("-1".equals(list.get(position).getEbayStates())) {
                   holder.states.setText("上传失败");
               }else if ("0".equals(list.get(position).getEbayStates())) {
                   holder.states.setText("未上传");
               }
            }else {
               // Any value other than "1" or "-1", including null, falls through to the
               // not-uploaded text; a third field of "2", for example, shows 未上传.
               if ("1".equals(list.get(position).getThree())) {
                   holder.states.setText("已上传");
               } else if("-1".equals(list.get(position).getThree())) {
                   holder.states.setText("上传失败");
               }else {
                   holder.states.setText("未上传");
               }
            }

            // A new listener is attached on every bind, replacing the one left by the record this
            // recycled row showed before. It is set before setChecked below, so the callback that
            // setChecked fires writes this row's own record with the value it already holds, not
            // the previous record.
            holder.checkboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        list.get(position).setChecked(true);
                    } else {
                        list.get(position).setChecked(false);
                    }

                }
            });

            // Restores the box from the record, since a recycled row would otherwise show the
            // previous record's check state.
            holder.checkboxSelect.setChecked(list.get(position).isChecked());
            holder.checkboxSelect.setTag(Boolean.valueOf(list.get(position).isChecked()));
            return rowView;

        }
        /**
         * Caches the row's views so findViewById runs once per inflated row.
         */
        public class ViewHolder {
            TextView billnumber;
            TextView type;
            TextView time;
            TextView states;
            CheckBox checkboxSelect;
        }

    }
