// Stand-in for the Newland UHF SDK's tag record (device-only SDK): the EPC of one tag read.
package com.nlscan.android.uhf;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo implements Parcelable {

    public byte[] EpcId;

    public TagInfo(byte[] epcId) {
        EpcId = epcId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(EpcId);
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in.createByteArray());
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
