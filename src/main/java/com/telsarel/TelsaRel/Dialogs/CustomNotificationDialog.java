/*
 * Shows a full-screen bottom sheet notification with a title, a message, a positive button, and
 * either one banner image or an auto-sliding carousel of images. The constructor sets the layout
 * and stores every argument, then bindViews fills the views and picks the image mode from
 * hasImages. In carousel mode with two or more images, a Timer runs timerTask every five seconds
 * and posts page changes to the activity's UI thread. A touch on the pager or onStop cancels that
 * timer. The positive button notifies the listener and dismisses; onShow, when registered as a
 * show listener, keeps the sheet from hiding on swipe-down.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.HomeAuxiliaries.CTCarouselImagesAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CustomNotificationDialog extends BottomSheetDialog implements View.OnClickListener,DialogInterface.OnShowListener {

    CustomAlertConfirmationInterface confirmationListener;
    String title,message,imageUrl,buttonText;
    DisplayMetrics displayMetrics;
    Context context;
    Activity activity;
    RtlViewPager viewPager;
    CirclePageIndicator pageIndicator;
    /**
     * Carousel URLs; timerTask also reads their count to know when the last page is reached.
     */
    ArrayList<String> imageUrls;
    /**
     * Index of the next page timerTask will show; it is only changed inside runnables posted to
     * the UI thread.
     */
    int currentPage;
    Timer slideTimer;
    /**
     * Chooses the carousel path over the single imageUrl path in bindViews.
     */
    boolean hasImages;

    public CustomNotificationDialog(@NonNull Context context, Activity activity, String title,
                                    String message, String imageUrl, String buttonText,
                                    boolean hasImages, ArrayList<String> imageUrls,
                                    CustomAlertConfirmationInterface confirmationListener) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        this.context = context;
        // Cached here so bindViews can size the single banner to the screen width.
        displayMetrics = context.getResources().getDisplayMetrics();
        // set content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_dialog_layout);
        // Stretching the window in both directions lets the sheet span the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // make instance of listener
        this.confirmationListener = confirmationListener;
        // Every field must be set before bindViews runs, since it reads title, message, the image
        // data and hasImages from them.
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.hasImages = hasImages;
        this.imageUrls = imageUrls;
        this.activity = activity;
        // bind views
        bindViews();
    }


    /**
     * Gives one of three looks through four branches. A carousel appears when hasImages is set and
     * the first URL is non-empty. A single banner appears when hasImages is unset and imageUrl is
     * non-empty. Either branch without usable images falls back to a plain text sheet with the
     * bottom-sheet background.
     */
    private void bindViews() {
        // views of confirmation dialog
        Button btnPositive;
        btnPositive = (Button) findViewById(R.id.dialog_positive_btn);
        RelativeLayout rtlCarousalLayout = (RelativeLayout) findViewById(R.id.notification_rtl_coursael);
        LinearLayout simpleLinearLayout = (LinearLayout) findViewById(R.id.notification_simple_ll);
        btnPositive.setOnClickListener(this);

        viewPager = (RtlViewPager) findViewById(R.id.notification_rtl_outlet_images);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.notification_detail_cpi_outlet_images);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // stop the automatic sliding once the user touches the pager
                if (slideTimer!=null)
                    slideTimer.cancel();
                // Returning false leaves the touch unconsumed, so the pager still swipes normally
                // after the timer is cancelled.
                return false;
            }
        });
        RoundedCornerImageView imageView = (RoundedCornerImageView) findViewById(R.id.dialog_notification_imv);
        TextView txvTitle = (TextView) findViewById(R.id.dialog_notification_txv_title);
        TextView txvDescription = (TextView) findViewById(R.id.dialog_notification_txv_msg);
        // A null title or message keeps whatever text the layout already has.
        if (title!=null)
            txvTitle.setText(title);
        if (message!=null)
            txvDescription.setText(message);
        if (hasImages) {
            // carousal
            // check if there are images to add or not
            if (imageUrls != null && imageUrls.size() > 0 && !imageUrls.get(0).isEmpty()) {
                CTCarouselImagesAdapter adapter = new CTCarouselImagesAdapter(context, imageUrls);
                viewPager.setAdapter(adapter);
                viewPager.setVisibility(View.VISIBLE);
                rtlCarousalLayout.setVisibility(View.VISIBLE);
                // Auto sliding needs more than one image; a single image shows with no indicator
                // and no timer.
                if (imageUrls.size() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                    // Any earlier timer is cancelled and purged first, so two timers never drive
                    // the pager at once.
                    if (slideTimer != null) {
                        slideTimer.cancel();
                        slideTimer.purge();
                    }
                    currentPage = 0;
                    // timer to slide images
                    slideTimer = new Timer();
                    // The first run fires at once, then every 5000 ms.
                    slideTimer.scheduleAtFixedRate(new timerTask(), 0, 5000);
                } else
                    pageIndicator.setVisibility(View.GONE);
                viewPager.setOffscreenPageLimit(1);
                // The indicator is tied to the pager only after the adapter is set, because the
                // indicator reads its page count from that adapter.
                pageIndicator.setViewPager(viewPager);
                // disable single image layout
                imageView.setVisibility(View.GONE);
            } else {
                simpleLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bottom_sheet));
                // disable carousal
                imageView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                rtlCarousalLayout.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.GONE);
            }
        } else {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                // make the width and height of custom imageView as per width of device
                int height = displayMetrics.widthPixels/2;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        displayMetrics.widthPixels, height);
                imageView.setLayoutParams(lp);
                simpleLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bottom_sheet));
                // The carousel is hidden. imageUrl is a path appended to AppConfig's thumbs base
                // URL, and the placeholder shows while loading and on error.
                rtlCarousalLayout.setVisibility(View.GONE);
                // load img programmatically
                Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() +imageUrl)
                        .error(R.drawable.icn_plceholder_banner).resize(1500,750)
                        .placeholder(R.drawable.icn_plceholder_banner).into(imageView);
                imageView.setRadius(dpToPx(context, 25), true, true, false, false);
            } else {
                simpleLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bottom_sheet));
                imageView.setVisibility(View.GONE);
                rtlCarousalLayout.setVisibility(View.GONE);
            }
        }
        // A null buttonText keeps the layout's default label.
        if (buttonText!=null)
            btnPositive.setText(buttonText);
    }

    /**
     * Scales by the screen's logical density. For
     * example, density 2 turns 25 dp into 50 px.
     */
    public int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    @Override
    public void onClick(View view) {
        // Only the positive button is given this listener. The listener is optional, but dismiss
        // runs either way, after the callback.
        if (view.getId() == R.id.dialog_positive_btn) {
            if (confirmationListener != null)
                confirmationListener.callConfirmationDialogPositive();
            dismiss();
        }
    }


    @Override
    public void onShow(final DialogInterface dialog) {
        // design_bottom_sheet is the Material container whose BottomSheetBehavior controls
        // dragging and hiding.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        // The back key cannot cancel the sheet, but a touch outside it still can.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(true);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // make hideable false so that it won't close on swipe down
        behavior.setHideable(false);
    }

    @Override
    protected void onStop() {
        // Cancelling here ends the timer thread so it stops posting page changes once the dialog
        // is gone.
        super.onStop();
        // dismissed: the auto sliding ends with the dialog
        if (slideTimer != null)
            slideTimer.cancel();
    }

    /**
     * Runs on the Timer's background thread and hands each page change to the activity's UI
     * thread, where the ViewPager has to be updated.
     */
    public class timerTask extends TimerTask {
        public void run() {
            if (context!=null)
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // With three images, the ticks show pages 0, 1 and 2 while currentPage
                            // climbs to 3. On the next tick the current item is 2, the last index,
                            // so currentPage resets to 0, page 0 shows, and currentPage becomes 1
                            // again.
                            if (viewPager.getCurrentItem() == imageUrls.size()-1) {
                                currentPage = 0;
                            }
                            viewPager.setCurrentItem(currentPage++, true);
                        } catch (Exception e) {
                            // A failing page change is printed rather than thrown on the UI
                            // thread; the timer keeps running, so the next tick tries again.
                            e.printStackTrace();
                        }

                    }
                });
        }
    }
}
