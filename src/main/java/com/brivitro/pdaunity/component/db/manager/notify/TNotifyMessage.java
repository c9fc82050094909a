/*
 * Plain mutable holder for one notification message: a Long _id beside a separate string id, a
 * title, origin and author fields, an int msgType, a read flag and three Long timestamps, with
 * getters and setters only.
 */
package com.brivitro.pdaunity.component.db.manager.notify;

/**
 * 通知消息
 */
public class TNotifyMessage {

    private Long _id;
    private String id;
    private String title;
    private Long orgTime;
    private String msgFrom;
    private String author;
    /**
     * Primitive int; NotifyMessageType.typeOf maps it to a constant, so 1 gives OA and any value
     * with no matching constant gives null.
     */
    private int msgType;
    /**
     * Boxed Boolean, so it can be true, false or null; a caller that unboxes getRead() must handle
     * null first.
     */
    private Boolean read;
    private Long createTime;
    private Long readTime;

    /**
     * Ten arguments in field order; orgTime, createTime and readTime are all Long, so passing them
     * in the wrong order compiles silently.
     */
    public TNotifyMessage(Long _id, String id, String title, Long orgTime, String msgFrom, String author, int msgType, Boolean read, Long createTime, Long readTime) {
        this._id = _id;
        this.id = id;
        this.title = title;
        this.orgTime = orgTime;
        this.msgFrom = msgFrom;
        this.author = author;
        this.msgType = msgType;
        this.read = read;
        this.createTime = createTime;
        this.readTime = readTime;
    }

    public TNotifyMessage() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getOrgTime() {
        return orgTime;
    }

    public void setOrgTime(Long orgTime) {
        this.orgTime = orgTime;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }
}
