/*
 * Plays short alert sounds for scan and dispatch events by mapping integer codes to raw sound
 * resource names, and plays arbitrary URIs through ExoPlayer. Callers share one instance from
 * getInstance, and init must supply a Context before any sound is played, because both resource
 * lookup and player creation use it. play(int) and playValueForDispatch map two separate code sets
 * onto the same resource names and both hand off to the private play(String). Every sound gets a
 * new player, which is released when its playback ends.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.brivitro.pdaunity.component.log.XLog;

/**
 * 提示音管理器
 *
 */
public class RingManager {
    private static final String TAG = "RingManager";
    /**
     * Codes accepted by play(int); they are numbered separately from the val codes of
     * playValueForDispatch, where ring_express is reached by 30 rather than 71.
     */
    public static final int TYPE_SUCCESS = 9;
    public static final int TYPE_WARNING = 16;
    public static final int TYPE_ADDRESS_CHANGE = 17;//配件更改 新件地址确认


    public static final int TYPE_TIME_EXPRESS = 72;//限时打件待揽件
    public static final int TYPE_EXPRESS = 71;//打件待揽件
    public static final int TYPE_CONFIGE_TEAM = 70;//设置车队信息
    public static final int TYPE_FAST = 69;//快递待揽件
    public static final int TYPE_SAME_CITY = 68;//同城急送订单

    public static final int TYPE_WRONG_SEND_CENTER_OUT_LOCAL = 65;//本地单，中心发出更改安排揽件
    public static final int TYPE_DELIVERY_TO_STORE = 64;//送货入仓

    public static final int TYPE_SAME_DAY = 56;//同天转运
    public static final int TYPE_INSURED_PRICE = 57;//保价录入

    public static final int TYPE_INSURED_PRICE2 = 81;//保价录入2
    public static final int TYPE_INSURED_PRICE3 = 84;//保价录入3

    public static final int TYPE_SCAN_OK = 32;//扫描成功
    public static final int TYPE_DISPATCH_OK = 33;
    public static final int TYPE_SCAN_REPEAT = 34;//扫描重复
    public static final int TYPE_SCAN_REJECTION = 35;//扫描拒收
    public static final int TYPE_BIND_SUCCESS = 36;//绑定成功

    public static final int TYPE_WRONG_SEND = 37;//误发更改网点
    public static final int TYPE_PAY_TO = 38;//凡是未揽派件提示
    public static final int TYPE_COLLECTION = 39;//代收款餐
    public static final int TYPE_YOUXIANSONG = 40;//优先送餐
    public static final int TYPE_VIP = 41;//VIP餐

    public static final int TYPE_VIP2 = 82;//VIP餐2

    public static final int TYPE_PROMISE_TO = 48;//承诺时送
    public static final int TYPE_TOGETHERDISP = 49;//一起分拨

    public static final int TYPE_SIGNBACK = 50;//签单返回餐

    public static final int TYPE_STAR_BILL = 51;//星单1餐

    public static final int TYPE_STAR_BILL2 = 83;//星单1餐2

    public static final int TYPE_STAR_BILL3 = 85;//星单1餐3

    public static final int TYPE_STAR_DISPATCH = 52;//星单分拨餐

    public static final int TYPE_SERVICE_DISPATCH = 53;//服务分拨餐

    public static final int TYPE_NO_POINT = 54;//无积分提示

    public static final int TYPE_NOT_UPLOAD = 55;//快件处于不可上传状态

    public static final int TYPE_SIGN_CONFIRM = 80;

    public static final int TYPE_SERVICE_NOT_DISPATCH = 88;//服务未安排提示

    public static final int TYPE_FAST3 = 86;//快递待揽件3
    public static final int TYPE_EXPRESS3 = 87;//打件待揽件3

    public static final int TYPE_COMPENSATE_BILL = 96; // 补偿款分拨提醒

    public static final int TYPE_PINDUODUO_BILL = 97; // 拼多多提醒

    public static final int TYPE_SPRING_FESTIVAL = 100; // 春节计费节点提醒

    public static final int TYPE_SPRING_FESTIVAL_CALL = 101; // 春节计费呼叫提醒

    /**
     * Plays the same sound that playValueForDispatch falls back to for unknown values, but here it
     * must be requested explicitly, since play(int) plays nothing for an unknown type.
     */
    public static final int TYPE_VALUE_DEFAULT = 73;//无法识别的提示音

    public static final int TYPE_TEL_CONTACT = 102; //运单联系补传

    public static final int TYPE_DOUYIN_BILL = 98; // 抖音提醒

    public static final int TYPE_DOUYIN_TIP = 99; // 抖音提示内容

    public static final int TYPE_SCHEDULED_DELIVERY = 89;//计划揽件提示

    /**
     * Null until init is called; used for resource lookup and for building both kinds of player.
     */
    private Context mContext;
    /**
     * Shared by all callers, so init and setVolume affect every user of the manager.
     */
    private static RingManager mInstance;

    /**
     * Passed as both the left and right volume to MediaPlayer, whose scale runs from 0.0 (silent)
     * to 1.0 (full).
     */
    private float volume = 1;

    /**
     * The instance is created lazily on the first call.
     */
    public static RingManager getInstance() {
        if (mInstance == null) {
            mInstance = new RingManager();
        }
        return mInstance;
    }

    /**
     * Must run before play or playResource, both of which dereference the stored context.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 根据类型播放声音
     *
     * @return 是否匹配到对应的提示音
     */
    public boolean play(int type) {
        // A matched case returns true as soon as playback is requested, even if the resource is
        // missing or playback fails; for example, play(34) plays ring_scan_repeat and returns
        // true.
        switch (type) {
            case TYPE_WRONG_SEND_CENTER_OUT_LOCAL:
                play("ring_wrong_send_center_out_local");
                return true;
            case TYPE_DELIVERY_TO_STORE:
                play("ring_delivery_to_store");
                return true;
            case TYPE_FAST:
                play("ring_fast");
                return true;
            case TYPE_EXPRESS:
                play("ring_express");
                return true;
            case TYPE_SAME_CITY:
                play("ring_same_city");
                return true;
            case TYPE_CONFIGE_TEAM:
                play("ring_confige_team");
                return true;
            case TYPE_TIME_EXPRESS:
                play("ring_time_express");
                return true;
            case TYPE_VALUE_DEFAULT:
                play("ring_value_default");
                return true;
            case TYPE_NO_POINT:
                play("ring_no_point");
                return true;
            case TYPE_INSURED_PRICE:
                play("ring_insured_price");
                return true;
            case TYPE_INSURED_PRICE2:
                play("ring_insured_price2");
                return true;
            case TYPE_INSURED_PRICE3:
                play("ring_insured_price3");
                return true;
            case TYPE_SAME_DAY:
                play("ring_same_day");
                return true;
            case TYPE_WARNING://警告
                play("ring_warning");
                return true;
            case TYPE_SCAN_OK:
                play("ring_scan_ok");
                return true;
            case TYPE_DISPATCH_OK:
                play("ring_dispatch");
                return true;
            case TYPE_SCAN_REPEAT:
                play("ring_scan_repeat");
                return true;
            case TYPE_SCAN_REJECTION:
                play("ring_scan_rejection");
                return true;
            case TYPE_BIND_SUCCESS:
                play("ring_bind_success");
                return true;
            case TYPE_WRONG_SEND:
                play("ring_wrong_send");
                return true;
            case TYPE_PAY_TO:
                play("ring_pay_to");
                return true;
            case TYPE_COLLECTION:
                play("ring_collection");
                return true;
            case TYPE_YOUXIANSONG:
                play("ring_youxiansong");
                return true;
            case TYPE_VIP:
                play("ring_vip");
                return true;
            case TYPE_VIP2:
                play("ring_vip2");
                return true;
            case TYPE_PROMISE_TO:
                play("ring_promiseto");
                return true;
            case TYPE_TOGETHERDISP:
                play("ring_togetherdisp");
                return true;
            case TYPE_SIGNBACK:
                play("ring_signback");
                return true;
            case TYPE_STAR_BILL:
                play("ring_star_bill");
                return true;
            case TYPE_STAR_BILL2:
                play("ring_star_bill2");
                return true;
            case TYPE_STAR_BILL3:
                play("ring_star_bill3");
                return true;
            case TYPE_STAR_DISPATCH:
                play("ring_star_dispatch");
                return true;
            case TYPE_SERVICE_DISPATCH:
                play("ring_service_dispatch");
                return true;
            case TYPE_NOT_UPLOAD:
                // The resource name breaks the ring_ prefix pattern, so renaming the raw file must
                // keep this exact name.
                play("notupload");
                return true;
            case TYPE_ADDRESS_CHANGE://配件更改 新件地址确认
                play("ring_address_change");
                return true;
            case TYPE_SUCCESS:
                play("ring_success");
                return true;
            case TYPE_SIGN_CONFIRM:
                play("ring_sign_confirm");
                return true;
            case TYPE_SERVICE_NOT_DISPATCH:
                play("ring_service_not_dispatch");
                return true;
            case TYPE_FAST3:
                play("ring_fast3");
                return true;
            case TYPE_EXPRESS3:
                play("ring_express3");
                return true;
            case TYPE_SCHEDULED_DELIVERY:
                play("ring_scheduled_delivery");
                return true;
            case TYPE_COMPENSATE_BILL:
                play("ring_compensate_bill");
                return true;
            case TYPE_PINDUODUO_BILL:
                play("ring_pinduoduo");
                return true;
            case TYPE_DOUYIN_BILL:
                play("ring_douyin");
                return true;
            case TYPE_DOUYIN_TIP:
                play("ring_douyin_tip");
                return true;
            case TYPE_SPRING_FESTIVAL:
                play("ring_spring_festival");
                return true;
            case TYPE_SPRING_FESTIVAL_CALL:
                play("ring_spring_festival_call");
                return true;
            case TYPE_TEL_CONTACT:
                play("ring_tel_contact");
                return true;
        }
        // Unknown types play nothing here, unlike playValueForDispatch, which still sounds a
        // default.
        return false;

    }

    /**
     * 扫描分拨类型的 val 来匹配 提示音
     *
     * @param val 状态码
     * @return true查询到了对应的提示音 false没有查询到（播放默认提示音）
     */
    public boolean playValueForDispatch(int val) {
        // A false result still plays a sound: val 4 matches no case, so ring_value_default is
        // played and false is returned.
        switch (val) {
            case 30:
                play("ring_express");//打件待揽件
                return true;
            case 29:
                play("ring_fast");//快递待揽件
                return true;
            case 22:
                play("ring_same_day");//同天转运
                return true;
            case 31:
                // Shares its sound with TYPE_SIGN_CONFIRM (80) in play(int).
                play("ring_sign_confirm");//电商件分拨
                return true;
            case 1:
                play("ring_pay_to");//凡是未揽派件提示
                return true;
            case 5:
                play("ring_youxiansong");//优先送提示音
                return true;
            case 6:
                play("ring_vip");//vip餐
                return true;
            case 2:
                play("ring_collection");//提示音（几单代收）
                return true;
            case 7:
                play("ring_address_change");//配件更改 新件地址确认
                return true;
            case 11:
                play("ring_time_express");//限时揽件待揽件
                return true;
            case 18:
                play("ring_insured_price");//保价录入
                return true;
            case 10:
                play("ring_signback");//签单返回餐
                return true;
            case 3:
                play("ring_scan_rejection");//拒收提示音
                return true;
            case 19:
                play("ring_togetherdisp");//一件多收分拨提示音
                return true;
            case 23:
                play("ring_delivery_to_store");//送货入仓提示音
                return true;
            default:
                play("ring_value_default");//错误参数
                return false;
        }

    }

    /**
     * The value is not range-checked and only affects sounds started later through play(String);
     * playResource ignores it.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * 播放音频
     */
    private void play(final String name) {
        try {
            // An unknown name gives 0; that case ends either in a null player or in an exception
            // caught below, so a missing sound is silent.
            int nameId = mContext.getResources().getIdentifier(name, "raw",
                    mContext.getPackageName());

            // create also prepares the player, which is why start can follow without a separate
            // prepare.
            final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, nameId);

            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.setVolume(volume, volume);

            mediaPlayer.start();

            // Each call owns a separate player, so overlapping calls play at the same time, and
            // each player frees itself here when its sound finishes.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    Log.e(TAG, "播放完成" + name);
                    player.release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    Log.e(TAG, "播放错误:" + what);
                    // Returning false makes MediaPlayer call the completion listener next, so a
                    // player that errors is still released there.
                    return false;
                }
            });

        } catch (Exception e) {
            // Failures are only printed; play(int) has already decided to return true.
            e.printStackTrace();
        }
    }

    /**
     * address is parsed as a URI by MediaItem.fromUri; a new ExoPlayer is built for every call.
     */
    public void playResource(String address) {
        final SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(mContext).build();
        // The listener is registered before prepare so that the end-of-playback or error
        // transition is not missed.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Ended, or back to idle after an error: free the player.
                if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                    exoPlayer.release();
                }
            }
        });
        XLog.d(TAG,"address=" + address);
        MediaItem mediaItem = MediaItem.fromUri(address);
        exoPlayer.setMediaItem(mediaItem);
        // prepare starts loading and play sets the player to start as soon as it is ready, so the
        // call returns before any sound is heard.
        exoPlayer.prepare();
        exoPlayer.play();
    }
}
