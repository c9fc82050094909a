/*
 * Shows a dialog with three linked wheels for province, city and area, filled from the
 * province.json asset, and reports the three choices to a listener on confirm. readProvince builds
 * a province list and two maps keyed by name: province name to its cities, and city name to its
 * areas. show starts every wheel on the entries for one fixed key. The change listeners keep the
 * current selection in mProvince, mCity and mArea, and reset the lower wheels to their first entry
 * when a higher one changes. The listener is called only when the confirm button is pressed;
 * cancel just closes the dialog.
 */
package com.brivitro.pdaunity.component.support.widget.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPicker {

    Map<String, String>       mData            = new HashMap<>();
    Map<String, List<Area>>   cityMap          = new HashMap<>();
    /**
     * Keyed by city name alone, so a city name that appears under two provinces keeps only the
     * later area list.
     */
    Map<String, List<Area>>   areaMap          = new HashMap<>();
    List<Area>                mProvinceList    = new ArrayList<>();
    Area                      mProvince;
    Area                      mCity;
    Area                      mArea;
    OnAddressListener         mOnAddressListener;

    public AddressPicker setOnAddressListener(OnAddressListener onAddressListener) {
        mOnAddressListener = onAddressListener;
        return this;
    }

    public void show(Context context) {
        // Each call reads the asset again and refills the same lists and maps.
        mProvinceList.clear();
        readProvince(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The same fixed key is looked up in cityMap and in areaMap, so the data must have both a
        // province and a city under that name, each with at least one entry, or the get(0) calls
        // below fail.
        OptionPicker<List<Area>> op1 = createOption(context,mProvinceList);
        OptionPicker<List<Area>> op2 = createOption(context,cityMap.get("北京市"));
        OptionPicker<List<Area>> op3 = createOption(context,areaMap.get("北京市"));
        mProvince = mProvinceList.get(0); // 默认处理
        mCity = cityMap.get("北京市").get(0); // 默认处理
        mArea = areaMap.get("北京市").get(0); // 默认处理
        layout.addView(op1.getRootView(),lp);
        layout.addView(op2.getRootView(),lp);
        layout.addView(op3.getRootView(),lp);

        op1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.d("123","---------------1------------" + newVal);
            Area province = mProvinceList.get(newVal);
            mProvince = province;
            // The value is set to 0 before the new list is given (setValues also resets to 0), and
            // the area wheel follows the first city of the new province.
            op2.setValue(0); // 省变了，将city设置为0
            op2.setValues(cityMap.get(province.name));
            mCity = cityMap.get(province.name).get(0);

            List<Area> areas = areaMap.get(cityMap.get(province.name).get(0).name);
            op3.setValue(0);
            op3.setValues(areas);
            mArea = areas.get(0); // 默认处理
            Log.d("123",mProvince.name);
        });

        op2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.d("123","---------------2------------" + newVal);
            // The index is read against the city list of mProvince, so it relies on the province
            // listener having already updated mProvince.
            Area city = cityMap.get(mProvince.name).get(newVal);
            mCity = city;
            op3.setValues(areaMap.get(city.name));
            mArea = areaMap.get(city.name).get(0); // 默认处理
            Log.d("123",mCity.name);
        });

        op3.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.d("123","---------------3------------" + newVal);
            mArea = areaMap.get(mCity.name).get(newVal);
            Log.d("123",mArea.name);
        });

        new AlertDialog.Builder(context)
                .setTitle("请选择地址")
                .setView(layout)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnAddressListener != null){
                            // Passes the last selections, which are the defaults set in show if no
                            // wheel was moved.
                            mOnAddressListener.select(mProvince,mCity,mArea);
                        }
                    }
                })
                .show();
    }

    private <T> OptionPicker<List<T>> createOption(Context context, List<T> values){
        OptionPicker<List<T>> op = new OptionPicker<>(context,values);
        // Min 0 and value 0 match index 0 of the list; OptionPicker.setValues sets the max.
        op.setMinValue(0);
        op.setValue(0);
        return op;
    }

    /**
     * Reads the whole asset into one string, joining lines without separators, then parses it as a
     * JSON array of provinces, each with a name, an optional city array and, per city, an optional
     * array of area names.
     */
    private void readProvince(Context context) {
        try (InputStream inputStream = context.getAssets().open("province.json");
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null){
                builder.append(line);
            }
            JSONArray provinces = JSON.parseArray(builder.toString());
            for (int i = 0; i < provinces.size(); i++){
                Area area = new Area();
                JSONObject province = provinces.getJSONObject(i);
                area.name = province.getString("name");
                mProvinceList.add(area);

                JSONArray cities = province.getJSONArray("city");
                // A province without cities is still listed but gets no cityMap entry; in the same
                // way, a city without areas gets no areaMap entry.
                if (cities == null) continue;

                List<Area> cityList = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++){
                    JSONObject city = cities.getJSONObject(j);
                    Area cityArea = new Area();
                    cityArea.name = city.getString("name");
                    cityList.add(cityArea);

                    JSONArray areas = city.getJSONArray("area");
                    if (areas == null) continue;

                    List<Area> areaList = new ArrayList<>();
                    for (int k = 0; k < areas.size(); k++){
                        String areaString = areas.getString(k);
                        Area area2 = new Area();
                        area2.name = areaString;
                        areaList.add(area2);
                    }
                    Log.e("123",cityArea.name + " " + areaList.size());
                    areaMap.put(cityArea.name,areaList);
                }
                cityMap.put(area.name,cityList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnAddressListener {
        void select(Area province,Area city ,Area area);
    }

    public static class Area {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

}
