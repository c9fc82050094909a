package com.brivitro.pdaunity.module.setting.normal.bluetooth;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.module.setting.normal.bluetooth.list.BluetoothItem;

import java.util.List;

/**
 * Contract between the bluetooth settings view and its presenter. The view only renders lists; the
 * presenter reads and writes the stored bindings.
 */
public class BluetoothSettingContract {
    interface View extends MvpView {
        /**
         * 显示设备列表
         *
         * @param deviceList 设备列表
         */
        void setDeviceList(List<BluetoothItem> deviceList);

        /**
         * 显示绑定的设备列表
         *
         * @param bindDeviceList 绑定的设备列表
         */
        void setBindDeviceList(List<BluetoothItem> bindDeviceList);
    }

    /**
     * Both methods change the stored bindings but do not push a new list to the view.
     */
    interface Presenter extends MvpPresenter<BluetoothSettingContract.View> {
        /**
         * 保存蓝牙设备
         *
         * @param name 设备名
         * @param address 设备MAC地址
         * @param type 蓝牙设备类型
         */
        void saveBindDevice(String name, String address, BluetoothDeviceType type);

        /**
         * 蓝牙解绑
         *
         * @param address 设备MAC地址
         */
        void removeBind(String address);
    }
}
