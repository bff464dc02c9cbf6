/*
 * Bottom-sheet dialog shown after a successful Qatar subscription, sized to fill the window, with
 * a close button and two social-page links. Closing goes to home when AppConfig.isComingFromHome
 * is set, and otherwise to the interest screen in sign-up mode. The context is cast to
 * MainActivity or IntroActivity respectively, so it must be the matching activity.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

public class QatarSubscriptionSuccessDialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    Context context;

    public QatarSubscriptionSuccessDialog(@NonNull Context context) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);

        this.context = context;
        // requestWindowFeature has to come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_qatar_subscription_success);


        this.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        bindViews();
    }

    private void bindViews() {

        Button btnCross = (Button) findViewById(R.id.dlg_subscription_success_imv_cross);
        btnCross.setOnClickListener(this);
        RelativeLayout rlInstagram = (RelativeLayout) findViewById(R.id.dlg_subscription_success_rl_insta);
        RelativeLayout rlFacebook = (RelativeLayout) findViewById(R.id.dlg_subscription_success_rl_facebook);

        rlFacebook.setOnClickListener(this);
        rlInstagram.setOnClickListener(this);

    }


    public int dpToPx(Context context, int dp) {
        // Uses the logical density. Example: 24 dp at a density of 3 gives 24 * 3 = 72
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }


    /**
     * Opens the URL with ACTION_VIEW and the browsable category; startActivity throws
     * ActivityNotFoundException when no installed app can handle the link.
     */
    public void followUsLink(String webURL) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(webURL));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.dlg_subscription_success_imv_cross:
                // The cast to MainActivity or IntroActivity depends on which activity opened the
                // dialog, as recorded by isComingFromHome.
                if (AppConfig.getInstance().isComingFromHome)
                    ((MainActivity) context).navToHomeFragment();
                else {
                    Bundle bundle = new Bundle();
                    AppConfig.getInstance().isCommingFromSplash = true;
                    bundle.putString("interestState", "SignUp");
                    ((IntroActivity) context).navToInterestFragment(bundle);
                }
                // Dismisses the dialog after navigating in both branches.
                dismiss();
                break;
            case R.id.dlg_subscription_success_rl_facebook:
                followUsLink("https://www.facebook.com/examplebrand");
                break;
            case R.id.dlg_subscription_success_rl_insta:
                followUsLink("https://www.instagram.com/examplebrand/");
                break;

        }
    }

    /**
     * Runs only when this dialog is registered as its show listener, and makes the bottom sheet
     * non-hideable so dragging it down does not hide it. Calling setCanceledOnTouchOutside(true)
     * after setCancelable(false) makes the dialog cancelable again, because Dialog switches
     * cancelable on when outside-touch cancel is enabled.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        Log.d("chkBtmdlg", "onShow");
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);

    }
}
