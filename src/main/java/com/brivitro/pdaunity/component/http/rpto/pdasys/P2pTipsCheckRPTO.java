/*
 * A limit flag plus copywriting text, held behind accessors.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class P2pTipsCheckRPTO {
    private boolean isLimit;
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    /**
     * The boolean accessors isLimit and setLimit name the bean property limit, not isLimit.
     */
    public boolean isLimit() {
        return isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }
}
