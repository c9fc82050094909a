/*
 * Shows a Bluetooth on/off switch and a device list split into a paired-devices section and an
 * available-devices section, and lets the user pair with a device, connect to it and remove a
 * pairing. A tap on a row goes through confirmConnect to connect(item, position), which pairs
 * through BluetoothEventManager if needed; the pairing result comes back in onBondState, and the
 * connection itself goes through BluetoothDeviceManager. mCurrentItemClickPosition works as a busy
 * flag shared by all of these steps: -1 means idle, and each failure path sets it back to -1. The
 * event callbacks and the hardware scanner listener are registered in onResume and removed in
 * onPause, so onResume also re-syncs the switch after a tap. A MAC address read by the scanner
 * enters the same confirm flow with position -1.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceManager;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.utils.BluetoothDeviceUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.pdaunity.module.setting.normal.bluetooth.list.BluetoothItem;
import com.brivitro.pdaunity.module.setting.normal.bluetooth.list.BluetoothItemAdapter;
import com.brivitro.pdaunity.module.setting.normal.bluetooth.list.BluetoothItemGroup;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter instance is not created here; initView fetches it from getMvp() by its contract
 * interface.
 */
@MVP(BluetoothSettingPresenter.class)
public class BluetoothSettingFragment extends ListFragment<BluetoothItemAdapter> implements BluetoothSettingContract.View {

    /**
     * The whole row takes the tap, and the switch only shows the state; the row is made
     * unclickable until the adapter reports its new state.
     */
    private View mRlyBluetoothSwitch;
    private Switch mSwBluetooth;

    /**
     * The presenter keeps the saved pairings (saveBindDevice and removeBind) and fills the list
     * through setBindDeviceList and setDeviceList.
     */
    private BluetoothSettingContract.Presenter mPresenter;
    /** 当前连接的Item位置 */
    private int mCurrentItemClickPosition = -1;
    /** 当前连接设备的类型，配对完成后名称仍未能识别类型时使用 */
    private BluetoothDeviceType mCurrentConnectType;
    /**
     * Read from the ZRouter bundle key "destroy_disconnect" and false by default; when true,
     * onDestroy disconnects the device at mCurrentItemClickPosition.
     */
    private boolean mDestroyDisconnect;
    /**
     * Set by a row tap and cleared by onBluetoothStateChange or onResume, whichever runs first, so
     * the switch is synced only once.
     */
    private boolean mIsClickBluetoothSwitch = false;
    /**
     * The adapter state from before the tap; onResume compares it with the current state to tell
     * whether the toggle really happened.
     */
    private boolean mLastBluetoothSwitch = false;

    @Override
    protected int getContentView() {
        return R.layout.fragment_normal_bluetooth;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The bundle lookup returns Object, so the cast relies on the stored value being a
        // Boolean, or on the default false when the key is absent.
        mDestroyDisconnect = (boolean) ZRouter.getInstance()
            .getBundle()
            .get("destroy_disconnect", false);
        mPresenter = getMvp().getPresenter(BluetoothSettingContract.Presenter.class);
        mSwBluetooth = findViewById(R.id.sw_bluetooth);
        mRlyBluetoothSwitch = findViewById(R.id.rly_bluetooth_switch);
        // The switch is flipped at once for feedback, but the real state comes back later through
        // onBluetoothStateChange or onResume, and either of them can correct it.
        mRlyBluetoothSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickBluetoothSwitch = true;
                mLastBluetoothSwitch = BluetoothAdapter.getDefaultAdapter().isEnabled();
                mRlyBluetoothSwitch.setClickable(false);
                if (mSwBluetooth.isChecked()) {
                    mSwBluetooth.setChecked(false);
                    BluetoothAdapter.getDefaultAdapter().disable();
                } else {
                    mSwBluetooth.setChecked(true);
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
            }
        });

        // If the adapter is already on, discovery starts at once; if it is off, discovery starts
        // later in onBluetoothStateChange after the user turns it on.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            mSwBluetooth.setChecked(true);
            startDiscovery();
        } else {
            mSwBluetooth.setChecked(false);
        }
        // Runs after the switch is set up; it adds the two headers that every later position
        // lookup depends on.
        initList();
    }

    /**
     * onAttach casts the host context, so this fragment must be hosted by
     * BluetoothSettingActivity; any other host throws ClassCastException.
     */
    private BluetoothSettingActivity mActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BluetoothSettingActivity) context;
    }

    /**
     * The order of the two headers matters: findBindDeviceListFirstPosition takes the first group
     * entry as the paired section, and findDeviceListFirstPosition takes the second as the
     * available section.
     */
    private void initList() {
        getAdapter().addData(new BluetoothItemGroup("已配对设备（长按可移除配对）"));
        getAdapter().addData(new BluetoothItemGroup("可用设备"));
        // Only unpaired device rows react to a tap, and only while the adapter is on; taps on
        // headers and paired rows do nothing.
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = getAdapter().getData().get(position);
                if (item instanceof BluetoothItem) {
                    BluetoothItem bluetoothItem = (BluetoothItem) item;
                    if (!bluetoothItem.bind) {
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            confirmConnect(bluetoothItem, position);
                        }
                    }
                }
            }
        });
        // Returns true only when the removal dialog is shown, so the long press is consumed only
        // in that case.
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = getAdapter().getData().get(position);
                if (item instanceof BluetoothItem) {
                    BluetoothItem bluetoothItem = (BluetoothItem) item;
                    if (bluetoothItem.bind) {
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            confirmRemoveBind(bluetoothItem, position);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void confirmConnect(BluetoothItem bluetoothItem, int position) {
        Log.d(TAG, "地址:" + bluetoothItem.address);
        // Without a name the type cannot be looked up, so the user picks one; `which` indexes
        // values(), so names() must list the types in the same order.
        if (bluetoothItem.name == null || bluetoothItem.type == null) {
            new AlertDialog.Builder(getContext())
                    .setTitle("设备类型未能识别，请选择")
                    .setItems(BluetoothDeviceType.names(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BluetoothDeviceType deviceType = BluetoothDeviceType.values()[which];
                            // A new item carries the chosen type into connect, where it is saved
                            // in mCurrentConnectType for onBondState to use after pairing.
                            connect(new BluetoothItem(bluetoothItem.name, bluetoothItem.address, bluetoothItem.device, deviceType), position);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("你确定要连接["+ bluetoothItem.name +"]"+ bluetoothItem.type.getName() +"吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            connect(bluetoothItem, position);
                        }
                    })
                    .show();
        }
    }

    private void confirmRemoveBind(BluetoothItem bluetoothItem, int position) {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("你确定要移除保存设备["+ bluetoothItem.name +"]吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("移除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeBind(bluetoothItem, position);
                    }
                })
                .show();
    }

    /**
     * Called after the user confirms; position is the row that was long-pressed.
     */
    private void removeBind(BluetoothItem bluetoothItem, int position) {
        // getRemoteDevice throws IllegalArgumentException for an address that is not valid, rather
        // than returning null.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothItem.address);
        if (device == null) {
            return;
        }

        // The system bond is removed only if one exists, but the saved record and the list row are
        // removed in every case.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            BluetoothDeviceUtils.removeBond(device);
        }

        mPresenter.removeBind(bluetoothItem.address);
        getAdapter().remove(position);
    }

    /**
     * 连接设备
     */
    private void connect(BluetoothItem bluetoothItem, int position) {
        // Busy guard: while one connection is in progress, further requests only show a toast
        // naming that device (its address when it has no name).
        if (mCurrentItemClickPosition != -1) {
            BluetoothItem item = getCurrentClickItem();
            if (item != null) {
                showToast((item.name == null ? item.address : item.name) + "设备正在连接，请稍等");
            }
            return;
        }
        // These two values are stored before any asynchronous step so the later callbacks can find
        // the row and the type.
        mCurrentItemClickPosition = position;
        mCurrentConnectType = bluetoothItem.type;

        // Discovery is cancelled first because an active scan disrupts pairing and connecting.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

        // A bonded device is connected right away; otherwise the connection waits for onBondState
        // to report that pairing succeeded.
        if (bluetoothItem.device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connect(bluetoothItem);
        } else {
            createBond(bluetoothItem);
        }
    }

    /**
     * 创建配对
     */
    private void createBond(BluetoothItem bluetoothItem) {
        Log.d(TAG, "开始配对");
        setItemConnectState(bluetoothItem.address, "开始配对，请稍等...");
        // The result arrives later in mOnBluetoothCallback.onBondState.
        BluetoothEventManager.getInstance().createBond(bluetoothItem.device);
    }

    /**
     * 保存配对信息
     */
    private void saveDevice(BluetoothItem bluetoothItem) {
        mPresenter.saveBindDevice(bluetoothItem.name, bluetoothItem.address, bluetoothItem.type);
    }

    /**
     * Only the row at mCurrentItemClickPosition is touched. If its address matches, it gets the
     * new state; if not, any old state is cleared. Example: row 3 holds device A, and a failure
     * reported for device B wipes row 3's text instead of writing it. An index of -1 or one out of
     * range does nothing.
     */
    private void setItemConnectState(String address, String state) {
        Log.d("setItemConnectState", "mCurrentItemClickPosition = " + mCurrentItemClickPosition);
        if (mCurrentItemClickPosition >= 0 && mCurrentItemClickPosition < getAdapter().getData().size()) {
            MultiItemEntity entity = getAdapter().getData().get(mCurrentItemClickPosition);
            Log.d("setItemConnectState", "entity = " + entity);
            if (entity instanceof BluetoothItem) {
                BluetoothItem bluetoothItem = (BluetoothItem) entity;
                if (bluetoothItem.address.equals(address)) {
                    bluetoothItem.state = state;
                    getAdapter().notifyItemChanged(mCurrentItemClickPosition);
                } else {
                    if (TextUtils.isNotEmpty(bluetoothItem.state)) {
                        bluetoothItem.state = null;
                        getAdapter().notifyItemChanged(mCurrentItemClickPosition);
                    }
                }
            }
        }
    }

    /**
     * Returns the item only when the index points at a device row; returns null for -1, for a
     * header or for an index past the end.
     */
    private BluetoothItem getCurrentClickItem() {
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof BluetoothItem
                    && i == mCurrentItemClickPosition) {
                return (BluetoothItem) entity;
            }
        }
        return null;
    }

    /**
     * Linear scan for the first device row with an equal address; returns null when there is none.
     */
    private BluetoothItem findBluetoothItem(String address) {
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof BluetoothItem) {
                BluetoothItem bluetoothItem = (BluetoothItem) entity;
                if (bluetoothItem.address.equals(address)) {
                    return bluetoothItem;
                }
            }
        }
        return null;
    }

    /**
     * 连接蓝牙扫描设备
     * @param bluetoothItem 蓝牙设备
     */
    private void connect(final BluetoothItem bluetoothItem) {
        Log.d(TAG, "开始连接");
        setItemConnectState(bluetoothItem.address, "连接中...");
        // The callback reports the result of the connection itself, as opposed to
        // onBluetoothConnectStateChange, which reports later link drops.
        BluetoothDeviceManager.getInstance().connect(bluetoothItem.type, bluetoothItem.address, bluetoothItem.name, new BluetoothDeviceManager.Callback() {
            @Override
            public void onConnectionChange(boolean connect) {
                Log.d(TAG, "连接状态：" + connect);
                if (connect) {
                    if (bluetoothItem != null) {
                        saveDevice(bluetoothItem);
                    }
                    // On success the pairing is saved first; after a 2000 ms delay the result
                    // flags are placed in ZRouter for the next screen and the activity closes.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZRouter.getInstance().with("connect_result", "success");
                            ZRouter.getInstance().with("blue_setting_back", true);
                            mActivity.finish();
                        }
                    }, 2000);
                } else {
                    // On failure the row shows the error and the busy flag is released so another
                    // device can be tried.
                    setItemConnectState(bluetoothItem.address, "连接失败");
                    mCurrentItemClickPosition = -1;
                }
            }
        });
    }

    @Override
    protected BluetoothItemAdapter setupAdapter() {
        return new BluetoothItemAdapter();
    }

    /**
     * The fragment receives these events only between onResume and onPause.
     */
    private final BluetoothEventManager.OnBluetoothCallback mOnBluetoothCallback = new BluetoothEventManager.OnBluetoothCallback() {
        @Override
        public void onFoundStart() {
            setBluetoothScanState("正在搜索");
            // Each new scan empties the available section so old results do not pile up.
            cleanDeviceList();
        }

        @Override
        public void onFoundEnd() {
            setBluetoothScanState(null);
        }

        @Override
        public void onFound(BluetoothDevice device) {
            Log.d(TAG, device.getAddress() + device.getName());
            add(device);
        }

        @Override
        public void onBluetoothStateChange(boolean isOpen) {
            // Clearing the tap flag here stops onResume from syncing the switch a second time.
            mIsClickBluetoothSwitch = false;
            mRlyBluetoothSwitch.setClickable(true);
            mSwBluetooth.setChecked(isOpen);

            if (isOpen) {
                startDiscovery();
            } else {
                setBluetoothScanState(null);
                cleanDeviceList();
            }
        }

        @Override
        public void onBluetoothConnectStateChange(BluetoothDevice device, boolean isConnect) {
            Log.d(TAG, "蓝牙连接状态：" + device.getName() + "  connected:" + isConnect);
            String address = device.getAddress();
            // Only a disconnect is handled: the row is marked as failed and the busy flag is
            // released.
            if (!isConnect) {
                setItemConnectState(device.getAddress(), "连接失败");
                mCurrentItemClickPosition = -1;
            }
        }

        @Override
        public void onBondState(BluetoothDevice device, boolean isBonded) {
            if (isBonded) {// 配对完成
                // The item is rebuilt from the bonded device; if its name still gives no type, it
                // falls back to the type recorded in connect(item, position), which may be the one
                // the user chose in the dialog.
                BluetoothItem item = toItem(device);
                if (item.type == null) {
                    item.type = mCurrentConnectType;
                }
                connect(item);
            } else {
                // A bonding failure also releases the busy flag.
                setItemConnectState(device.getAddress(), "配对失败，请检查配对码是否正确");
                mCurrentItemClickPosition = -1;
            }
        }
    };

    private final OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String addrCode) {
            Log.d(TAG, "扫描到MAC地址：" + addrCode);
            // A valid address plays the OK sound and opens the normal confirm dialog, passing -1
            // because the device has no list row.
            if (BluetoothAdapter.checkBluetoothAddress(addrCode)) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addrCode);
                Log.d(TAG, "蓝牙名称：" + device.getName());
                confirmConnect(toItem(device), -1);
            } else {
                // Long invalid input is cut to its first 10 characters for the toast; for example
                // "0123456789ABCDEF" is shown as "0123456789".
                String showAddr = addrCode;
                if (showAddr.length() > 10) {
                    showAddr = showAddr.substring(0, 10);
                }
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(showAddr + "不是一个合法的mac地址");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause means events that arrive while paused are lost,
        // which is why a pending switch tap is re-checked below.
        BluetoothEventManager.getInstance().registerCallback(mOnBluetoothCallback);
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
        BluetoothDeviceManager.getInstance().onResume();
        if (mIsClickBluetoothSwitch) {
            mIsClickBluetoothSwitch = false;
            mRlyBluetoothSwitch.setClickable(true);
            boolean isOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
            mSwBluetooth.setChecked(isOpen);
            // Discovery starts or the list is cleared only if the adapter state really changed
            // since the tap. Example: the adapter was off (last = false) and is now on, so
            // discovery starts.
            if (mLastBluetoothSwitch != isOpen) {
                if (isOpen) {
                    startDiscovery();
                } else {
                    setBluetoothScanState(null);
                    cleanDeviceList();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BluetoothEventManager.getInstance().unregisterCallback(mOnBluetoothCallback);
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
        BluetoothDeviceManager.getInstance().onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running scan when the view goes away; discovery is an adapter-wide operation and
        // does not end with the view.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /** 设置搜索状态 */
    private void setBluetoothScanState(String scanState) {
        int position = findDeviceListFirstPosition();
        if (position >= 0) {
            BluetoothItemGroup group = (BluetoothItemGroup) getAdapter().getData().get(position);
            group.state = scanState;
            getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Returns the index of the first group entry, which is 0 after initList, or -1 if there is
     * none.
     */
    private int findBindDeviceListFirstPosition() {
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof BluetoothItemGroup) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the second group entry; for example [G1, A, B, G2, C] gives 3. Returns
     * -1 if fewer than two groups exist.
     */
    private int findDeviceListFirstPosition() {
        List<BluetoothItemGroup> groupList = new ArrayList<>();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof BluetoothItemGroup) {
                groupList.add((BluetoothItemGroup) entity);
                if (groupList.size() >= 2) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes every entry after the available-devices header, keeping the header itself and the
     * paired section. If that header is missing, the loop starts at 0 and empties the whole list.
     */
    private void cleanDeviceList() {
        int position = findDeviceListFirstPosition();
        List<MultiItemEntity> deleteList = new ArrayList<>();
        for (int i = position + 1; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            deleteList.add(entity);
        }
        getAdapter().getData().removeAll(deleteList);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The type comes from the device name alone, so it is null when the name is null or cannot be
     * matched, which makes confirmConnect ask the user for it.
     */
    private BluetoothItem toItem(BluetoothDevice bluetoothDevice) {
        String name = bluetoothDevice.getName();
        String address = bluetoothDevice.getAddress();
        BluetoothDeviceType type = BluetoothDeviceManager.getDeviceType(name);
        return new BluetoothItem(name, address, bluetoothDevice, type);
    }

    /**
     * Appends at the end of the list, which places the device in the available section, because
     * that section comes last.
     */
    private void add(BluetoothDevice bluetoothDevice) {
        getAdapter().addData(toItem(bluetoothDevice));
    }

    private void startDiscovery() {
        Log.d(TAG, "开始扫描");
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    @Override
    public void setBindDeviceList(List<BluetoothItem> deviceList) {
        // Inserts right after the paired header, ahead of any device rows that are already there.
        int position = findBindDeviceListFirstPosition();
        getAdapter().addData(position + 1, deviceList);
    }

    @Override
    public void setDeviceList(List<BluetoothItem> deviceList) {
        // Inserts right after the available header, ahead of any devices already found by
        // discovery.
        int position = findDeviceListFirstPosition();
        getAdapter().addData(position + 1, deviceList);
    }

    @Override
    public void onDestroy() {
        // The disconnect happens before super.onDestroy, while the adapter data still holds the
        // row at mCurrentItemClickPosition.
        if (mDestroyDisconnect) {
            BluetoothItem item = getCurrentClickItem();
            if (item != null) {
                BluetoothDeviceManager.getInstance().disconnect(item.type, item.address, item.name);
            }
        }
        super.onDestroy();
    }
}
