/*
 * Carries a caller's package name, process name, uid and pid across process boundaries as a
 * Parcelable. Fields are filled through chained setters and written in a fixed order that the
 * Parcel constructor reads back.
 */
package com.solmevia.skyranger.core.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class CallerData implements Parcelable {
    /**
     * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CallerData> CREATOR = new Parcelable.Creator<CallerData>() {
        @Override
        public CallerData createFromParcel(Parcel in) {
            return new CallerData(in);
        }

        @Override
        public CallerData[] newArray(int size) {
            return new CallerData[size];
        }
    };

    private String packageName;
    private String processName;
    private int uid;
    private int pid;

    public CallerData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two strings, then uid, then
     * pid. Changing either side alone shifts every later value.
     */
    public CallerData(Parcel in) {
        this.packageName = in.readString();
        this.processName = in.readString();
        this.uid = in.readInt();
        this.pid = in.readInt();
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Each setter returns this, so an instance can be built in one chain such as new
     * CallerData().setUid(1000).setPid(42).
     */
    public CallerData setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }


    public CallerData setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public CallerData setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public CallerData setUid(int uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String toString() {
        return "CallerData{" +
                "packageName='" + packageName + '\'' +
                ", processName='" + processName + '\'' +
                ", uid=" + uid +
                ", pid=" + pid +
                '}';
    }

    /**
     * Zero means no special objects such as file descriptors are flagged in the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.processName);
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
    }

}
