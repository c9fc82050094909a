/*
 * Runs an RFID recycle-bag scanning screen. It reads the delivery order passed in the router
 * bundle, takes tags from the RFID reader or from the edit field, and shows the newest entries
 * with scanned and uploaded counts. Scans, clears and deletions go to the presenter, which answers
 * through the View contract methods to update counts, the list and dialogs. For types 4 and 10,
 * initView first asks the presenter for repair types, and the remaining views are built only when
 * showRepaireTypes is called. Flags set through setType, showTakePhoto, disableEditRfid,
 * setCheckSumNum and setNeedPhoto are read during setup or upload, so they must be set before the
 * view is created.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDListFragment;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

@MVP(RecycleBagListPresenter.class)
public class RecycleBagListFragment extends AbsRFIDListFragment implements RecycleBagListContract.View {

    private TextView mTxtScanNum, mTxtUploadNum;
    private Button mClearButton, mStartButton;
    private EditText mEdtRfid;
    /**
     * True means the next press of the start button begins scanning; the click handler flips it
     * after each press.
     */
    private boolean isStart = true;

    /**
     * Filled by showRepaireTypes; initRepaire reads index 0, so the array must hold at least one
     * entry.
     */
    private String[] repaireTypes;
    /**
     * Set by setType before creation, then replaced by the bundle's type in upadateView when a
     * RfidRPTO is present; values 4 and 10 turn on the repair-type row.
     */
    private int mType;
    /**
     * Read once in initTakePhoto; the row visibility it sets is later passed to the presenter as
     * the "photo shown" flag.
     */
    private boolean mShowTakePhoto = false;
    private boolean mShowRepaire = false;
    /**
     * Read only in initEditRfid; false makes the field non-focusable, so text then arrives only
     * through onScan.
     */
    private boolean enableEditRfid = true;
    private RecycleBagListContract.Presenter mPresenter;
    protected LinearLayout mLlRepaireType;
    private View mLlRepaireTypeView;
    protected TextView mTxtRepaireType;

    protected LinearLayout takePhoto;
    private View llPhotoView;
    protected TextView photoDesc;
    /**
     * Returned through getCheckSumNum so the presenter can query it; defaults to true.
     */
    private boolean checkSumNum = true;
    /**
     * Passed with each startUpload call from uploadList.
     */
    private boolean needPhoto = true;

    @Override
    protected int getContentView() {
        return R.layout.fragment_rfid_list;
    }

    @Override
    protected void initView(final View rootView) {
        super.initView(rootView);
        // The presenter must be fetched before upadateView, which pushes order values into it.
        mPresenter = getMvp().getPresenter(RecycleBagListContract.Presenter.class);
        // Sends the caller's type first; upadateView overrides it when the bundle carries order
        // info.
        mPresenter.setType(mType);
        upadateView();
        // Non-RFID devices lose the start and clear buttons, leaving manual entry in the edit
        // field.
        if (!isRFIDDevice()) {
            findViewById(R.id.rl_parent_button).setVisibility(View.GONE);
        }
        // mType here is the value upadateView may have just taken from the bundle.
        if (mType == 4 || mType == 10) {
            // Repair types are loaded first; the remaining views are set up in showRepaireTypes
            mShowRepaire = true;
            mPresenter.getReapireTypes();
        } else {
            initTakePhoto();
            initRfidView();
            initEditRfid();

            setOnLongClick();
        }

    }

    private void upadateView() {
        // The order info is handed over through the shared router bundle under "rfid_info".
        RfidRPTO mRfidRPTO = (RfidRPTO) ZRouter.getInstance().getBundle().get("rfid_info");

        if (mRfidRPTO != null) {
            ((TextView) findViewById(R.id.txt_value)).setText(mRfidRPTO.deliveryOrderNumber);
            ((TextView) findViewById(R.id.txt_desc)).setText(mRfidRPTO.destinationName);
            ((TextView) findViewById(R.id.txt_sum_num)).setText("总：" + mRfidRPTO.num);
            // Batch number, total count, type and the whole info object all go to the presenter
            // before any scan can happen.
            mPresenter.setBatchNo(mRfidRPTO.deliveryOrderNumber);
            mPresenter.setSumNum(mRfidRPTO.num);
            mPresenter.setType(mRfidRPTO.type);
            mPresenter.setRfidInfo(mRfidRPTO);
            this.mType = mRfidRPTO.type;
        } else {
            // Without order info the header rows and total label are hidden, but scanning views
            // are still built.
            findViewById(R.id.ll_parent).setVisibility(View.GONE);
            findViewById(R.id.ll_parent_view).setVisibility(View.GONE);
            findViewById(R.id.txt_sum_num).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRepaireTypes(final String[] types) {
        this.repaireTypes = types;
        // The views are built inside post, in the same order as initView's else branch, with the
        // repair row added first.
        post(new Runnable() {
            @Override
            public void run() {
                initRepaire();
                initTakePhoto();
                initRfidView();
                initEditRfid();
                setOnLongClick();
            }
        });

    }

    private void initRepaire() {
        mLlRepaireType = (LinearLayout) findViewById(R.id.ll_parent_repaire);
        mLlRepaireTypeView = findViewById(R.id.ll_parent_repaire_view);
        mTxtRepaireType = (TextView) findViewById(R.id.txt_value_repaire);
        // The first repair type is preselected; its label text is what uploadList later sends.
        mTxtRepaireType.setText(repaireTypes[0]);
        mTxtRepaireType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle("请选择维修类型")
                        .setItems(repaireTypes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the label changes; the choice is read from the label at
                                // upload time.
                                mTxtRepaireType.setText(repaireTypes[which]);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();

            }
        });
        // mShowRepaire is set in initView for types 4 and 10; otherwise the repair row stays
        // hidden.
        mLlRepaireType.setVisibility(mShowRepaire ? View.VISIBLE : View.GONE);
        mLlRepaireTypeView.setVisibility(mShowRepaire ? View.VISIBLE : View.GONE);
    }

    private void initTakePhoto() {
        takePhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llPhotoView = findViewById(R.id.ll_photo_view);
        photoDesc = (TextView) findViewById(R.id.photo_desc);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera screen with the current picture list and a limit of one
                // picture; onResume then reads "pictures" from the bundle to refresh the counter.
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                        .with("config_pictures", mPresenter.getPictureList())
                        .with("config_max_count", 1)
                        .jump();
            }
        });

        // Both the photo row and its separator follow mShowTakePhoto, so showTakePhoto must run
        // before this.
        takePhoto.setVisibility(mShowTakePhoto ? View.VISIBLE : View.GONE);
        llPhotoView.setVisibility(mShowTakePhoto ? View.VISIBLE : View.GONE);
    }

    private void initRfidView() {
        mTxtScanNum = (TextView) findViewById(R.id.txt_scan_num);
        mTxtScanNum.setText("已扫：0");
        mTxtUploadNum = (TextView) findViewById(R.id.txt_upload_num);
        mTxtUploadNum.setText("已传：0");

        mClearButton = (Button) findViewById(R.id.btn_clear);
        mStartButton = (Button) findViewById(R.id.btn_start);

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasUploadData returns the count of unsent entries; zero only shows a toast and
                // clears nothing.
                if (mPresenter.hasUploadData() == 0) {
                    showToast("没有未传数据");
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("警告")
                            .setMessage("确定清空未传数据吗?")
                            .setNegativeButton("否", null)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // onClear returns the new scanned count, which replaces the
                                    // label before the repeat set and list are reset.
                                    mTxtScanNum.setText("已扫：" + mPresenter.onClear());
                                    cleanRepeatSet();
                                    clearList();
                                }
                            })
                            .show();
                }


            }
        });
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While scanning, clear is disabled and the button reads stop; the second press
                // reverses both and stops the reader.
                if (isStart) {
                    mClearButton.setEnabled(false);
                    mStartButton.setText("停止");
                    startRFIDScan();
                    XLog.d(TAG, "开始扫描数据");
                } else {
                    mClearButton.setEnabled(true);
                    mStartButton.setText("开始");
                    stopRFIDScan();
                }
                isStart = !isStart;
            }
        });

    }

    private void initEditRfid() {
        mEdtRfid = (EditText) findViewById(R.id.edt_value);
        // Turning off both focus modes keeps the soft keyboard from opening for the field.
        if (!enableEditRfid){
            mEdtRfid.setFocusable(false);
            mEdtRfid.setFocusableInTouchMode(false);
        }
        mEdtRfid.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtRfid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done action scans the trimmed text and consumes the event.
                onScan(mEdtRfid.getText().toString().trim());
                return true;
            }
        });
        mEdtRfid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and dpad-down are consumed on both key actions, but scan only on
                // ACTION_UP, so one press scans once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onScan(mEdtRfid.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setOnLongClick() {
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage("你确定要删除这条记录吗?")
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter removes the entry by its string and returns the
                                // new scanned count; the adapter row is removed afterwards at the
                                // position captured at long-click.
                                int data = mPresenter.removeData(adapter.getData().get(position).toString());
                                mTxtScanNum.setText("已扫：" + data);
                                cleanRepeatSet();
                                adapter.getData().remove(position);
                                adapter.notifyItemRemoved(position);
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }

    @Override
    public void onRFIDScan(String data) {
        XLog.d(TAG, "code=" + data);
        mPresenter.onRfidScan(data);
    }

    @Override
    public void addData(String data, int num) {
        // The label shows the presenter's count, which can exceed the ten rows kept below.
        mTxtScanNum.setText("已扫：" + num);
        // Newest first: with ten rows, inserting at index 0 makes eleven, then index 10 (the
        // oldest) is dropped, leaving ten.
        getAdapter().addData(0, data);
        if (getAdapter().getData().size() > 10) {
            getAdapter().getData().remove(10);
            getAdapter().notifyItemRemoved(10);
        }
    }

    @Override
    public void onScan(String code) {
        // Any exception is printed and swallowed so a bad code does not crash the screen.
        try {
            mEdtRfid.setText(code);
            // Puts the cursor after the code so a following manual edit appends.
            mEdtRfid.setSelection(code.length());
            mPresenter.onScan(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitPower(boolean isSuccess) {
        if (!isSuccess) {
            // Shown only on failure, without buttons; a successful power-up shows nothing.
            new android.app.AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("RFID模块加载失败!\n" +
                            "尝试退出重新进入该功能 或 尝试重新安装RFID后壳.\n" +
                            "如有疑问可小吉工作台下工单咨询.")
                    .create()
                    .show();
        }
    }

    @Override
    public void clearEditText() {
        mEdtRfid.setText("");
    }

    @Override
    public void setScanError() {
        showToast("RFID校验失败,请注销重新登录后重试");
        // A warning sound plays with the toast.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showMassage(String msg) {
        showToast(msg);
    }

    public void uploadList() {
        // The repair type sent is whatever the label shows at this moment, i.e. the last dialog
        // choice or the preselected first entry.
        if (mShowRepaire) {
            mPresenter.setRepaireType(mTxtRepaireType.getText().toString().trim());
        }
        // Whether the photo row is visible stands for "photo required by screen"; needPhoto is
        // passed separately.
        mPresenter.startUpload(takePhoto.getVisibility() == View.VISIBLE, needPhoto);

    }

    @Override
    public void updateList(final List<String> upList) {
        post(new Runnable() {
            @Override
            public void run() {
                // The list is replaced wholesale by the presenter's list, not merged.
                getAdapter().getData().clear();
                getAdapter().getData().addAll(upList);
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
                // Resets the picture counter shown by showPictureNum after a successful upload.
                photoDesc.setText("0/1");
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
    public void updateUploadedNum(final int num) {
        post(new Runnable() {
            @Override
            public void run() {
                mTxtUploadNum.setText("已传：" + num);
            }
        });
    }

    @Override
    public void showDialogForExit() {
        post(new Runnable() {
            @Override
            public void run() {
                // Shown when repair types could not be loaded; confirming closes the hosting
                // activity.
                new AlertDialog.Builder(getContext())
                        .setMessage("获取维修类型失败,请退出重试.")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void showDialog(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage(msg)
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming calls upload with the current photo row visibility.
                                mPresenter.upload(takePhoto.getVisibility() == View.VISIBLE);
                            }
                        })
                        .show();
            }
        });

    }

    public void goBack() {
        // Leaving is blocked while any unsent entries remain; the dialog only reports their count.
        if (mPresenter.hasUploadData() > 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("您有" + mPresenter.hasUploadData() + "条扫描数据未上传，请先上传未传数据")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            // A non-empty message from hasAllScaned makes leaving need a confirmation; an empty
            // one finishes at once.
            String msg = mPresenter.hasAllScaned();
            if (!TextUtils.isEmpty(msg)) {
                new AlertDialog.Builder(getContext())
                        .setTitle("警告")
                        .setMessage(msg)
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        })
                        .show();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Must be called before initView, which reads mType, and may be overridden by the bundle's
     * type.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Must precede view creation; initTakePhoto reads the flag once.
     */
    public void showTakePhoto() {
        mShowTakePhoto = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the camera screen.
        showPictureNum();
    }

    private void showPictureNum() {
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        // When the bundle has no "pictures", the presenter list and the counter keep their
        // previous values.
        if (pictures != null) {
            mPresenter.setPictureList(pictures);
            // The denominator is fixed at 1, matching the camera screen's limit of one picture.
            photoDesc.setText(pictures.size() + "/1");
        }
    }


    public void disableEditRfid(boolean editRfid) {
        // The argument is stored as enableEditRfid as passed; true keeps the field editable, false
        // locks it during initEditRfid.
        enableEditRfid = editRfid;
    }

    @Override
    public boolean getCheckSumNum() {
        return checkSumNum;
    }

    public void setCheckSumNum(boolean checkSumNum) {
        // Call before the presenter checks it through getCheckSumNum.
        this.checkSumNum = checkSumNum;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }
}
