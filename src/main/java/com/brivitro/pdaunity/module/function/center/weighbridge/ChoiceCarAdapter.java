/*
 * Binds each truck candidate from a barcode lookup into one row of the item_choice_car layout,
 * showing a position number, the truck barcode, the truck number and the owner site.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Description:  选择车牌的Adapter
 */

public class ChoiceCarAdapter extends BaseQuickAdapter<GetTruckByBarCodeRPTO, BaseViewHolder> {


  public ChoiceCarAdapter(List<GetTruckByBarCodeRPTO> data) {
    super(R.layout.item_choice_car, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, GetTruckByBarCodeRPTO data) {
    // The adapter position is 0-based, so one is added: the first row is labelled "1.", the second
    // "2.".
    int num = holder.getAdapterPosition() + 1;
    holder.setText(R.id.tv_position, num + ".")
        .setText(R.id.tv_query_code, data.truckBarcode)
        .setText(R.id.tv_car_name, data.truckNumber)
        .setText(R.id.tv_own_site_name, data.ownerSite);
  }

}
