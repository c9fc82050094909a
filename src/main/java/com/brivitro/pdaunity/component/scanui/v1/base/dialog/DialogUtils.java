/*
 * Builds four modal input dialogs for the scan screens: package length, width and height; receiver
 * name and phone for a bill; a weight; and a minimum Bluetooth-scale weight. Each method inflates
 * a layout and creates a non-cancelable AlertDialog with null button listeners. An OnShowListener
 * then replaces the confirm button's click handler, so a click no longer dismisses by default. The
 * dialog closes on confirm only when the caller's listener accepts the input, or for receiver
 * info, when validation passes. Each method returns the dialog unshown, and the caller must call
 * show(), which is also when the button handlers get attached.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.support.widget.filter.NumRangeInputFilter;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ValueUtils;

public class DialogUtils {
    /**
     * Return true to accept the values and close the dialog, false to keep it open. The second
     * argument carries the value of the middle input field, which showVolumeWeightDialog treats as
     * the width.
     */
    public interface OnVolumeWeightListener {
        boolean submit(Integer length, Integer weight, Integer height);
    }

    /**
     * Receives either a prompt to show the user or an empty string once the info has been saved to
     * the bill.
     */
    public interface OnReceiverInfoListener {
        void onConfirm(String message);
    }

    /**
     * Gets the field's raw text unparsed; returning true closes the dialog.
     */
    public interface OnWeightListener {
        boolean submit(String weight);
    }

    /**
     * 长宽高信息输入 Dialog
     *
     * @param ctx    Context
     * @param length 长
     * @param weight 宽
     * @param height 高
     * @return Dialog
     */
    public static Dialog showVolumeWeightDialog(Context ctx, Integer length, Integer weight, Integer height, OnVolumeWeightListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_volume_weight, null);
        EditText edtLength = view.findViewById(R.id.edt_length);
        EditText edtWeight = view.findViewById(R.id.edt_weight);
        EditText edtHeight = view.findViewById(R.id.edt_height);
        // A null value leaves its field empty, while for example 30 shows as "30".
        edtLength.setText(length == null ? "" : String.valueOf(length));
        edtWeight.setText(weight == null ? "" : String.valueOf(weight));
        edtHeight.setText(height == null ? "" : String.valueOf(height));
        // The cancel button keeps AlertDialog's default behaviour of dismissing after a click. The
        // other two get real handlers only once the dialog is shown, because its buttons do not
        // exist before then.
        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle("请输入长宽高")
                .setView(view)
                .setCancelable(false)
                .setNeutralButton("取消", null)
                .setNegativeButton("清空", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Setting a click listener directly on the button replaces the default handler, so
                // clearing the fields leaves the dialog open.
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edtLength.setText("");
                        edtWeight.setText("");
                        edtHeight.setText("");
                    }
                });
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field yields null rather than a number, letting the listener
                        // tell an unfilled dimension from an entered one. A non-empty field goes
                        // through ValueUtils.parseInt with 0 as the fallback argument.
                        Integer volumeLength = null;
                        Integer volumeWidth = null;
                        Integer volumeHeight = null;
                        if (TextUtils.isNotEmpty(edtLength.getText().toString())) {
                            volumeLength = ValueUtils.parseInt(edtLength.getText().toString(), 0);
                        }
                        if (TextUtils.isNotEmpty(edtWeight.getText().toString())) {
                            volumeWidth = ValueUtils.parseInt(edtWeight.getText().toString(), 0);
                        }
                        if (TextUtils.isNotEmpty(edtHeight.getText().toString())) {
                            volumeHeight = ValueUtils.parseInt(edtHeight.getText().toString(), 0);
                        }
                        if (listener.submit(volumeLength, volumeWidth, volumeHeight)) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * 录入收件人信息
     */
    public static Dialog showReceiveInfo(Context ctx, final ScanCheckBoxDetail billDetail, final OnReceiverInfoListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_sms_receiveinfo, null);
        final CompleteEditText edittext_receivename = (CompleteEditText) view.findViewById(R.id.et_receivename);
        final CompleteEditText edittext_receivenumber = (CompleteEditText) view.findViewById(R.id.et_receivenumber);

        // The dialog is non-cancelable, so the back key does not cancel it. The key listener
        // dismisses it itself on key-down and returns false so the event is not consumed.
        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setMessage("运单号 " + billDetail.billCode)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dlg.dismiss();
                        }
                        return false;
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String receivername = edittext_receivename.getText().toString().trim();
                        String receivernumber = edittext_receivenumber.getText().toString().trim();
                        // Checks stop at the first failure and send the prompt to the listener,
                        // keeping the dialog open. The phone check only requires a trimmed length
                        // of 11 characters, so a 10-character entry is rejected.
                        if (receivername.isEmpty()) {
                            listener.onConfirm("请输入收件人姓名");
                            return;
                        }
                        if (receivernumber.length() != 11) {
                            listener.onConfirm("请输入正确的手机号码");
                            return;
                        }
                        // 保存收件人信息
                        billDetail.receiverName = receivername;
                        billDetail.receiverPhoneNumber = receivernumber;
                        // The bill is updated in place before the empty-message callback, so the
                        // listener already sees the new name and number.
                        listener.onConfirm("");
                        dialog.dismiss();
                    }
                });
            }
        });
        return dialog;
    }


    /**
     * 弹出输入重量 Dialog
     *
     * @param ctx    Context
     * @param weight 重量
     * @return Dialog
     */
    public static Dialog showWeightDialog(Context ctx, String weight, OnWeightListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_weight, null);
        final EditText edtWeight = (EditText) view.findViewById(R.id.edt_weight);
        XLog.d("weight", "weight=" + weight);
        edtWeight.setText(weight == null ? "" : weight);
        // Moves the cursor to the end of the prefilled text; skipped when there is no text to
        // select into.
        if (!TextUtils.isEmpty(weight))
            edtWeight.setSelection(weight.length());
        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle("请输入重量")
                .setView(view)
                .setCancelable(false)
                .setNeutralButton("取消", null)
                .setNegativeButton("清空", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edtWeight.setText("");
                    }
                });
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XLog.d("ArriveSendScanFragment", "edtWeight.getText().toString()=" +edtWeight.getText().toString());
                        // The text is passed as typed, possibly empty after the clear button;
                        // parsing and range checks are left to the listener.
                        if (listener.submit(edtWeight.getText().toString())) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * 弹出输入最小蓝牙秤重量 Dialog
     *
     * @param ctx    Context
     * @param weight 重量
     * @return Dialog
     */
    public static Dialog showMiniWeightDialog(Context ctx, String weight, OnWeightListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_mini_weight, null);
        final EditText edtWeight = view.findViewById(R.id.edt_mini_weight);
        // Returns null without building a dialog if the layout lacks the field, so callers must
        // null-check the result.
        if (edtWeight == null) return null;
        edtWeight.setText(weight);
        if (!TextUtils.isEmpty(weight))
            edtWeight.setSelection(weight.length());
        // setFilters replaces any filters declared in the layout with this range filter alone, and
        // the empty callback means its messages are not shown.
        edtWeight.setFilters(new InputFilter[]{new NumRangeInputFilter(new NumRangeInputFilter.CallBack() {
            @Override
            public void showMsg(String msg) {

            }
        })});
        // Only cancel and save buttons here; cancel keeps the default dismiss, and save closes
        // only when the listener returns true.
        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle("最小蓝牙秤重量")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener.submit(edtWeight.getText().toString())) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
