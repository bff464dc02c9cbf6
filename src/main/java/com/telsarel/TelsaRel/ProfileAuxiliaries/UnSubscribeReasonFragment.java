/*
 * Lets the user pick a reason for unsubscribing and add an optional description before the
 * confirmation screen. init fills the list from the cached membership response when it has
 * reasons, in Arabic or English per the app language, or from six string resources otherwise. The
 * list is shown through UnSubReasonAdapter and the tapped position is tracked. Proceed passes the
 * chosen reason text and description to a new UnSubscribeFragment that is stacked over this one.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.MyMemberShip_Webhit_Get_membershipScreen;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class UnSubscribeReasonFragment extends Fragment implements View.OnClickListener {

    private Button btnUnSub;
    private EditText edtDescription;
    private ListView lsvReason;
    private List<String> lstReasons;
    /**
     * -1 means no reason chosen yet; otherwise it indexes lstReasons and the adapter.
     */
    private int selectedPosition;
    private UnSubReasonAdapter unSubReasonAdapter;

    private ProgressDilogue progressDilogue;
    INavBarUpdateListener navBarListener;
    private String strCountryCode = "", userPhone;

    /**
     * Runs before the adapter is built, so the list is complete when it is shown.
     */
    private void init() {
        progressDilogue = new ProgressDilogue();
        selectedPosition = -1;
        lstReasons = new ArrayList<>();

        // The cached response is used only when it has a non-empty reason list; a null response,
        // null data, or a null or empty list falls back to the resources.
        if (MyMemberShip_Webhit_Get_membershipScreen.responseObject != null
                && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData() != null
                && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getUnsubscribed_reason_type() != null
                && MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getUnsubscribed_reason_type().size() > 0) {
            for (int i = 0; i < MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getUnsubscribed_reason_type().size(); i++) {
                if (AppConfig.getInstance().isAppLangArabic) {
                    lstReasons.add(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getUnsubscribed_reason_type().get(i).getType_ar());
                } else {
                    lstReasons.add(MyMemberShip_Webhit_Get_membershipScreen.responseObject.getData().getUnsubscribed_reason_type().get(i).getType_eng());
                }
            }
        } else {
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_1));
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_2));
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_3));
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_4));
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_5));
            lstReasons.add(getContext().getResources().getString(R.string.unsubscription_reason_6));
        }
    }

    /**
     * Adds the confirmation screen over this one and hides this one rather than replacing it, so
     * it keeps its state. Going back reverses the add and the hide, showing this fragment again
     * and calling onHiddenChanged.
     */
    private void navToUnSubscribeFragment(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        UnSubscribeFragment unSubscribeFragment = new UnSubscribeFragment();

        unSubscribeFragment.setArguments(bundle);

        fragmentTransaction.add(R.id.main_act_content_frame, unSubscribeFragment,
                "UnSubscribeFragment");
        fragmentTransaction.addToBackStack("UnSubscribeFragment");
        fragmentTransaction.hide(UnSubscribeReasonFragment.this);
        fragmentTransaction.commit();
    }

    private void showAlertDialog(String strTitle, String strMessage, String strPostiveBtnText
            , String strNegativeBtnText, boolean isBtnNeeded
            , boolean cancelableDialog, CustomAlertConfirmationInterface listener) {

        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), strTitle
                    , strMessage, strPostiveBtnText, strNegativeBtnText, isBtnNeeded, listener);
            alertDialog.show();
            alertDialog.setCancelable(cancelableDialog);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_add_unsub_reason_btn_proced:
                // Proceeding without a tapped reason shows an alert instead of moving on.
                if (selectedPosition >= 0) {

                    // An empty description is passed as "", never null.
                    String strdesc = "";
                    if (edtDescription.getText().toString().length() > 0) {
                        strdesc = edtDescription.getText().toString();
                    }

                    Bundle bundle = new Bundle();
                    // The reason text itself is sent, not its index, in the language shown. These
                    // keys are the ones UnSubscribeFragment reads.
                    bundle.putString("unSubType", lstReasons.get(selectedPosition));
                    bundle.putString("unSubDesc", strdesc);

                    navToUnSubscribeFragment(bundle);
                } else {
                    showAlertDialog(null, getContext().getResources().getString(R.string.unsubscription_reason_selection), null, null, false, true, null);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_unsubscribe_reason, container, false);

        init();

        btnUnSub = (Button) view.findViewById(R.id.frg_add_unsub_reason_btn_proced);
        edtDescription = (EditText) view.findViewById(R.id.frg_add_unsub_reason_edt_desc);
        lsvReason = (ListView) view.findViewById(R.id.frg_add_unsub_reason_lsv_reason);


        userPhone = AppConfig.getInstance().mUser.getmPhoneNumber();
        // Uses the same rule as UnSubscribeFragment: only numbers longer than 10 characters yield
        // a three-character country code.
        if (userPhone.length() > 10) {
            strCountryCode = userPhone.substring(0, 3);
        } else {
            strCountryCode = "";
        }

        btnUnSub.setOnClickListener(this);
        unSubReasonAdapter = new UnSubReasonAdapter(getContext(), lstReasons);
        lsvReason.setAdapter(unSubReasonAdapter);


        try {
            // If the activity does not implement INavBarUpdateListener, the cast throws, the
            // exception is printed and navBarListener stays null.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_un_subscription));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        lsvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("onItemClickUnsub", "onItemClick: " + position);
                // The adapter gets the same position and is refreshed so the chosen row is redrawn
                // as selected.
                selectedPosition = position;
                unSubReasonAdapter.setPosition(selectedPosition);
                unSubReasonAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_un_subscription));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBottomTabsVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
