/*
 * Shows received push messages as a scrolling list of text blocks for debugging. When the view is
 * created, it renders every message already cached by the push message manager. While the fragment
 * is resumed, a listener is registered so that getItem formats each newly arriving message and
 * inserts it at the top. The listener is removed in onPause, so no live inserts happen while the
 * fragment is paused.
 */
package com.brivitro.pdaunity.module.setting.devtools.jpush;

import android.util.Log;
import android.view.View;

import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.pdaunity.base.fragment.simple.list.SimpleListAdapter;
import com.brivitro.pdaunity.base.fragment.simple.list.SimpleListFragment;
import com.brivitro.pdaunity.component.jpush.JPushBaseMessage;
import com.brivitro.pdaunity.component.jpush.JPushMessageManager;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：极光推送监控 Fragment
 */
public class JPushMessageDebugFragment extends SimpleListFragment {

	@Override
	protected void initView(View view) {
		super.initView(view);

		List<String> mItems = new ArrayList<>();
		// Items keep the cache's iteration order, and live messages are later inserted at index 0,
		// above them.
		for (JPushBaseMessage temp : JPushMessageManager.getInstance().getCache()) {
			mItems.add(getItem(temp));
		}
		getAdapter().setNewData(mItems);
	}

	public String getItem(JPushBaseMessage message) {
		StringBuilder builder = new StringBuilder();

		builder.append("消息类型：");
		builder.append(message.type.name);
		builder.append("\r\n");

		// Only CUSTOM messages add the content, ID and content-type lines. The cast relies on such
		// messages carrying a PushNotificationMessage; otherwise it throws ClassCastException.
		if (message.type == JPushBaseMessage.Type.CUSTOM) {
			PushNotificationMessage temp = (PushNotificationMessage) message.message;
			builder.append("消息内容：");
			builder.append("\r\n");
			builder.append(temp.notificationContent);
			builder.append("\r\n");
			builder.append("MessageID：");
			builder.append("\r\n");
			builder.append(temp.msgId);
			builder.append("\r\n");
			builder.append("ContentType：");
			builder.append("\r\n");
			builder.append(temp.notificationType);
			builder.append("\r\n");
		}

		builder.append("接收时间：");
		builder.append(DateUtils.getSpecYmdHms(message.time));
		builder.append("\r\n");

		return builder.toString();
	}

	JPushMessageManager.OnPushMessageListener mOnPushMessageListener = new JPushMessageManager.OnPushMessageListener() {
		@Override
		public void onMessage(final JPushBaseMessage baseMessage, final PushMessage pushMessage) {

			Log.d(TAG, "收到onMessage");

			// The adapter insert and the scroll are deferred through post rather than run inside
			// the callback. The pushMessage argument is not used.
			post(new Runnable() {
				@Override
				public void run() {
					getAdapter().addData(0, getItem(baseMessage));
					getRecyclerView().smoothScrollToPosition(0);
				}
			});
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		JPushMessageManager.getInstance().addPushMessageListener(mOnPushMessageListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushMessageManager.getInstance().removePushMessageListener(mOnPushMessageListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
