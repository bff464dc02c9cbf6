/*
 * Lets the user choose where a delivery address is, then passes that choice on to be confirmed.
 * onCreateView connects the search button, the confirm button and the results list. It then fills
 * the shared fields mLatd, mLongtd and mDetectedArea, and the address text, either from the stored
 * address being edited or by reverse-geocoding the tracker's position. Both a tapped search result
 * and that first reverse lookup go through pickPlace, which overwrites all four. Confirm copies
 * them into a bundle and lays ConfirmAddressFragment over this one, which stays alive under it.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.MapSearching.CustomAutoCompleteTextView;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.MapSearching.CustomListAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_DeliveryAddress;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the place of a delivery address and hands it on to ConfirmAddressFragment. The map can't
 * run here: a place search through the platform Geocoder and the picked place's address stand in
 * for it. Editing starts at the stored address, adding at the device's last known location.
 */
public class LocationFragment extends Fragment implements View.OnClickListener {
    /**
     * Re-read from the host activity on every updateNavBar call, so it always points at the
     * current activity.
     */
    INavBarUpdateListener navBarListener;
    private CustomAutoCompleteTextView edtSearch;
    private ListView lsvPlaces;
    private TextView txvAddress;

    /**
     * Read from the arguments and passed to ConfirmAddressFragment unchanged; this fragment only
     * reads them.
     */
    private boolean isUpdatingAddress;
    private int mAddressPosition;
    /**
     * The current pick. Whichever ran last wins: the initial seeding or pickPlace.
     */
    private double mLatd, mLongtd;
    private String mDetectedArea = "";
    /**
     * Backs the result rows in the same order, so a row's position is also its index here.
     */
    private List<Address> mPlaces = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        updateNavBar();

        edtSearch = view.findViewById(R.id.frg_location_edt_search);
        lsvPlaces = view.findViewById(R.id.frg_location_lsv_places);
        txvAddress = view.findViewById(R.id.frg_location_txv_address);
        view.findViewById(R.id.frg_location_btn_search).setOnClickListener(this);
        view.findViewById(R.id.frg_location_btn_confirm).setOnClickListener(this);
        lsvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This index is valid only while the adapter was built from the current mPlaces.
                // searchPlaces always replaces both together.
                pickPlace(mPlaces.get(position));
            }
        });

        // With no arguments, the fragment stays in add mode and the position stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUpdatingAddress = bundle.getBoolean("deliveryAddrsIsUpdating", false);
            mAddressPosition = bundle.getInt("deliveryAddrsPosition", 0);
        }
        if (isUpdatingAddress) {
            // The position must be a valid index into the shared address list, otherwise get
            // throws.
            DModel_DeliveryAddress address = AppConfig.getInstance().mDeliveryAddresses.get(mAddressPosition);
            mLatd = address.getLatitude();
            mLongtd = address.getLongitude();
            mDetectedArea = address.getAreaName();
            // Only the street line is shown. The area keeps the stored name rather than being
            // looked up again.
            txvAddress.setText(address.getStreetAddress());
        } else {
            // The tracker is asked for a location first; the latitude and longitude are then read
            // from the same shared instance.
            GPSTracker.getInstance(getContext()).getLocation();
            mLatd = GPSTracker.getInstance(getContext()).getLatitude();
            mLongtd = GPSTracker.getInstance(getContext()).getLongitude();
            // A latitude of exactly 0 means no location is known: the user searches for one.
            if (mLatd != 0) {
                try {
                    // Asks for one result only, the closest match. If the lookup throws or finds
                    // nothing, the raw coordinates stay, the area stays empty and the text keeps
                    // the layout's value.
                    List<Address> found = new Geocoder(getContext(), Locale.getDefault()).getFromLocation(mLatd, mLongtd, 1);
                    if (found != null && found.size() > 0) {
                        pickPlace(found.get(0));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The nav bar is otherwise set only in onCreateView, so it is set again each time this
        // fragment is shown after being hidden.
        if (!hidden) {
            updateNavBar();
        }
    }

    /**
     * Shows the title, back button and toolbar, and hides the edit button and bottom tabs. A host
     * that is not an INavBarUpdateListener, or a null activity, throws inside the try and is only
     * logged.
     */
    private void updateNavBar() {
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_location));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickPlace(Address place) {
        mLatd = place.getLatitude();
        mLongtd = place.getLongitude();
        // Prefers the sub-locality and falls back to the locality. If both are null, the area
        // becomes null and is sent as null.
        mDetectedArea = place.getSubLocality() != null ? place.getSubLocality() : place.getLocality();
        txvAddress.setText(place.getAddressLine(0));
    }

    private void searchPlaces() {
        // Cleared before the lookup, so a failed or null result empties the list instead of
        // leaving old rows that no longer match.
        mPlaces = new ArrayList<>();
        try {
            // Up to five matches for the typed text. An empty result gives an empty list.
            List<Address> found = new Geocoder(getContext(), Locale.getDefault()).getFromLocationName(edtSearch.getText().toString(), 5);
            if (found != null) {
                mPlaces = found;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> lines = new ArrayList<>();
        // One row per place, in mPlaces order, so row n stands for mPlaces entry n.
        for (Address place : mPlaces) {
            lines.add(place.getAddressLine(0));
        }
        lsvPlaces.setAdapter(new CustomListAdapter(getActivity(), R.layout.lay_location_lstitem, lines));
    }

    private void navToConfirmAddressFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("deliveryAddrsIsUpdating", isUpdatingAddress);
        bundle.putInt("deliveryAddrsPosition", mAddressPosition);
        // The street is taken from what the text view shows: the stored street when editing, or
        // the address line of the last pick.
        bundle.putString("confirmedStreetAdd", txvAddress.getText().toString());
        bundle.putString("detectedAreaAdd", mDetectedArea);
        bundle.putDouble("confirmedLattd", mLatd);
        bundle.putDouble("confirmedLongtd", mLongtd);

        // Uses add plus hide rather than replace, so this fragment keeps its state. Popping the
        // back stack entry shows it again and triggers onHiddenChanged.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new ConfirmAddressFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "ConfirmAddressFragment");
        transaction.addToBackStack("ConfirmAddressFragment");
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frg_location_btn_search) {
            searchPlaces();
        } else if (v.getId() == R.id.frg_location_btn_confirm) {
            navToConfirmAddressFragment();
        }
    }
}
