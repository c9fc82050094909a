/*
 * Edits the list of dispatch recipient names stored in the TinySet DispatchCustomerphone config,
 * and uploads the list when the user leaves. initData fills the list from storage, and the add
 * button and long-press delete change it. uploadData, called by the host activity on back, sends
 * the names through ScanShRequest.saveCustomerInfo. The adapter rows, the set and uploadList must
 * stay in step: a header row at position 0, then one row per uploadList entry in the same order.
 * The stored config is rewritten only after a successful save; otherwise a dialog offers retry or
 * exit.
 */
package com.brivitro.pdaunity.module.function.site.customerphone;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.ScanListSimple;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeader;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.DispatchCustomerphone;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomerPhoneFragment extends SimpleListFragment {

    /**
     * Counts adds and deletes since the screen opened, and any nonzero count makes uploadData send
     * the list. Adding a name and then deleting it leaves the list unchanged but the count at 2,
     * so an upload still happens.
     */
    private int modifyTime = 0;

    private Button buttonAdd;
    private EditText editDes;

    /**
     * Names currently in the list, used to reject duplicates on add and cleared of a name on
     * delete.
     */
    private Set<String> set = new HashSet<>();

    /**
     * The loaded config, set in initData and rebuilt and persisted after a successful upload.
     */
    private DispatchCustomerphone dispatchCustomerphone;

    /**
     * Names in display order: index i matches adapter position i + 1, because position 0 is the
     * header.
     */
    private List<String> uploadList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_customer_phone;
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new ScanAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        editDes = (EditText) findViewById(R.id.edit_customer_des);
        buttonAdd = (Button) findViewById(R.id.add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so whitespace-only text counts as empty and " A " is
                // stored as "A".
                String content = editDes.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入客户名称");
                } else {
                    List items = getAdapter().getData();

                    // set.add returns false for a name already present, which is the duplicate
                    // check. The comparison is exact, so names that differ only in case are both
                    // accepted.
                    if (set.add(content)) {
                        modifyTime ++;
                        editDes.setText("");
                        // The header row is created with the first name, and is removed again when
                        // the last name is deleted.
                        if (items.size() == 0) {
                            getAdapter().addData(new ScanListSimpleHeader().add("收件人"));
                        }
                        getAdapter().addData(new ScanListSimple().add(content));
                        uploadList.add(content);
                    } else {
                        showToast("收件人不能重复");
                    }
                }
            }
        });


        initAdapter();
        initData();
    }

    private void initAdapter() {
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header, so it cannot be deleted; returning false leaves that
                // long-press unconsumed.
                if (position > 0) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("警告")
                            .setMessage("确定要删除这条记录吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Example: with rows [header, A, B], a long-press at position
                                    // 2 removes B from the adapter, from uploadList index 1 and
                                    // from the set.
                                    getAdapter().remove(position);
                                    // position 0 is the header row
                                    set.remove(uploadList.remove(position - 1));
                                    // A size of 1 means only the header is left, so it is removed
                                    // too. This restores the empty state that the add path checks
                                    // for before adding a header.
                                    if (getAdapter().getData().size() == 1) {
                                        getAdapter().remove(0);
                                    }
                                    modifyTime ++;
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        // Stored names are mirrored into the adapter, the set and uploadList without touching
        // modifyTime, so opening and leaving without edits skips the upload.
        dispatchCustomerphone = TinySet.get(DispatchCustomerphone.class);
        List<DispatchCustomerphone.CustomerInfo> list = dispatchCustomerphone.list;
        if (list != null && list.size() > 0) {
            getAdapter().addData(new ScanListSimpleHeader().add("收件人"));
            for (DispatchCustomerphone.CustomerInfo info : list) {
                getAdapter().addData(new ScanListSimple().add(info.customerName));
                set.add(info.customerName);
                uploadList.add(info.customerName);
            }
        }
    }

    public void uploadData() {
        // With no edits the activity is simply finished, with no network call.
        if (modifyTime > 0) {
            showProgressDialog();
            HttpManager.get(ScanShRequest.class).saveCustomerInfo(uploadList, new SimpleJsonCallback<Boolean>() {
                @Override
                public void onSuccess(boolean isLocal, String message, Boolean data) {
                    super.onSuccess(isLocal, message, data);
                    dismissProgressDialog();
                    // The save counts only when isLocal and data are both true; any other
                    // successful response is handled like a failure and offers the retry dialog.
                    if (isLocal && data) {
                        // The stored config is cleared and rebuilt from uploadList so that it
                        // matches what was sent, then persisted before the activity finishes.
                        dispatchCustomerphone.clear();
                        for (String customer : uploadList) {
                            dispatchCustomerphone.add(customer);
                        }
                        TinySet.set(dispatchCustomerphone);
                        getActivity().finish();
                    } else {
                        showOutDialog();
                    }
                }

                @Override
                public void onFailure(boolean isLocal, String code, String message, Boolean data) {
                    super.onFailure(isLocal, code, message, data);
                    dismissProgressDialog();
                    showOutDialog();
                }

                @Override
                public void onFailure(Throwable ex) {
                    super.onFailure(ex);
                    dismissProgressDialog();
                    showOutDialog();
                }
            });
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose retry or exit. Exiting leaves the
     * stored config as it was, so the edits are not kept. Nothing is shown if the fragment is
     * already detached.
     */
    private void showOutDialog() {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("派件手机号配置失败,是否重试")
                    .setCancelable(false)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry runs the whole upload again; modifyTime is unchanged, so it
                            // takes the network path again.
                            uploadData();
                        }
                    })
                    .setNegativeButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    })
                    .show();
        }
    }
}
