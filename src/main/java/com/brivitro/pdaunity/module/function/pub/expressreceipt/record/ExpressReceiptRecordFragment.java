/*
 * Shows stored express receipt records as a selectable list and prints the selected ones as
 * lost-parcel labels. The presenter loads the records and calls showList, which wraps each record
 * in a DetailItem. Row taps and the bottom bar toggle the selected flag on those items, and
 * selectCount and allSelected mirror that state for the counter text and the check icon. Printing
 * asks the presenter to convert the selected items. Printer results are logged as analytics events
 * and shown as toasts.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterListFragment;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.holder.DetailItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

@MVP(ExpressReceiptRecordPresenter.class)
public class ExpressReceiptRecordFragment extends AbsPrinterListFragment<RecordAdapter> implements ExpressReceiptRecordContract.View {

    /**
     * Resolved before the base setup runs and used only to build print data.
     */
    private ExpressReceiptRecordContract.Presenter presenter;

    private TextView siteName, listSize, selectNum, print;
    private ImageView check;
    private LinearLayout bottom, header;
    /**
     * allSelected drives the check icon. selectCount tracks the items' selected flags and is the
     * value print() checks before printing.
     */
    private boolean allSelected;
    private int selectCount = 0;

    @Override
    protected void initView(View view) {
        presenter = getMvp().getPresenter(ExpressReceiptRecordContract.Presenter.class);
        super.initView(view);

        siteName = (TextView) findViewById(R.id.txt_site_name);
        listSize = (TextView) findViewById(R.id.txt_list_size);
        header = (LinearLayout) findViewById(R.id.header);
        check = (ImageView) findViewById(R.id.img_ok);
        bottom = (LinearLayout) findViewById(R.id.bot);
        selectNum = (TextView) findViewById(R.id.txt_select);
        print = (TextView) findViewById(R.id.print);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAllSelect();
            }
        });
        // Toggles one row and moves the counter by one rather than recounting, so selectCount
        // stays correct only while every flag change goes through this listener or clickAllSelect.
        // Example: with 3 rows and 2 selected, tapping the unselected row gives selectCount 3.
        // That equals the item count, so allSelected becomes true and the icon switches.
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast expects a DetailItem, which showList is the one to supply.
                DetailItem item = (DetailItem) getAdapter().getData().get(position);
                item.selected = !item.selected;

                adapter.notifyItemChanged(position);
                if (item.selected) {
                    selectCount++;
                } else {
                    selectCount--;
                }
                selectNum.setText(selectCount + "条");
                allSelected = selectCount == getAdapter().getItemCount();
                check.setImageResource(allSelected ? R.drawable.ic_select : R.drawable.ic_not_select);
            }
        });
    }

    /**
     * Flips the select-all state and applies it to every row. It then sets selectCount to the full
     * item count or to zero, overwriting any earlier per-row count.
     */
    private void clickAllSelect() {
        allSelected = !allSelected;
        check.setImageResource(allSelected ? R.drawable.ic_select : R.drawable.ic_not_select);
        for (MultiItemEntity item : getAdapter().getData()) {
            ((DetailItem) item).selected = allSelected;
        }
        getAdapter().notifyDataSetChanged();
        if (allSelected) {
            selectCount = getAdapter().getItemCount();
        } else {
            selectCount = 0;
        }
        selectNum.setText(selectCount + "条");
    }

    @Override
    protected int getContentView() {
        return R.layout.express_receipt_record;
    }

    @Override
    protected RecordAdapter setupAdapter() {
        return new RecordAdapter();
    }

    /**
     * The header is shown only for a non-empty list, and the site name comes from the first record
     * alone.
     */
    @Override
    public void showList(List<TExpressReceipt> list) {
        List<MultiItemEntity> temp = new ArrayList<>();
        if(list != null && list.size() > 0) {
            siteName.setText("登记站点：" + list.get(0).getScanSiteName());
            listSize.setText("已上报：" + list.size());
            header.setVisibility(View.VISIBLE);
        }
        for (TExpressReceipt expressReceipt : list) {
            DetailItem item = new DetailItem();
            item.expressReceipt = expressReceipt;
            temp.add(item);
        }
        setListData(temp);
    }

    /**
     * Checks in order. With nothing selected it shows a toast. With the printer disconnected it
     * offers a dialog whose positive button starts a connection. Otherwise the presenter converts
     * the selected records and they are printed with the lost-parcel template.
     */
    public void print() {
        if (selectCount == 0) {
            showToast("请先选择要打印的数据");
        } else if (!isPrintConnected()) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("打印机未连接，无法打印")
                    .setPositiveButton("立即连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            connect();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        } else {
            // The whole item list is passed, and the presenter filters it down to the selected
            // rows.
            List<PrintData> temp = presenter.getPrintInfo(getAdapter().getData());
            print(temp, PrintTemplateType.LOST);
        }
    }

    /**
     * Runs after the base handling. Success logs an event and shows a success toast. Codes -4 and
     * -5 log success followed by a warning and return early, so no failure event or toast follows.
     * Codes -1, -2, -3, -6 and unknown codes log their reason, then a failure event carrying msg,
     * then toast msg.
     */
    @Override
    public void onPrinterDevicePrintStateChange(boolean state, String msg, int code) {
        super.onPrinterDevicePrintStateChange(state, msg, code);
        if (state) {
            ExpressReceiptRecordUMneg.print("打印成功");
            showToast("打印成功", PDAToast.Action.SUCCESS);
        } else {
            switch (code) {
                case -1:
                    ExpressReceiptRecordUMneg.print("断开连接");
                    break;
                case -2:
                    ExpressReceiptRecordUMneg.print("开盖");
                    break;
                case -3:
                    ExpressReceiptRecordUMneg.print("缺纸");
                    break;
                case -4:
                    ExpressReceiptRecordUMneg.print("打印成功");
                    ExpressReceiptRecordUMneg.print("设备过热");
                    return;
                case -5:
                    ExpressReceiptRecordUMneg.print("打印成功");
                    ExpressReceiptRecordUMneg.print("电量过低");
                    return;
                case -6:
                    ExpressReceiptRecordUMneg.print("打印中");
                    break;
                default:
                    ExpressReceiptRecordUMneg.print("未知错误(" + code + ")");
            }
            ExpressReceiptRecordUMneg.print("打印失败(" + msg + ")");
            showToast(msg);
        }
    }
}
