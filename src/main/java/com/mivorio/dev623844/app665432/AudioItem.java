/*
 * Parcelable that carries no state. writeToParcel writes nothing, and CREATOR builds a new empty
 * AudioItem for every read.
 */
package com.mivorio.dev623844.app665432;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
        public final static Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
                public Object createFromParcel(Parcel in) {
                        return new AudioItem();
                }

                public Object[] newArray(int size) {
                        return new AudioItem[size];
                }
        };

        public final int describeContents() {
                return 0;
        }

        public final void writeToParcel(Parcel out, int flags) {
        }

        private AudioItem() {
        }

}
