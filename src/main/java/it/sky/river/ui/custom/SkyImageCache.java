package it.sky.river.ui.custom;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sky.river.RiverApplication;

public final class SkyImageCache {

    private static Picasso sPicasso;

    private SkyImageCache() {
    }

    public static void init() {
        sPicasso = new Picasso.Builder(RiverApplication.getInstance()).build();
    }

    public static Picasso getPicasso() {
        return sPicasso;
    }

    public static void loadImage(ImageView imageView, String url) {
        sPicasso.load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, Callback callback) {
        sPicasso.load(url).into(imageView, callback);
    }
}
