/*
 * Carries an error code, a message and optional extra data as an unchecked exception that can
 * cross a binder call as a Parcelable. The sender writes message, code, extra data and a stack
 * trace. The Parcel constructor reads them back in that order, so both methods must change
 * together.
 */
package com.solmevia.skyranger.exception;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class IPCException extends RuntimeException implements Parcelable {

    private final int mErrorCode;
    private final String mExtraErrorData;

    public static final Creator<IPCException> CREATOR = new Creator<IPCException>() {
        @Override
        public IPCException createFromParcel(Parcel in) {
            return new IPCException(in);
        }

        @Override
        public IPCException[] newArray(int size) {
            return new IPCException[size];
        }
    };

    /**
     * The stack trace read from the parcel replaces the one captured here. The cause is fixed to
     * none, so getCause returns null and a later initCause throws IllegalStateException.
     */
    public IPCException(Parcel in) {
        super(in.readString());
        this.mErrorCode = in.readInt();
        this.mExtraErrorData = in.readString();
        StackTraceElement[] stackTrace = (StackTraceElement[]) in.readSerializable();
        if (stackTrace != null) {
            setStackTrace(stackTrace);
        }
        initCause(null);
    }

    public IPCException(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
        this.mExtraErrorData = null;
    }

    /**
     * throwable must not be null, since its message is read before the cause is stored.
     */
    public IPCException(int errorCode, Throwable throwable) {
        super(throwable.getMessage(),throwable);
        this.mErrorCode = errorCode;
        this.mExtraErrorData = null;
    }

    public IPCException(int errorCode, String message, String extraErrorData) {
        super(message);
        this.mErrorCode = errorCode;
        this.mExtraErrorData = extraErrorData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getExtraErrorData() {
        return mExtraErrorData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(getMessage());
        dest.writeInt(this.mErrorCode);
        dest.writeString(this.mExtraErrorData);
        // With a cause, the cause's stack trace is sent instead of this exception's own, so the
        // receiver sees where the original failure happened; the cause object itself is not sent.
        if (getCause() != null) {
            dest.writeSerializable(getCause().getStackTrace());
        } else {
            dest.writeSerializable(getStackTrace());
        }
    }
}
