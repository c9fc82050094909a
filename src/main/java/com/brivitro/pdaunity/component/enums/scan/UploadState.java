/*
 * Upload status of a record as codes 0 to 2 with display labels, decoded by valueOf(int).
 */
package com.brivitro.pdaunity.component.enums.scan;

public enum UploadState {
    NOT_UPLOAD(0,"未上传"),
    UPLOADED(1,"已上传"),
    DELETE(2,"已删除");


    private int type;
    private String desc;

    UploadState(int type, String desc){
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public static UploadState valueOf(int type) {
        for (UploadState mType : UploadState.values()) {
            if (mType.type == type) {
                return mType;
            }
        }
        // Unlike ScanType.valueOf, an unknown code such as 3 throws here rather than returning
        // null.
        throw new IllegalArgumentException("未知上传类型");
    }
}
