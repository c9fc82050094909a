/*
 * Builds the basic settings list. It holds links to volume and Bluetooth settings, an RFID link on
 * RFID hardware, an editable minimum Bluetooth-scale weight, and, when ALLOW_HOME_KEY_CLICK is on,
 * a toggle for the home, status bar and task keys. The stored minimum weight is read in initView
 * before the base setup runs, so the row tip can show the saved value. A new weight from the
 * dialog is checked against the 0.02 to 50 kg range, saved through TinySet, and its row is
 * refreshed in place. When the toggle is not offered, building the list instead forces the three
 * keys on or off from the stored PDA edition.
 */
package com.brivitro.pdaunity.module.setting.normal;

import android.app.Dialog;
import android.view.View;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.base.fragment.setting.SettingAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.scanui.v1.base.dialog.DialogUtils;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.rfid.sdk.RFIDDevice;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class NormalSettingFragment extends SettingFragment {
    /**
     * Tip value used when no MiniWeightConfig is stored. It is replaced by the saved value in
     * initView and after each successful save.
     */
    private String miniWeight = "0.2";
    private MiniWeightConfig miniWeightConfig;
    /**
     * Inclusive bounds for a new minimum weight. A value equal to either limit passes, because
     * only values strictly below 0.02 or strictly above 50 are rejected.
     */
    public static final Double MINI_WEIGHT = 0.02D;//蓝牙秤最小称重量
    public static final Double MAX_WEIGHT = 50D;//蓝牙秤最大称重量

    @Override
    protected void initView(View root) {
        miniWeightConfig= TinySet.get(MiniWeightConfig.class);
        if (miniWeightConfig!=null) {
            miniWeight = miniWeightConfig.miniWeight;
        }
        // Called after miniWeight is loaded, so any list built during the base setup already shows
        // the stored value.
        super.initView(root);
    }

    @Override
    protected SettingBuilder getSettingConfig() {

        return getSettingBuilder();
    }

    private SettingBuilder getSettingBuilder() {
        SettingBuilder builder = new SettingBuilder()
                .add(new SettingBuilder.Text().setName("音量设置").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text data) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.volume.VolumeSettingActivity").jump();
                        return true;
                    }
                }))
                .add(new SettingBuilder.Text().setName("蓝牙设置").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text data) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity").with("destroy_disconnect", true).jump();
                        return true;
                    }
                }));
        // The RFID entry appears only on devices that report RFID hardware, and this is checked
        // each time the list is built.
        if (RFIDDevice.getInstance().isRFIDDevice()) {
            builder.add(new SettingBuilder.Text().setName("RFID设置").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                @Override
                public boolean onClick(SettingBuilder.Text data) {
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.rfid.RFIDSettingActivity").jump();
                    return true;
                }
            }));
        }
        // The tip shows the weight with a kg suffix, for example 0.2kg by default. The click
        // passes the current value and this row to the dialog helper.
        builder.add(new SettingBuilder.Text().setName("最小蓝牙秤重量").setTip(miniWeight + "kg").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
            @Override
            public boolean onClick(SettingBuilder.Text data) {
                setMinuWeight(miniWeight, data);
                return true;
            }
        }));
        // When the switch is on, the user controls the keys through a toggle seeded from
        // ExpireTime.home_enable. Otherwise the keys are set directly every time the list is
        // built.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ALLOW_HOME_KEY_CLICK)) {
            ExpireTime expireTime = TinySet.get(ExpireTime.class);
            builder.add(new SettingBuilder.Switch()
                        .setCheck(expireTime.home_enable).setName("启用home键和多任务切换键")
                        .setClick(new SettingBuilder.OnClickListener() {
                        @Override
                        public boolean onClick(SettingBuilder.Item item) {
                            if (item instanceof SettingBuilder.Switch) {
                                SettingBuilder.Switch data = (SettingBuilder.Switch) item;
                                boolean isChecked = data.isCheck();
                                // One new value, the inverse of the current state, is applied to
                                // the row, to all three device keys and to ExpireTime, which is
                                // then saved so the choice persists.
                                data.setCheck(!isChecked);
                                PDAScanDrive.getInstance().setKeyHomeEnable(!isChecked);
                                PDAScanDrive.getInstance().setStatusBarEnable(!isChecked);
                                PDAScanDrive.getInstance().setKeyTaskEnable(!isChecked);
                                expireTime.home_enable = !isChecked;
                                TinySet.set(expireTime);
                            }
                            return true;
                        }
                    }));
        } else if (TextUtils.equals(TinySet.get(ExpireTime.class).pdaEdition, "1")) {
            PDAScanDrive.getInstance().setKeyHomeEnable(true);
            PDAScanDrive.getInstance().setStatusBarEnable(true);
            PDAScanDrive.getInstance().setKeyTaskEnable(true);
        } else {
            PDAScanDrive.getInstance().setKeyHomeEnable(false);
            PDAScanDrive.getInstance().setStatusBarEnable(false);
            PDAScanDrive.getInstance().setKeyTaskEnable(false);
        }
        return builder;
    }


    private void setMinuWeight(String weight, SettingBuilder.Text data) {
        Dialog dialog = DialogUtils.showMiniWeightDialog(getContext(), weight, new DialogUtils.OnWeightListener() {
            @Override
            public boolean submit(String weight) {
                // An empty entry is rejected with a prompt and returns false without saving
                // anything.
                if (TextUtils.isEmpty(weight)) {
                    showToast("请输入重量");
                    return false;
                }
                Double newWeight = Double.valueOf(weight);
                // isSmall is true when 0.02 is greater than the entry, for example 0.01. isBigger
                // is true when the entry exceeds 50, for example 50.5. Either case rejects the
                // entry with the range message.
                boolean isSmall = isWeightBigger(MINI_WEIGHT, newWeight);
                boolean isBigger = isWeightBigger(newWeight, MAX_WEIGHT);
                if (isSmall) {
                    showToast("保存失败，重量范围可取0.02kg-50kg");
                    return false;
                }
                if (isBigger) {
                    showToast("保存失败，重量范围可取0.02kg-50kg");
                    return false;
                }
                // The raw input text is stored and shown, not the parsed number, so an entry of
                // "0.50" appears as 0.50kg.
                miniWeightConfig.miniWeight = weight;
                TinySet.set(miniWeightConfig);
                miniWeight = weight;
                // The row is found by its display name, so this name must match the one used when
                // the row was added. notifyItemChanged, with the item as payload, redraws only
                // that position.
                List<SettingBuilder.Item> items = mBuilder.getItems();
                for (int i = 0; i < items.size(); i++) {
                    SettingBuilder.Item item = items.get(i);
                    if (item instanceof SettingBuilder.Text) {
                        SettingBuilder.Text text = (SettingBuilder.Text) item;
                        if ("最小蓝牙秤重量".equals(text.getName())) {
                            text.setTip(miniWeight + "kg");
                            mAdapter.notifyItemChanged(i, text);
                        }
                    }
                }
                showToast("保存成功", PDAToast.Action.SUCCESS);
                return true;
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 比较重量大小
     */
    private boolean isWeightBigger(Double firstValue, Double secondValue) {
        try {
            if (firstValue == null) {
                firstValue = 0d;
            }
            if (secondValue == null) {
                secondValue = 0d;
            }
            if (firstValue.compareTo(secondValue) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
