/*
 * Loads images into views through Glide, and does nothing when the view is null. getClipBitmap
 * reads a file twice: first for its bounds only, then for the pixels with a power-of-two sample
 * size.
 */
package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class BitmapUtil {

    public static void displayImage(String url, ImageView imageView, Context context) {
        if (imageView != null) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void displayImage(int drawableRes, ImageView imageView, Context context) {
        if (imageView != null) {
            Glide.with(context).load(drawableRes).into(imageView);
        }
    }

    /** Loads a still image or a GIF; placeholder is a drawable id, or -1 for none. */
    public static void displayImageGifSTL(String url, ImageView imageView, int placeholder, Context context) {
        if (imageView != null) {
            // -1 becomes 0, which is never a valid resource id.
            Glide.with(context).load(url).placeholder(placeholder == -1 ? 0 : placeholder).into(imageView);
        }
    }

    /** 读取图片，长边缩到 1280 以内；读不出返回 null */
    public static Bitmap getClipBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 4000×3000 needs halving twice (2000, then 1000), so inSampleSize is 4 and the
        // result is 1000×750. An unreadable file leaves outWidth and outHeight at -1, and the
        // second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
