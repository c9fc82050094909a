/*
 * Holder for one reminder point row. Its service point code links it to label rows, flow and
 * priority decide which point applies, and the text fields describe the toast, popup and voice
 * prompts. The full constructor takes every field in declaration order, while findInfoByCode fills
 * only the display fields through setters.
 */
package com.brivitro.db.addedservice.remindpoint;

public class TRemindPointInfo {
    private Long _id;
    /**
     * deleteRepeat keeps one row per code and drops rows where it is null.
     */
    private String servicePointCode;
    private String templateCode;
    /**
     * findInfoByCode prefers the largest value, while findPriority in the label table takes the
     * minimum per code.
     */
    private Integer priority;
    /**
     * Matched against the flow argument of findInfoByCode; a point stored for another flow is
     * never returned there.
     */
    private String flow;
    private String toastContext;
    private String label;
    /**
     * Held as text and separate from the numeric priority; the ordering in findInfoByCode does not
     * use it.
     */
    private String innerPriority;
    private String voiceTips;
    /**
     * Not among the columns findInfoByCode reads, so it stays null on objects that method returns.
     */
    private String voiceDocuments;
    private String popupContext;
    private String popupTitle;
    /**
     * Filled from popup_buttons as one string; findInfoByCode does not split or parse it.
     */
    private String popupButtons;
    /**
     * tip_mode and voice_mode are copied as raw text from positions 5 and 6 of the findInfoByCode
     * select.
     */
    private String tipMode;
    private String voiceMode;

    /**
     * Arguments follow field order; priority is boxed, so null can be passed for it.
     */
    public TRemindPointInfo(Long _id, String servicePointCode, String templateCode, Integer priority, String flow, String toastContext, String label, String innerPriority, String voiceTips, String voiceDocuments, String popupContext, String popupTitle, String popupButtons, String tipMode, String voiceMode) {
        this._id = _id;
        this.servicePointCode = servicePointCode;
        this.templateCode = templateCode;
        this.priority = priority;
        this.flow = flow;
        this.toastContext = toastContext;
        this.label = label;
        this.innerPriority = innerPriority;
        this.voiceTips = voiceTips;
        this.voiceDocuments = voiceDocuments;
        this.popupContext = popupContext;
        this.popupTitle = popupTitle;
        this.popupButtons = popupButtons;
        this.tipMode = tipMode;
        this.voiceMode = voiceMode;
    }

    public TRemindPointInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getServicePointCode() {
        return servicePointCode;
    }

    public void setServicePointCode(String servicePointCode) {
        this.servicePointCode = servicePointCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * May return null, since the field is boxed and findInfoByCode never sets it.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getToastContext() {
        return toastContext;
    }

    public void setToastContext(String toastContext) {
        this.toastContext = toastContext;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInnerPriority() {
        return innerPriority;
    }

    public void setInnerPriority(String innerPriority) {
        this.innerPriority = innerPriority;
    }

    public String getVoiceTips() {
        return voiceTips;
    }

    public void setVoiceTips(String voiceTips) {
        this.voiceTips = voiceTips;
    }

    public String getVoiceDocuments() {
        return voiceDocuments;
    }

    public void setVoiceDocuments(String voiceDocuments) {
        this.voiceDocuments = voiceDocuments;
    }

    public String getPopupContext() {
        return popupContext;
    }

    public void setPopupContext(String popupContext) {
        this.popupContext = popupContext;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPopupButtons() {
        return popupButtons;
    }

    public void setPopupButtons(String popupButtons) {
        this.popupButtons = popupButtons;
    }

    public String getTipMode() {
        return tipMode;
    }

    public void setTipMode(String tipMode) {
        this.tipMode = tipMode;
    }

    public String getVoiceMode() {
        return voiceMode;
    }

    public void setVoiceMode(String voiceMode) {
        this.voiceMode = voiceMode;
    }
}
