/*
 * Shows one non-cancelable dialog that lists local IP entries and reports either the tapped entry
 * or a cancel through onChoiceIPSelectListener. The static mIPDialog holds the open dialog, so
 * while one is held neither overload builds another. The dismiss listener resets the field once
 * that same dialog closes. Both overloads inflate the layout, show the dialog, then find its
 * RecyclerView and attach a ChoiceIPAdapter whose item clicks dismiss the dialog before passing
 * the entry on.
 */
package com.brivitro.pdaunity.component.support.localip.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

public class LocalIPChoiceDialog {
    /**
     * Set when a dialog is built and reset to null by its dismiss listener; both overloads check
     * it to decide whether to build a new dialog.
     */
    private static AlertDialog mIPDialog;

    /**
     * onSelect receives the tapped entry, while onDismiss is called only from the cancel button
     * and not after a selection.
     */
    public interface onChoiceIPSelectListener {
        void onSelect(LocalIPRPTO item);
        void onDismiss();
    }

    /**
     * When a dialog is already held, it is returned as is, without being shown again and without
     * taking the new list or listener.
     */
    public static AlertDialog choiceIP(Context context, List<LocalIPRPTO> list, onChoiceIPSelectListener listener) {
        if (mIPDialog == null) {
            RelativeLayout dialogView = (RelativeLayout) View.inflate(context, R.layout.dialog_choice_ip, null);

            // setCancelable(false) blocks dismissal by the back key or an outside touch, so the
            // dialog closes only through the cancel button or an item tap.
            mIPDialog = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setInverseBackgroundForced(true)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The identity check keeps a late dismiss of an older dialog from
                            // clearing the field while a newer dialog is held.
                            if (mIPDialog == dialog) {
                                mIPDialog = null;
                            }
                        }
                    })
                    .show();

            // Looked up after show(), because the dialog's content view, including the inflated
            // layout, exists only once the dialog has been created.
            RecyclerView rvChoiceIP = mIPDialog.findViewById(R.id.rv_dialog_choice_ip);

            rvChoiceIP.setLayoutManager(new LinearLayoutManager(context));
            ChoiceIPAdapter adapter = new ChoiceIPAdapter(list);
            rvChoiceIP.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mIPDialog.dismiss();
                    // position indexes the same list that was given to the adapter, so the entry
                    // passed on is the row that was tapped.
                    listener.onSelect(list.get(position));
                }
            });
        }
        return mIPDialog;
    }


    /**
     * Builds the same dialog as the Context overload but returns nothing; if a dialog is already
     * held, it calls show() on that dialog again, which keeps its first list and listener.
     */
    public static void choiceIP(SupportActivity context, List<LocalIPRPTO> list, onChoiceIPSelectListener listener) {
        if (mIPDialog == null) {
            RelativeLayout dialogView = (RelativeLayout) View.inflate(context, R.layout.dialog_choice_ip, null);

            mIPDialog = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setInverseBackgroundForced(true)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mIPDialog == dialog) {
                                mIPDialog = null;
                            }
                        }
                    })
                    .show();

            RecyclerView rvChoiceIP = mIPDialog.findViewById(R.id.rv_dialog_choice_ip);

            rvChoiceIP.setLayoutManager(new LinearLayoutManager(context));
            ChoiceIPAdapter adapter = new ChoiceIPAdapter(list);
            rvChoiceIP.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mIPDialog.dismiss();
                    listener.onSelect(list.get(position));
                }
            });
        } else {
            mIPDialog.show();
        }
    }
}
