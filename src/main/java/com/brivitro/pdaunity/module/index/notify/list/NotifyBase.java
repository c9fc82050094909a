/*
 * Base for list rows, wrapping one stored notification message; subclasses supply the view type
 * the adapter uses.
 */
package com.brivitro.pdaunity.module.index.notify.list;

import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public abstract class NotifyBase implements MultiItemEntity {
    public TNotifyMessage data;

    public NotifyBase(TNotifyMessage data) {
        this.data = data;
    }
}
