/*
 * Shipping address that moves between screens as a Parcelable, as in MeAddressActivity's result
 * intent.
 */
package com.soltalia.loginmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressBean implements Parcelable {

    public int id;
    public String name;
    public String tel;
    public String province;
    public String city;
    public String area;
    public String address;

    public AddressBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tel = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable lookups need this public static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
