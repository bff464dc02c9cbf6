/*
 * The constructor only stores the image paths and the starting index under a full-screen theme.
 * onCreate builds a ViewPager whose adapter creates one ImageView per page on demand, loads it
 * with Picasso and removes it when the pager lets it go.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.ArrayList;

/**
 * Full-screen preview of the merchant's menu images (paths on the image base URL), one per page,
 * opening on the tapped one. The cross closes it.
 */
public class ImagePreviewDialog extends Dialog {

    private final ArrayList<String> imagePaths;
    private final int currentPosition;

    public ImagePreviewDialog(@NonNull Context context, ArrayList<String> imagePaths, int currentPosition) {
        // The full-screen theme without a title bar covers the whole display.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imagePaths = imagePaths;
        this.currentPosition = currentPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_image_preview);

        ViewPager viewPager = findViewById(R.id.dlg_image_preview_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the list size; an empty list shows no pages.
                return imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity works because instantiateItem returns the ImageView itself as the page
                // key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                // The URL is the shared image base followed by the stored path. If a load fails,
                // the banner placeholder is shown instead.
                Picasso.get().load(AppConfig.getInstance().getBaseUrlImage() + imagePaths.get(position))
                        .error(R.drawable.icn_plceholder_banner).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added, so pages outside the pager's
                // kept range leave the container.
                container.removeView((View) object);
            }
        });
        // Set after the adapter exists. ViewPager clamps an index outside 0 to size minus 1 into
        // range.
        viewPager.setCurrentItem(currentPosition);

        findViewById(R.id.dlg_image_preview_imv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
