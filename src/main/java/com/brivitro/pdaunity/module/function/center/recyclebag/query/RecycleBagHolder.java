/*
 * Row view for one RFIDRecordRPTO record. It fills three views: a sentence built from the record's
 * type and site names, and the scan time formatted twice by DateUtils, once for the date view and
 * once for the time view.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.query;

import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class RecycleBagHolder extends SimpleViewHolder<RFIDRecordRPTO, RecycleBagAdapter> {

    public RecycleBagHolder(RecycleBagAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        // Layout that must contain the info, date and time views that flushView writes to.
        return R.layout.item_recycle_bag_batch_num_query;
    }

    @Override
    public void flushView(BaseViewHolder holder, RFIDRecordRPTO rpto) {
        // The setText calls are chained, so each call returns the holder and the three views are
        // filled in one statement.
        holder.setText(R.id.info, getTypeCH(rpto)).setText(R.id.date, DateUtils.getSpecYmd(rpto.scanTime)).setText(R.id.time, DateUtils.getSpecHms(rpto.scanTime));
    }

    /**
     * Builds the info sentence by splicing scanSiteName and desSiteName into a fixed template
     * chosen by the record's type. A null name is joined in as the text "null", because that is
     * how Java string concatenation treats null.
     */
    private String getTypeCH(RFIDRecordRPTO rpto) {
        String scanSiteName = rpto.scanSiteName;
        String desSiteName = rpto.desSiteName;
        String info;
        // Types 1 to 5, 7 and 9 use both site names, while types 6, 8 and 10 to 14 use only
        // scanSiteName. For example, type 2 with scan site A and destination site B gives a
        // sentence that names A as the arrival site and B as the previous stop.
        switch (rpto.type) {
            case 1 :
                info = "从【"+scanSiteName+"】发出，目的地是【"+desSiteName+"】";
                break;
            case 2 :
                info = "到达【"+scanSiteName+"】，上一站是【"+desSiteName+"】";
                break;
            case 3 :
                info = "从【"+scanSiteName+"】发起调拨，目的地是【"+desSiteName+"】";
                break;
            case 4 :
                info = "【"+scanSiteName+"】接收调拨，上一站是【"+desSiteName+"】";
                break;
            case 5 :
                info = "【"+scanSiteName+"】发起报修，目的地是【"+desSiteName+"】";
                break;
            case 6 :
                info = "【"+scanSiteName+"】已进行，【报修接收】操作";
                break;
            case 7 :
                info = "【"+scanSiteName+"】发起报废，目的地是【"+desSiteName+"】";
                break;
            case 8 :
                info = "【"+scanSiteName+"】已进行，【报废接收】操作";
                break;
            case 9 :
                info = "【"+scanSiteName+"】发起库存转移，下一站是【"+desSiteName+"】";
                break;
            case 10 :
                info = "网点【"+scanSiteName+"】接收空袋子";
                break;
            case 11 :
                info = "网点【"+scanSiteName+"】发送空袋子";
                break;
            case 12 :
                info = "接收网点【"+scanSiteName+"】空袋子";
                break;
            case 13 :
                info = "调拨给网点【"+scanSiteName+"】";
                break;
            case 14 :
                info = "网点【"+scanSiteName+"】接收调拨";
                break;
            // Any type outside 1 to 14 gives an empty info text instead of an error, so the row
            // still shows its date and time.
            default:
                info = "";
                break;
        }
        return info;
    }
}
