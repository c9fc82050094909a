/*
 * Holds one listed bill with its ids and a selection flag. clone returns a field-by-field shallow
 * copy, so the copy keeps the same billCode String reference.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.list;

public class AbnormalWarningItem implements Cloneable {
    public long id;
    public String billCode;//快递单号
    public String sendUserCode;
    public long recBziUserId;
    public long preSiteId;

    public boolean select;// 是否被选择

    @Override
    public AbnormalWarningItem clone() {
        // Stays null only if super.clone throws, which Object.clone does not do for a class
        // implementing Cloneable.
        AbnormalWarningItem copy = null;
        try {
            copy = (AbnormalWarningItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
