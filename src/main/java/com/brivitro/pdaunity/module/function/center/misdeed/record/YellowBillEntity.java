/*
 * List item wrapping one stored yellow bill. Every instance reports TYPE_DATA, the only type the
 * record adapter registers.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class YellowBillEntity implements MultiItemEntity {
    public static final int TYPE_DATA = 1;
    public TYellowBill yellowBill;

    @Override
    public int getItemType() {
        return TYPE_DATA;
    }
}
