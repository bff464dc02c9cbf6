/*
 * Shows one recommended outlet and its offer from string arguments, loads the image through
 * Picasso, and offers two actions: close, or open the merchant screen. Closing pops the back stack
 * and then, if setPreviousFragment asked for it, shows the hidden fragment underneath again. Every
 * value is read with getString, so arguments must be put as strings, including the prices and
 * outletId.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;

/**
 * A recommended outlet with its offer, from the arguments the home screen's recommendations
 * section passes (outletName, image, offerName, offerDescription, storeStaddress, openingHrs,
 * actualPrice, offerPrice, outletId). "Outlet page" opens the merchant screen.
 */
public class OutletDetailFragment extends Fragment {

    public static final String FRG_TAG = "OutletDetailFragment";
    /**
     * Unset until setPreviousFragment is called; without it, closing only pops the back stack.
     */
    private Fragment previousFragment;
    private boolean shouldShowPrevious;

    public static OutletDetailFragment newInstance() {
        return new OutletDetailFragment();
    }

    /** The screen this one was opened over; it is shown again when this one closes. */
    public void setPreviousFragment(Fragment fragment, boolean shouldShowOnClose) {
        previousFragment = fragment;
        shouldShowPrevious = shouldShowOnClose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outlet_detail, container, false);
        // With no arguments an empty Bundle is used, so every getString returns null and the text
        // views come out empty; the price line joins offer price then actual price, so "50" and
        // "80" show as "50 / 80".
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_outlet_name)).setText(args.getString("outletName"));
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_offer_name)).setText(args.getString("offerName"));
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_description)).setText(args.getString("offerDescription"));
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_address)).setText(args.getString("storeStaddress"));
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_hours)).setText(args.getString("openingHrs"));
        ((TextView) view.findViewById(R.id.frg_outlet_detail_txv_price)).setText(args.getString("offerPrice") + " / " + args.getString("actualPrice"));
        // Picasso is asked to load only a non-empty string; the placeholder shows until the image
        // arrives.
        String image = args.getString("image");
        if (image != null && image.length() > 0)
            Picasso.get().load(image).placeholder(R.drawable.icn_plceholder_banner).into((ImageView) view.findViewById(R.id.frg_outlet_detail_imv));
        view.findViewById(R.id.frg_outlet_detail_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop runs synchronously, so the previous fragment is shown only after this
                // one is gone.
                getParentFragmentManager().popBackStackImmediate();
                // isHidden skips a fragment that is already visible, and shouldShowPrevious lets
                // the opener keep it hidden.
                if (shouldShowPrevious && previousFragment != null && previousFragment.isHidden())
                    getParentFragmentManager().beginTransaction().show(previousFragment).commit();
            }
        });
        view.findViewById(R.id.frg_outlet_detail_btn_outlet_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be MainActivity, since the bundle with an int outletId is
                // handed to its navToMerchantDetailFragment.
                Bundle bundle = new Bundle();
                // A missing or non-numeric outletId makes parseInt throw NumberFormatException,
                // parseInt(null) included, and the tap then does nothing.
                try {
                    bundle.putInt("outletId", Integer.parseInt(args.getString("outletId")));
                } catch (NumberFormatException e) {
                    return;
                }
                ((MainActivity) getActivity()).navToMerchantDetailFragment(bundle);
            }
        });
        return view;
    }
}
