/*
 * Builds a list of on/off check switches. Subclasses call add(type) for each switch they want; it
 * reads the saved state and whether the switch may be changed from FunctionCheckSwitchManager,
 * then appends a labelled row to the adapter. Tapping a row flips its state unless it is locked,
 * redraws it and saves it with setLocalSwitchState. Some types have side effects:
 * WEIPINHUI_JITX_CHECK inserts or removes the WEIPINHUI_ONLINE_CHECK row directly below it, a few
 * types set needDownLoad, and turning on RECEIVE_USER_CHECK with no recipients configured offers
 * to open the recipient configuration screen.
 */
package com.brivitro.pdaunity.component.support.function.checkswitch;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.DispatchCustomerphone;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public abstract class BaseFunctionCheckSwitchFragment extends ListFragment<FunctionCheckSwitchAdapter> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set to true when WEIPINHUI_JITX_CHECK, WEIPINHUI_ONLINE_CHECK or NO_POINT_CHECK is toggled.
     * Nothing in this class clears it, so one such toggle keeps it true for the rest of the
     * fragment's life; it is public so other code can read it.
     */
    public boolean needDownLoad = false;

    @Override
    protected FunctionCheckSwitchAdapter setupAdapter() {
        return new FunctionCheckSwitchAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Routes row taps to onItemClick below; without this the rows would show but their
        // switches could not be toggled from this screen.
        setOnItemClickListener(this);
    }

    /**
     * Each call appends, so the order of the subclass's calls is the order of the rows. A type
     * with no case here adds no row. Some cases pass true in place of the manager's enable value,
     * so those rows are never locked.
     */
    protected void add(FunctionCheckSwitchType type) {
        boolean enable = FunctionCheckSwitchManager.getInstance().enable(type);
        boolean check = FunctionCheckSwitchManager.getInstance().check(type);
        switch (type) {
            case ELECTRON_PKG:
                add(type, "电子包牌校重", "校验电子包牌是否已被使用", check, enable);
                break;
            case PACKAGE_WRONG_SEND:
                add(type, "建包错发提醒", "建包错发时提醒", check, enable);
                break;
            case EMPTY_PKG:
                add(type, "空包校验", "发包扫描扫到空包时提醒", check, enable);
                break;
            case ELECTRON_BILL:
                add(type, "电子面单校重", "校验电子面单是否已被使用", check, enable);
                break;
            case REAL_NAME:
                add(type, "面单实名校验", "校验电子面单是否已实名", check, enable);
                break;
            case WEIPINHUI_JITX_CHECK:
                // enable is forced to true, so this row can always be toggled whatever the manager
                // reports.
                add(type, "唯品会JITX订单校验", "唯品会JITX订单校验", check, true);
                break;
            case SITE_ARRIVE_PORT_ERROR:
                add(type, "网点进港件错分校验", "网点校验进港件是否错分", check, enable);
                break;
            case CENTER_ARRIVE_PORT_ERROR:
                add(type, "中心进港件错分校验", "中心校验进港件是否错分", check, enable);
                break;
            case STAR_BILL_CHECK:
                add(type, "非星联单拦截", "非星联单拦截", check, true);
                break;
            case NO_POINT_CHECK:
                add(type, "无点件", "收件环节校验", check, enable);
                break;
            case CENTER_OUTBOUND_CHECK:
                add(type, "中心出港件错分校验", "中心校验出港件是否错分", check, enable);
                break;
            case AUTO_SORT_WRONG_BIND_CHECK:
                add(type, "自动分拣空包错绑提醒", "开启后自动分拣环节校验上一个包牌是否空包、校验包牌与格口下一站是否对应", check, enable);
                break;
            case AUTO_SORT_CONTINUE_BIND_CHECK:
                add(type, "自动分拣连续绑包提醒", "自动分拣连续绑包提醒", check, enable);
                break;
            case HAVE_NOT_RECEIVED:
                add(type, "有发无收", "发件时校验是否做过收件", check, enable);
                break;
            case LIMIT_SEND_ACCEPT:
                add(type, "收件-限发校验", "收件时校验单号发往区域是否限发", check, enable);
                break;
            case LIMIT_SEND_SEND:
                add(type, "发件-限发校验", "发件时校验单号发往区域是否限发", check, enable);
                break;
            case LIMIT_SEND_ARRIVE:
                add(type, "到件-限发校验", "到件时校验单号发往区域是否限发", check, enable);
                break;
            case LIMIT_SEND_DISPATCH:
                add(type, "派件-限发校验", "派件时校验单号发往区域是否限发", check, enable);
                break;
            case WEIPINHUI_ONLINE_CHECK:
                add(type, "唯品会JITX订单实时校验", "唯品会JITX订单实时校验", check, true);
                break;
            case SITE_NOT_OWNER:
                add(type, "非本网点面单拦截提醒", "揽收扫描到非本网点面单时拦截提醒", check, enable);
                break;
            case HAS_BIND_RFID:
                add(type, "建包-未绑RFID提醒", "建包扫描、自动分拣未绑RFID提醒", check, enable);
                break;
            case P2P_TIPS:
                add(type, "点对点提醒", "网点版发件、建包、发件称重时点对点提醒", check, enable);
                break;
            case ACCEPT_INTERCEPT_CHECK:
                add(type, "收件-拦截件校验", "收件-拦截件校验", check, enable);
                break;
            case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
                add(type, "收件扫描-同城件提醒", "收件环节校验单号是否是同城件", check, enable);
                break;
            case LOAD_CAR_LOGISTICS_CHECK:
                add(type, "物流车校验", "是否需要强制校验物流车", check, true);
                break;
            case CENTER_SEND_SHOW_CAR_SIGN:
                add(type, "展示车签车挂", "车签不是必须扫描的情况下车签车挂是否展示", check, true);
                break;
            case CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE:
                add(type, "单号栏扫下一站", "是否允许在单号栏扫描下一站", check, true);
                break;
            case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
                add(type, "提示标快特快尊享", "是否校验并提示包裹是标快、特快、尊享", check, enable);
                break;
            case RECEIVE_USER_CHECK:
                add(type, "收件人校验", "提醒非配置收件人(更多-收件人配置)", check, true);
                break;
            case DISPATCH_THREE_CODE_CHECK:
                add(type, "业务员错分提醒", "面单三段码是否与业务员一致", check, true);
                break;
            case CREATE_PACKAGE_CHECK_OWNER:
                add(type, "建包扫描--非本网点面单拦截提醒", "建包时校验是否本网点运单", check, enable);
                break;
            case COMPENSATE_BILL_CHECK:
                add(type, "派件-已赔偿件校验", "扫描时校验单号是否已赔偿", check, true);
                break;
            case ARRIVE_RECORD_CHECK:
                add(type, "本站点无到件记录提醒", "建包时查询本站点是否做了到件扫描", check, true);
                break;
        }
    }

    /**
     * Inserts at a given index instead of appending. Only WEIPINHUI_ONLINE_CHECK is handled; any
     * other type adds nothing. onItemClick uses it to place the online row right after the JITX
     * row.
     */
    protected void add(FunctionCheckSwitchType type, int position) {
        boolean check = FunctionCheckSwitchManager.getInstance().check(type);
        switch (type) {
            case WEIPINHUI_ONLINE_CHECK:
                add(type, "唯品会JITX订单实时校验", "唯品会JITX订单实时校验", check, true, position);
                break;
        }
    }

    public void add(FunctionCheckSwitchType type, String name, String desc, boolean check, boolean enable) {
        getAdapter().addData(new FunctionCheckSwitchItem(type, name, desc, check, enable));
    }

    /**
     * addData with an index shifts the row at that index and every later row down by one.
     */
    private void add(FunctionCheckSwitchType type, String name, String desc, boolean check, boolean enable, int position) {
        getAdapter().addData(position, new FunctionCheckSwitchItem(type, name, desc, check, enable));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // A position with no item yields null; the tap is then ignored.
        FunctionCheckSwitchItem item = this.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // A locked row shows a toast and returns before anything changes, so neither the row nor
        // the saved state is touched.
        if (!item.enable) {
            showToast("该开关已被锁定，无法切换，如有问题请联系总部支持部");
            return;
        }
        // The item is flipped in place and the row redrawn before the state is saved, so the
        // adapter and the manager end up with the same value.
        item.check = !item.check;
        getAdapter().notifyItemChanged(position);
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(item.type, item.check);

        // Turning JITX on inserts the online row below it; turning it off removes the row below
        // it. For example, JITX at 3 puts the online row at 4, and switching JITX off removes row
        // 4. The removal relies on the online row still sitting directly below, where the insert
        // put it.
        if (item.type == FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) {
            if (item.check) {
                add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK, position + 1);
            } else {
                getAdapter().remove(position + 1);
            }
            needDownLoad = true;
        }
        // Toggling either of these types in either direction sets needDownLoad.
        if (item.type == FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK
                || item.type == FunctionCheckSwitchType.NO_POINT_CHECK) {
            needDownLoad = true;
        }
        // This runs only when the switch is turned on. A null or empty recipient list stored in
        // TinySet brings up the dialog; turning the switch off never does.
        if (item.type == FunctionCheckSwitchType.RECEIVE_USER_CHECK && item.check) {
            DispatchCustomerphone phone = TinySet.get(DispatchCustomerphone.class);
            if (phone.list == null || phone.list.size() == 0) {
                showTipDialog();
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must answer. The
     * positive button opens the recipient screen through ZRouter by its class name. The negative
     * button has no listener and only closes the dialog.
     */
    protected void showTipDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("是否立即配置收件人")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.customerphone.CustomerPhoneActivity").jump();
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }
}
