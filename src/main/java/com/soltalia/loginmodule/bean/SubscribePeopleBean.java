/*
 * Person with a name and card number, listed by SubscribePeopleDialog and handed back on
 * selection. It is Parcelable so it can pass between screens.
 */
package com.soltalia.loginmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实名认证的订购人
 */
public class SubscribePeopleBean implements Parcelable {

    public int id;
    public String name;
    public String card;

    public SubscribePeopleBean() {
    }

    /**
     * Reads in the same order as writeToParcel writes: id, name, card.
     */
    protected SubscribePeopleBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        card = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(card);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to recreate the object and arrays of it.
     */
    public static final Creator<SubscribePeopleBean> CREATOR = new Creator<SubscribePeopleBean>() {
        @Override
        public SubscribePeopleBean createFromParcel(Parcel in) {
            return new SubscribePeopleBean(in);
        }

        @Override
        public SubscribePeopleBean[] newArray(int size) {
            return new SubscribePeopleBean[size];
        }
    };
}
