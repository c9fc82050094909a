/*
 * Runs the recycle-bag stock-check screen: codes arrive from the RFID reader, from the text field
 * or from the add button, and are handed to StockCheckPresenter. The presenter checks each code,
 * drops repeats and calls back into this fragment to update the total, not-uploaded and uploaded
 * labels and the list of recent codes. Uploading runs on a worker thread, so the callbacks it
 * triggers post their UI work. Clearing, deleting a row and leaving the screen each ask for
 * confirmation first, and then update both the presenter's sets and this list.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDListFragment;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

@MVP({StockCheckPresenter.class})
public class StockCheckFragment extends AbsRFIDListFragment implements StockCheckContract.View {
    private EditText mEdtRfid;
    private StockCheckContract.Presenter mPresenter;
    private Button mClearButton;
    private Button mStartButton;
    private TextView mTxtSumNum;
    private TextView mTxtUnuploadNum;

    private TextView mTxtUploadNum;

    // True means the next press of the start button begins RFID scanning. It flips after every
    // press, so the button alternates between start and stop.
    private boolean isStart = true;
    // Nothing in this class ever changes it, so getCheckSumNum always reports true.
    private boolean checkSumNum = true;

    @Override
    protected int getContentView() {
        return R.layout.fragment_stock_check;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mPresenter = getMvp().getPresenter(StockCheckContract.Presenter.class);

        // Non-RFID devices have no use for the start/clear buttons
        if (!isRFIDDevice())
            findViewById(R.id.rl_parent_button).setVisibility(View.GONE);

        initRfidView();
        initEditRfid();
        setOnLongClick();

    }

    private void initRfidView() {
        mTxtUnuploadNum = findViewById(R.id.txt_unupload_num);
        mTxtUnuploadNum.setText("未传：0");
        mTxtUploadNum = findViewById(R.id.txt_upload_num);
        mTxtUploadNum.setText("已传：0");
        mClearButton = findViewById(R.id.btn_clear);
        mStartButton = findViewById(R.id.btn_start);
        mTxtSumNum = findViewById(R.id.txt_sum_num);
        mTxtSumNum.setText("总：0");

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog appears only when the presenter holds codes that are not
                // yet uploaded; when it holds none, a toast is shown and nothing is cleared.
                if (mPresenter.hasUploadData() == 0) {
                    showToast("没有未传数据");
                    return;
                }
                new AlertDialog.Builder(getContext()).setTitle("警告").setMessage("确定清空未传数据吗?").setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // onClear drops only the pending codes, so the total it returns
                                // still counts the uploaded ones. For example, 30 scanned codes
                                // with 12 uploaded leaves a total of 12.
                                mTxtSumNum.setText("总：" + mPresenter.onClear());
                                mTxtUnuploadNum.setText("未传：0");
                                cleanRepeatSet();
                                clearList();
                            }
                        }).show();
            }
        });

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStart) {
                    // The clear button stays disabled for as long as scanning runs; the stop
                    // branch enables it again.
                    mClearButton.setEnabled(false);
                    mStartButton.setText("停止");
                    startRFIDScan();
                    XLog.d(TAG, "开始扫描数据");
                } else {
                    mClearButton.setEnabled(true);
                    mStartButton.setText("开始");
                    stopRFIDScan();
                }
                // The flag flips after either branch, so the next press does the opposite.
                isStart = !isStart;
            }
        });
    }

    private void initEditRfid() {
        mEdtRfid = findViewById(R.id.edt_value);
        mEdtRfid.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtRfid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                XLog.d(TAG, "actionId=" + actionId);
                // Any editor action, not only DONE, submits the trimmed text, and the action is
                // always consumed.
                onScan(mEdtRfid.getText().toString().trim());
                return true;
            }
        });
        mEdtRfid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                XLog.d(TAG, "keyCode=" + keyCode);
                // Enter and down-arrow are consumed on both key-down and key-up, but the scan
                // fires only on ACTION_UP, so one key press submits the code once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onScan(mEdtRfid.getText().toString().trim());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the presenter directly instead of onScan, so the field text is not
                // rewritten before the code is checked.
                mPresenter.onScan(mEdtRfid.getText().toString().trim());
            }
        });
    }

    /**
     * 长按listview，删除指定item
     */
    private void setOnLongClick() {
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The item is captured now, not only its position, because rows can shift while
                // the dialog is open.
                final Object item = adapter.getData().get(position);
                new AlertDialog.Builder(getContext()).setTitle("警告").setMessage("你确定要删除这条记录吗?").setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String incidentNo = item.toString();
                                // arr[0] is the count of distinct codes still tracked and arr[1]
                                // is the count still pending upload.
                                int[] arr = mPresenter.removeData(incidentNo);
                                mTxtSumNum.setText("总：" + arr[0]);
                                mTxtUnuploadNum.setText("未传:" + arr[1]);
                                cleanRepeatSet();
                                // The row is removed at its current position, if still shown,
                                // after the presenter has dropped the code.
                                int index = adapter.getData().indexOf(item);
                                if (index >= 0) {
                                    adapter.getData().remove(index);
                                    adapter.notifyItemRemoved(index);
                                }
                            }
                        }).show();
                return true;
            }
        });
    }




    @Override
    public void onRFIDScan(String code) {
        XLog.d(TAG, "code=" + code);
        // This takes the presenter's reader path, which, unlike the manual path, plays no sound
        // and ignores invalid or repeated codes silently.
        mPresenter.onRfidScan(code);
    }

    @Override
    public void addData(String incidentNo, int sumNum, int uploadNum) {
        mTxtSumNum.setText("总：" + sumNum);
        mTxtUnuploadNum.setText("未传：" + uploadNum);
        // The newest code goes on top. When the list reaches 11 rows, the row at index 10, the
        // oldest shown, is dropped, so at most the ten most recent codes are listed while the
        // labels keep the full counts.
        getAdapter().addData(0, incidentNo);
        if (getAdapter().getData().size() > 10) {
            getAdapter().getData().remove(10);
            getAdapter().notifyItemRemoved(10);
        }
    }

    @Override
    public void onScan(String code) {
        // If code is null, setSelection throws; the exception is caught and printed, and the
        // presenter is not called.
        try {
            mEdtRfid.setText(code);
            mEdtRfid.setSelection(code.length());
            mPresenter.onScan(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitPower(boolean isSuc) {
        if (!isSuc) {
            new android.app.AlertDialog.Builder(getContext()).setTitle("提示").setMessage("RFID模块加载失败!\n尝试退出重新进入该功能 或 尝试重新安装RFID后壳.\n如有疑问可小吉工作台下工单咨询.").create().show();
        }
    }

    @Override
    public void clearEditText() {
        mEdtRfid.setText("");
    }

    @Override
    public void setScanError() {
        showToast("RFID校验失败,请注销重新登录后重试");
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showMassage(String massage) {
        showToast(massage);
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        SimpleArrayTextAdapter adapter = new SimpleArrayTextAdapter();
        return adapter;
    }

    @Override
    public void updateList(final List<String> list) {
        // The presenter calls this from its upload worker thread, so the adapter change is posted
        // to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(list);
                getAdapter().notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onUploadSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                showToast("数据上传成功", PDAToast.Action.SUCCESS);
            }
        });
    }

    @Override
    public void clearList() {
        post(new Runnable() {
            @Override
            public void run() {
                getAdapter().getData().clear();
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showUploadDialog() {
        // This is not posted because the presenter calls it before it hands the work to the worker
        // thread.
        showProgressDialog();
    }

    @Override
    public void dismissUploadDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void updateUploadedNum(final int uploadedNum, final int uploadNum) {
        post(new Runnable() {
            @Override
            public void run() {
                mTxtUploadNum.setText("已传：" + uploadedNum);
                mTxtUnuploadNum.setText("未传：" + uploadNum);
            }
        });

    }

    @Override
    public void showDialog(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext()).setTitle("警告").setMessage(message).setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming runs a new upload of every code back in the
                                // presenter's pending list.
                                mPresenter.upload();
                            }
                        }).show();
            }
        });

    }

    public void goBack() {
        // The dialog appears only while codes are still pending. Its negative button finishes the
        // activity, and its positive button just closes the dialog and keeps the screen open.
        if (mPresenter.hasUploadData() > 0) {
            new AlertDialog.Builder(getContext()).setTitle("警告").setMessage("您有" + mPresenter.hasUploadData() + "条扫描数据未上传，退出后将清空所有数据，是否继续退出?(建议一次性盘点完)").setPositiveButton("不退出", null)
                    .setNegativeButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }).show();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean getCheckSumNum() {
        return checkSumNum;
    }

    public void uploadList() {
        // The presenter itself handles the empty case by showing a message instead of uploading.
        mPresenter.startUpload();
    }
}
