/*
 * Carries a home section's id, name and title, and can be passed through a Parcel.
 */
package com.caltavex.guobao.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页商品栏目
 */
public class GoodsSpecialBean implements Parcelable {

    public int id;
    public String name;
    public String title;

    public GoodsSpecialBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, int id then String name, so any new
     * field must go in at the same place in both methods.
     */
    protected GoodsSpecialBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<GoodsSpecialBean> CREATOR = new Creator<GoodsSpecialBean>() {
        @Override
        public GoodsSpecialBean createFromParcel(Parcel in) {
            return new GoodsSpecialBean(in);
        }

        @Override
        public GoodsSpecialBean[] newArray(int size) {
            return new GoodsSpecialBean[size];
        }
    };
}
