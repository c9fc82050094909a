/*
 * Turns the JSON text carried in a push into a PushMessage by reading its numeric type and parsing
 * its data field into the payload class that the type selects. Empty text, text that parses to no
 * object, or any parsing error gives null.
 */
package com.brivitro.pdaunity.component.jpush;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.jpush.message.DeviceStateMessage;
import com.brivitro.pdaunity.component.jpush.message.FunctionSwitchMessage;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class JPushMessageFactory {

    private static final String TAG = "msg";

    /**
     * 解析原始消息
     *
     * @param json
     * @return 解析后的消息
     */
    public static PushMessage parse(String json) {
        if (TextUtils.isEmpty(json)) {
            XLog.e(TAG, "消息不能为空");
            return null;
        }

        PushMessage msg = new PushMessage();
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject == null) {
                XLog.e(TAG, "消息解析失败");
                return null;
            }
            // If "type" is missing, getInteger returns null and the unboxing throws. The catch
            // below then returns null, so callers never get a message whose data was never
            // filled in.
            int type = jsonObject.getInteger("type");
            String data = jsonObject.getString("data");
            msg.type = type;
            // Type 1 gives a FunctionSwitchMessage, and types 2 and 3 give a DeviceStateMessage.
            // Any other type, for example 5, is logged, and the message is still returned with its
            // type set and data never assigned.
            switch (type) {
                case 1:
                    msg.data = JSON.parseObject(data, FunctionSwitchMessage.class);
                    break;
                case 2:
                case 3:
                    msg.data = JSON.parseObject(data, DeviceStateMessage.class);
                    break;
                default:
                    XLog.e(TAG, "无法解析此类型消息 type = " + type);
                    break;
            }
        } catch (Exception e) {
            XLog.e(TAG, "push消息解析异常");
            e.printStackTrace();
            return null;
        }
        return msg;
    }
}
