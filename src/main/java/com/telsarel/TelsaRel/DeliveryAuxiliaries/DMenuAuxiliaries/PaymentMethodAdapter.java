/*
 * Adapter that shows payment methods as rows of a radio button, icon, label and info text, for a
 * list view. The row whose index was last given to setPosition is shown as checked, and every
 * other row as unchecked. Rows are recycled through a ViewHolder kept in the view's tag, so
 * getView resets the checked state, tint, text and icon each time it binds a row. When tintEnabled
 * is set, row 1 is drawn in a grey colour.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter {
    List<DModel_PaymentMethod> paymentMethods = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Index of the checked row; -1 means no row is checked.
     */
    int position = -1;
    /**
     * When true, row 1 is drawn in the grey unselected colour.
     */
    boolean tintEnabled;

    public PaymentMethodAdapter(Context context, List<DModel_PaymentMethod> list, boolean tintEnabled) {
        this.context = context;
        paymentMethods = list;
        this.tintEnabled = tintEnabled;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paymentMethods.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the DModel_PaymentMethod at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Taken from the parent on each call; the tint colours and icon drawables below are loaded
        // through this context.
        context = viewGroup.getContext();

        if (view == null) {
            view = inflater.inflate(R.layout.adptr_payment_method, null);

            viewHolder = new ViewHolder();
            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.adptr_payment_method_rdbtn);
            viewHolder.cardTypeIcon = (ImageView) view.findViewById(R.id.adptr_payment_method_imv_type);
            viewHolder.cardTypeText = (TextView) view.findViewById(R.id.adptr_payment_method_txv_type);
            viewHolder.cardTypeInfoText = (TextView) view.findViewById(R.id.adptr_payment_method_txv_type_info);
            // The tint and text colour are read from the freshly inflated row, so the else branch
            // below can restore them later.
            viewHolder.defaultButtonTint = viewHolder.radioButton.getButtonTintList();
            viewHolder.defaultTextColors = viewHolder.cardTypeText.getTextColors();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // setting selection
        if (position > -1) {
            // Example: after setPosition(2), row 2 is checked and every other row is cleared. A
            // negative value, or an index past the end, leaves every row unchecked.
            if (position == i)
                viewHolder.radioButton.setChecked(true);
            else
                viewHolder.radioButton.setChecked(false);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        // Only row 1 is greyed, and only when tintEnabled is set.
        if (tintEnabled && i == 1) {
            viewHolder.radioButton.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_gray_unselected_menu)));
            viewHolder.cardTypeText.setTextColor(context.getResources().getColor(R.color.text_gray_unselected_menu));
        } else {
            // Restoring the saved defaults matters because a recycled view may still carry the
            // grey from an earlier row 1.
            viewHolder.radioButton.setButtonTintList(viewHolder.defaultButtonTint);
            viewHolder.cardTypeText.setTextColor(viewHolder.defaultTextColors);
        }
        // Every radio button is disabled, so tapping it does not toggle it; the checked state
        // comes only from position.
        viewHolder.radioButton.setEnabled(false);

        viewHolder.cardTypeText.setText(paymentMethods.get(i).getCardType());
        viewHolder.cardTypeInfoText.setText(paymentMethods.get(i).getPaymentTypeInfo());

        // Labels must match exactly. The credit/debit label maps to the same icon with or without
        // a trailing space. Any other label leaves the icon background as it was.
        switch (paymentMethods.get(i).getCardType()) {
            case "Credit Card or Debit Card ":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_credit_debt));
                break;
            case "Cash on delivery":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_cash_on_delivery));
                break;
            case "Cash option not available for pick ups":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_cash_on_delivery_nt_acptd2));
                break;
            case "Visa":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_visa));
                break;
            case "Mastercard":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_mastercard));
                break;
            case "Wallet":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_wallet));
                break;
            case "Credit Card or Debit Card":
                viewHolder.cardTypeIcon.setBackground(context.getDrawable(R.drawable.icn_credit_debt));
                break;
            default:
                break;
        }
        return view;
    }

    public static class ViewHolder {
        RadioButton radioButton;
        ImageView cardTypeIcon;
        TextView cardTypeText;
        TextView cardTypeInfoText;
        ColorStateList defaultButtonTint;
        ColorStateList defaultTextColors;
    }

    public void setPosition(int i) {
        position = i;
    }
}
