package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads a drawable of the app into an image view through Picasso. */
public class Constant {

    private static Constant ourInstance;

    public static Constant getInstance() {
        if (ourInstance == null) {
            ourInstance = new Constant();
        }
        return ourInstance;
    }

    public void loadImagePicasso(Context context, int resId, ImageView imageView) {
        Picasso.get().load(resId).into(imageView);
    }
}
