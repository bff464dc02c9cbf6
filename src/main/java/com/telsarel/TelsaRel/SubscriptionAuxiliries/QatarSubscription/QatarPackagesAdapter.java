/*
 * Renders subscription packages as list rows, each with a localized title and subtext, a QAR
 * price, a struck-through standard price and an optional badge image. getView fills recycled rows
 * through a ViewHolder. It picks each row's background from the package type and from whether the
 * row is at selectedPosition, which is set at construction or by setSelectedPosition. Two static
 * helpers turn a UTC timestamp string into a date string or a time string.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class QatarPackagesAdapter extends ArrayAdapter<DModel_QatarPackages> {

    Context context;
    LayoutInflater inflater;
    int selectedPosition;
    String eligibilityStatus;

    ArrayList<DModel_QatarPackages> packages;

    public QatarPackagesAdapter(Context context, int selectedPosition, String eligibilityStatus,
                                ArrayList<DModel_QatarPackages> packages) {
        // getView inflates its own adptr_qatar_packages layout, so rows never use the
        // single-choice layout given to super; the same packages list backs both super and
        // getCount.
        super(context, android.R.layout.simple_list_item_single_choice, packages);
        this.selectedPosition = selectedPosition;
        this.eligibilityStatus = eligibilityStatus;
        this.context = context;
        this.packages = packages;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Parses strOriginalTime as yyyy-MM-dd HH:mm:ss in UTC and returns it formatted by
     * AppHelper.formatDate as yyyy-MM-dd. If parsing fails, including on null input, the exception
     * is logged and the current time is formatted instead, so a string always comes back.
     */
    public static String getCustomDateString(String strOriginalTime) {
        Date date = new Date();
        try {

            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            date = format.parse(strOriginalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strTime = AppHelper.formatDate("yyyy-MM-dd", date);
        return strTime;
    }

    /**
     * Same parsing and fallback as getCustomDateString, but returns hours and minutes as HH:mm.
     */
    public static String getCustomTimeString(String strOriginalTime) {
        Date date = new Date();
        try {

            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            date = format.parse(strOriginalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strTime = AppHelper.formatDate("HH:mm", date);
        return strTime;
    }

    public int dpToPx(Context context, int dp) {
        // Passes the density dpi and the default density baseline to ViewHelper.dpToPx.
        return ViewHelper.dpToPx(context.getResources().getDisplayMetrics().densityDpi, DisplayMetrics.DENSITY_DEFAULT, dp);
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up and cached only for a newly inflated row; a recycled
        // convertView reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adptr_qatar_packages, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.adptr_qatar_packages_txv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.adptr_qatar_packages_txv_subtxt);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.adptr_qatar_packages_ll_parent);
            holder.priceContainer = (LinearLayout) convertView.findViewById(R.id.ll_price_container);
            holder.qatarValue = (TextView) convertView.findViewById(R.id.adptr_qatar_packages_txv_qar_val);
            holder.standardPrice = convertView.findViewById(R.id.adptr_qatar_packages_txv_qar_val_stndrd);
            holder.ooredooImage = convertView.findViewById(R.id.imv_ooredoo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Arabic names and subtexts are used when AppConfig.isAppLangArabic is set.
        holder.title.setText(AppConfig.getInstance().isAppLangArabic ? packages.get(position).getNameArabic() : packages.get(position).getName());
        holder.subtitle.setText(AppConfig.getInstance().isAppLangArabic ? packages.get(position).getSubTextArabic() :packages.get(position).getSubText());
        holder.qatarValue.setText("QAR " + packages.get(position).getQatarValue());
        holder.standardPrice.setText("QAR " + packages.get(position).getStandardPrice());
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags.
        holder.standardPrice.setPaintFlags(holder.standardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The image shows only for monthly_renewing packages, and only when the eligibility status
        // is eligible or not_eligible, ignoring case; any other status hides it on every row. Each
        // branch sets visibility because the row may be recycled.
        if (eligibilityStatus.equalsIgnoreCase("not_eligible") || eligibilityStatus.equalsIgnoreCase("eligible")) {
            if (packages.get(position).getType().equalsIgnoreCase("monthly_renewing")) {
                holder.ooredooImage.setVisibility(View.VISIBLE);
            } else {
                holder.ooredooImage.setVisibility(View.GONE);
            }
        } else {
            holder.ooredooImage.setVisibility(View.GONE);
        }
        Drawable background;
        // A special_package with a standard price above 0 shows the price container and the angled
        // background, with its Arabic variant under an Arabic UI. A price of 0 or below, or any
        // other type, hides the container and uses the rounded cyan shape. This background is
        // applied only to the selected row.
        if (packages.get(position).getType().equalsIgnoreCase("special_package")) {
            if (packages.get(position).getStandardPrice() > 0) {
                holder.priceContainer.setVisibility(View.VISIBLE);
                background = AppConfig.getInstance().isAppLangArabic ?context.getResources().getDrawable(R.drawable.bg_cyan_angled_arabic_white) : context.getResources().getDrawable(R.drawable.bg_cyan_angled_white);
            } else {
                holder.priceContainer.setVisibility(View.GONE);
                background = context.getResources().getDrawable(R.drawable.shp_rect_rounded_cyan);
            }
        } else {
            holder.priceContainer.setVisibility(View.GONE);
            background = context.getResources().getDrawable(R.drawable.shp_rect_rounded_cyan);
        }
        // A negative selectedPosition means no selection, so every row gets the white background
        // with a cyan title and gray subtext. Every branch sets the background and both colours,
        // so a recycled row loses the look of its previous position.
        if (selectedPosition >= 0) {
            if (position == selectedPosition) {
                holder.parentLayout.setBackground(background);
                AppHelper.setTextColor(context, R.color.white, holder.title);
                AppHelper.setTextColor(context, R.color.white, holder.subtitle);

            } else {
                holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.shp_rect_rounded_white));
                AppHelper.setTextColor(context, R.color.thm_accent_cyan, holder.title);
                AppHelper.setTextColor(context, R.color.txt_gray_dark_delivery, holder.subtitle);
            }
        }
        else {
            holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.shp_rect_rounded_white));
            AppHelper.setTextColor(context, R.color.thm_accent_cyan, holder.title);
            AppHelper.setTextColor(context, R.color.txt_gray_dark_delivery, holder.subtitle);
        }
        return convertView;
    }

    /**
     * Only stores the index; rows change on the next getView pass, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds one row's child views, so getView looks them up once per inflated row.
     */
    public static class ViewHolder {
        TextView title, subtitle, qatarValue, standardPrice;
        LinearLayout parentLayout, priceContainer;
        ImageView ooredooImage;
    }
}
