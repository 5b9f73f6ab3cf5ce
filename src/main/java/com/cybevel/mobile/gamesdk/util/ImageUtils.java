/*
 * Loads images bundled in the app's assets, either as a plain Bitmap or as a NinePatchDrawable
 * built from the bitmap's nine-patch chunk. Both methods open the named asset and decode it with
 * BitmapFactory. When the asset is missing or cannot be decoded they return null instead of
 * throwing.
 */
package com.cybevel.mobile.gamesdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 获取图片工具类
 */
public class ImageUtils {

    public static Bitmap getImageFromAssetsFile(Context context, String filename) {
        Bitmap bitmap = null;
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream inputStream = assets.open(filename);
            // decodeStream returns null for data it cannot decode, so a null result can mean an
            // undecodable file as well as a missing one.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取.9图
     */
    public static NinePatchDrawable getNineImageFromAssetsFile(Context context, String filename) {
        // Stays null when the asset is missing, does not decode to a bitmap or carries no
        // nine-patch chunk.
        NinePatchDrawable ninePatchDrawable = null;
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream inputStream = assets.open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                if (NinePatch.isNinePatchChunk(chunk)) {
                    // The empty Rect gives the drawable zero padding, and no source name is
                    // recorded.
                    ninePatchDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                }
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ninePatchDrawable;
    }
}
