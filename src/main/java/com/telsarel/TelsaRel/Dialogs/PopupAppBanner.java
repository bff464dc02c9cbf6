/*
 * Shows a promotional image as a full-screen bottom sheet that opens fully expanded, and reports a
 * tap on the image or on the cross through the callback. All setup happens in the constructor:
 * window sizing, backdrop, view binding and the show listener. Picasso loads the image from
 * AppConfig's thumbnail base URL plus strPromoLink, and the image is sized from the screen width.
 * A loader stays visible until loading succeeds, and onShow forces the sheet to expanded and skips
 * the collapsed state.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

public class PopupAppBanner extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {


    /**
     * The relative image path appended to the thumbnail base URL, and a color string for the
     * container background.
     */
    private String strPromoLink, strBgColor;

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public PopupAppBanner(@NonNull Context context, String strPromoLink, String strBgColor, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);

        // Called before setContentView because window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_popoup_banner);

        // Stretches the window over the whole screen so the backdrop set below covers all of it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // translucent dark backdrop instead of the cleared dim
        getWindow().setBackgroundDrawable(new ColorDrawable(0x9E020202));

        this.strPromoLink = strPromoLink;
        this.strBgColor = strBgColor;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
        // onShow opens the sheet expanded
        setOnShowListener(this);

        // The fields are assigned first because bindViews reads strBgColor and strPromoLink.
        bindViews();
    }

    private void bindViews() {

        final RelativeLayout rlContainer = findViewById(R.id.dialogue_popup_rl_cntnr);
        ImageView imvPromotion = findViewById(R.id.dialogue_popup_imv_promotion);
        ImageView imvCross = findViewById(R.id.dialogue_popup_imv_cross);
        final ProgressBar pbLoader = findViewById(R.id.dialogue_popup_pb_loader);

        try {
            // Color.parseColor throws on a string it cannot read; the error is logged and the
            // container keeps its layout background.
            rlContainer.setBackgroundColor(Color.parseColor(strBgColor));
        }
        catch (Exception e) {
            e.printStackTrace();
        }



        ViewGroup.LayoutParams lpBanner = imvPromotion.getLayoutParams();
        // Height is one and a half times the screen width, so a screen 1080 pixels wide gives a
        // banner 1620 pixels tall.
        lpBanner.height = (int)((double)AppConfig.getInstance().deviceScreenWidth * 1.5);
        imvPromotion.setLayoutParams(lpBanner);


        // load image from url form backend
        String strBaseUrlThumbs=AppConfig.getInstance().getBaseUrlThumbs();
        try {
            // The placeholder shows while the image loads, and the loader is hidden only in
            // onSuccess.
            Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + strPromoLink)
                    .placeholder(R.drawable.icn_category).into(imvPromotion, new Callback() {
                @Override
                public void onSuccess() {

                    pbLoader.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        imvPromotion.setOnClickListener(this);
        imvCross.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // A tap on the banner counts as the positive choice; what to do with the promotion is
            // left to the callback.
            case R.id.dialogue_popup_imv_promotion:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
                break;

            case R.id.dialogue_popup_imv_cross:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;
        }

    }


    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        Log.d("chkBtmdlg","onShow");
        // Looks up the Material library's sheet container by its id so its behavior can be driven
        // each time the dialog is shown.
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        // With the collapsed state skipped, dragging the sheet down hides it instead of stopping
        // at a peek height.
        BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
    }

}
