package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.OutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.SearchOffers_Webhit_Get_getOffersSearchTags;
import com.telsarel.TelsaRel.HomeAuxiliaries.SearchOffersAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * Search from the home toolbars: typing suggests search tags, a chosen tag lists the outlets and
 * offers that match it.
 */
public class SearchOffersFragment extends OutletFragment {

    private ListView lsvTags;
    private final ArrayList<String> lstTags = new ArrayList<>();
    private SearchOffersAdapter tagsAdapter;
    private String currentText = "";

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_offers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        lsvTags = view.findViewById(R.id.frg_category_outlets_lsv_autocomplte);
        tagsAdapter = new SearchOffersAdapter(getContext(), lstTags);
        lsvTags.setAdapter(tagsAdapter);
        lsvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                strSearch = lstTags.get(position);
                lsvTags.setVisibility(View.GONE);
                AppConfig.getInstance().closeKeyboard(getActivity());
                requestOutlets();
            }
        });
        view.findViewById(R.id.frg_search_offers_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.getInstance().closeKeyboard(getActivity());
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        ((EditText) view.findViewById(R.id.frg_search_offers_edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s.toString();
                if (currentText.length() > 2) requestTags();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    private void requestTags() {
        new SearchOffers_Webhit_Get_getOffersSearchTags().requestSearchOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                SearchOffers_Webhit_Get_getOffersSearchTags.ResponseModel response = SearchOffers_Webhit_Get_getOffersSearchTags.responseObject;
                // A reply for an earlier keystroke is dropped.
                if (!isAdded() || !isSuccess || response == null || response.getData() == null
                        || !currentText.equalsIgnoreCase(response.getData().getSearch())) return;
                lstTags.clear();
                lstTags.addAll(response.getData().getTags());
                tagsAdapter.notifyDataSetChanged();
                lsvTags.setVisibility(lstTags.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onWebException(Exception ex) {
            }
        }, 1, currentText, 0);
    }
}
