/*
 * Search screen that extends OutletFragment. Typing asks the server for tags. Picking a tag or a
 * recent entry, or pressing the keyboard's search key, starts a search, which sets the inherited
 * strSearch and calls requestOutlets. Each search puts its text first in a list of up to ten
 * recent searches, stored as a JSON array in shared preferences and shown only while the field is
 * empty. currentText holds the field's latest text and decides both whether the recent list shows
 * and which tag reply is kept.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.OutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.SearchOffers_Webhit_Get_getOffersSearchTags;
import com.telsarel.TelsaRel.HomeAuxiliaries.RecentSearchOffersAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.SearchOffersAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * Search from the home toolbars: typing suggests search tags, a chosen tag or the typed text lists
 * the outlets and offers that match it. The recent searches, kept on the device, show while the
 * field is empty.
 */
public class SearchOffersFragment extends OutletFragment {

    private ListView lsvTags;
    private final ArrayList<String> lstTags = new ArrayList<>();
    private SearchOffersAdapter tagsAdapter;
    /**
     * Field text as of the last change; it starts empty so the recent list can show before any
     * typing.
     */
    private String currentText = "";
    private ListView lsvRecent;
    private ArrayList<String> lstRecent;
    private RecentSearchOffersAdapter recentAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_offers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        lsvTags = view.findViewById(R.id.frg_category_outlets_lsv_autocomplte);
        // The adapter holds lstTags itself, so the list is cleared and refilled in place rather
        // than replaced.
        tagsAdapter = new SearchOffersAdapter(getContext(), lstTags);
        lsvTags.setAdapter(tagsAdapter);
        lsvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                search(lstTags.get(position));
            }
        });
        lsvRecent = view.findViewById(R.id.frg_search_offers_lsv_recent);
        // With nothing saved, the default "[]" parses to an empty list.
        lstRecent = new Gson().fromJson(recentSearches().getString("searches", "[]"), new TypeToken<ArrayList<String>>() {
        }.getType());
        recentAdapter = new RecentSearchOffersAdapter(getContext(), lstRecent, new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                // Event 2 searches with the entry; any other event deletes it and saves the list
                // at once.
                if (type == 2) {
                    search(lstRecent.get(position));
                } else {
                    lstRecent.remove(position);
                    saveRecentSearches();
                }
            }
        });
        lsvRecent.setAdapter(recentAdapter);
        lsvRecent.setVisibility(lstRecent.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.frg_search_offers_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.getInstance().closeKeyboard(getActivity());
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        EditText edtSearch = view.findViewById(R.id.frg_search_offers_edt_search);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Returning false for other actions or blank text leaves the keyboard's default
                // handling in place.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || v.getText().toString().trim().isEmpty()) return false;
                search(v.getText().toString().trim());
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s.toString();
                lsvRecent.setVisibility(currentText.isEmpty() && !lstRecent.isEmpty() ? View.VISIBLE : View.GONE);
                // Tags are requested from three characters on: typing "piz" sends a request, and
                // deleting back to "pi" hides the tag list.
                if (currentText.length() > 2) requestTags();
                else lsvTags.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    private SharedPreferences recentSearches() {
        return requireContext().getSharedPreferences("recent_searches", Context.MODE_PRIVATE);
    }

    private void saveRecentSearches() {
        // Stores the whole list as JSON, then refreshes the rows and the list's visibility.
        recentSearches().edit().putString("searches", new Gson().toJson(lstRecent)).apply();
        recentAdapter.notifyDataSetChanged();
        lsvRecent.setVisibility(currentText.isEmpty() && !lstRecent.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Lists what matches the text, which becomes the latest of the ten recent searches. */
    private void search(String text) {
        // strSearch and requestOutlets come from OutletFragment; the text is set before the
        // request is made.
        strSearch = text;
        // Removing first keeps a single copy: searching "cafe" again moves it to the front instead
        // of adding a second one.
        lstRecent.remove(text);
        // With ten entries already there, adding makes eleven, and the loop below drops index 10,
        // the oldest.
        lstRecent.add(0, text);
        while (lstRecent.size() > 10) lstRecent.remove(10);
        saveRecentSearches();
        // Both lists hide so the results can be seen, and the keyboard closes.
        lsvTags.setVisibility(View.GONE);
        lsvRecent.setVisibility(View.GONE);
        AppConfig.getInstance().closeKeyboard(getActivity());
        requestOutlets();
    }

    private void requestTags() {
        new SearchOffers_Webhit_Get_getOffersSearchTags().requestSearchOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                // Reads the static reply the request class stores. The reply is matched to the
                // field by its search text, ignoring case, so a field holding "Piz" accepts a
                // reply for "piz".
                SearchOffers_Webhit_Get_getOffersSearchTags.ResponseModel response = SearchOffers_Webhit_Get_getOffersSearchTags.responseObject;
                // A reply for an earlier keystroke is dropped.
                if (!isAdded() || !isSuccess || response == null || response.getData() == null
                        || !currentText.equalsIgnoreCase(response.getData().getSearch())) return;
                lstTags.clear();
                lstTags.addAll(response.getData().getTags());
                tagsAdapter.notifyDataSetChanged();
                // The tag list shows only when the reply holds tags.
                lsvTags.setVisibility(lstTags.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onWebException(Exception ex) {
            }
        }, 1, currentText, 0);
    }
}
