/*
 * Reads and edits the list of bound Bluetooth devices that TinySet keeps as a MyBluetoothDevice
 * object. On create, each stored entry becomes a bound BluetoothItem and the whole list goes to
 * the view. Saving and unbinding both read the stored object, change it and write it back with
 * TinySet.set. Neither of them refreshes the view.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.module.setting.normal.bluetooth.list.BluetoothItem;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSettingPresenter extends AbstractPresenter<BluetoothSettingContract.View> implements BluetoothSettingContract.Presenter {

    private static final String TAG = "BluetoothSettingPresenter";

    @Override
    public void onCreate() {
        initBindDeviceList();
    }

    /**
     * 初始化绑定设备的数据
     */
    private void initBindDeviceList() {
        List<BluetoothItem> localDeviceList = new ArrayList<BluetoothItem>();
        BluetoothItem deviceItem;
        MyBluetoothDevice bluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        // A stored object with a null list still reaches the view, as an empty list.
        if (bluetoothDevice.list != null) {
            for (MyBluetoothDevice.Device device : bluetoothDevice.list) {
                BluetoothDeviceType type = BluetoothDeviceType.typeOf(device.type);
                // Only stored fields exist here, so the state and the BluetoothDevice stay null
                // and bind is true.
                deviceItem = new BluetoothItem(device.name, device.address, null, null, type, true);
                localDeviceList.add(deviceItem);
            }
        }
        getView().setBindDeviceList(localDeviceList);
    }

    /**
     * 保存蓝牙设备
     *
     * @param deviceName 设备名
     * @param deviceAddress 设备MAC地址
     * @param type 蓝牙设备类型
     */
    @Override
    public void saveBindDevice(String deviceName, String deviceAddress, BluetoothDeviceType type) {
        MyBluetoothDevice mbDevice = TinySet.get(MyBluetoothDevice.class);
        if (mbDevice.list == null) {
            mbDevice.list = new ArrayList<MyBluetoothDevice.Device>();
        }
        // Keeps one device per type. For example, if a type is already stored at position 0,
        // saving a second device of that type overwrites position 0 and does not add a new entry.
        int position = mbDevice.findPositionByType(type.getType());
        // 不存在相同类型的
        if (position == -1) {
            mbDevice.add(deviceName, deviceAddress, type.getType());
        }else {
            mbDevice.set(position, deviceName, deviceAddress, type.getType());
        }
        // Writes the changed object back through TinySet so the edit is persisted.
        TinySet.set(mbDevice);
    }

    @Override
    public void removeBind(String deviceAddress) {
        MyBluetoothDevice mbDevice = TinySet.get(MyBluetoothDevice.class);
        // Removes the entry that matches the MAC address, then stores the result.
        mbDevice.remove(deviceAddress);
        TinySet.set(mbDevice);
    }
}
