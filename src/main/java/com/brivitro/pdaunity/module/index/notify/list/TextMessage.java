/*
 * Text notification row whose view type 1 matches the type NotifyAdapter registers
 * TextMessageViewHolder under.
 */
package com.brivitro.pdaunity.module.index.notify.list;

import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;

public class TextMessage extends NotifyBase {

    public TextMessage(TNotifyMessage data) {
        super(data);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
