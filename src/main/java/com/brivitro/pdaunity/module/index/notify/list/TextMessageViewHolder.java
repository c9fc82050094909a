/*
 * Binds text notification rows to the item_notify_text layout and shows the message title,
 * prefixed in red by its bracketed type name when the type code is known.
 */
package com.brivitro.pdaunity.module.index.notify.list;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.brivitro.pdaunity.component.enums.NotifyMessageType;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class TextMessageViewHolder extends NoticeViewHolderBase<TextMessage> {

    public TextMessageViewHolder(NotifyAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMessageLayoutId() {
        return R.layout.item_notify_text;
    }

    @Override
    public void onCreate(BaseViewHolder holder, TextMessage item) {
        displayMessage(holder, item);
    }

    private void displayMessage(BaseViewHolder holder, TextMessage item) {
        // When typeOf gives null, the row shows the bare title.
        NotifyMessageType notifyMessageType = NotifyMessageType.typeOf(item.data.getMsgType());
        if (notifyMessageType != null) {
            StringBuffer messageTitle = new StringBuffer();
            messageTitle.append("[");
            messageTitle.append(notifyMessageType.getName());
            messageTitle.append("]");
            // The length after the closing bracket marks where the red ends: for a type name of 2
            // characters the prefix spans indices 0 to 4, so only the bracketed name is colored.
            int last = messageTitle.length();
            messageTitle.append(item.data.getTitle());
            Spannable builder = new SpannableString(messageTitle);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
            // of the prefix.
            builder.setSpan(foregroundColorSpan, 0, last, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.txt_msg, builder);
        } else {
            holder.setText(R.id.txt_msg, item.data.getTitle());
        }
    }
}
