/*
 * Shows the list of Qatar subscription packages fetched from a web call, lets the user pick one,
 * and moves on to the next step. onCreateView runs init to read the scenario and network
 * arguments, then bindViews to wire the views, then requestCreditCardPackages. That request's
 * callback fills lstPackages from the static response of the web-hit class and calls updateList to
 * build or refresh the adapter. The chosen row is kept in selectedPosition and copied into the
 * adapter. Continue opens the number dialog and then the OTP screen for a "monthly_renewing"
 * package, or the package detail screen for any other type, and both navigation methods read
 * lstPackages at selectedPosition.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarOoredooNumberDialog;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarSubscription_WebHit_Get_ViewPackages;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class QatarPackagesFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout rlBackBtn;
    INavBarUpdateListener navBarListener;

    private ListView lsvPackages;
    private QatarPackagesAdapter qatarPackagesAdapter;
    /**
     * Index into lstPackages of the chosen row; init sets it to -1 and only the item click handler
     * changes it, and the same value is handed to the adapter when it is built.
     */
    int selectedPosition;
    /**
     * Inflated once in bindViews and reused, so updateList adds and removes the very same
     * instance.
     */
    View footerView;
    private ArrayList<DModel_QatarPackages> lstPackages;
    private Button btnContinue;
    ProgressDilogue progressDialog;
    /**
     * scenario falls back to "card_only"; network stays null when there are no arguments or no
     * "network" key.
     */
    String scenario,network;


    /**
     * Must run before requestCreditCardPackages, because that call starts progressDialog and its
     * result path touches lsvPackages and footerView.
     */
    private void bindViews(View fragmentView)
    {
        footerView = View.inflate(this.getContext(),R.layout.lsv_packages_header,null);
        progressDialog = new ProgressDilogue();
        rlBackBtn=(RelativeLayout)fragmentView.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);
        lsvPackages=(ListView)fragmentView.findViewById(R.id.frg_qatar_packages_lsv_pkg);
        btnContinue = (Button)fragmentView.findViewById(R.id.frg_qatar_packages_btn_continue);
        btnContinue.setOnClickListener(this);

    }

    /**
     * Runs before the web call so that scenario is already set when getViewPackages sends it.
     */
    private void init() {
        selectedPosition=-1;
        lstPackages=new ArrayList<>();
        Bundle bundle=this.getArguments();
        if (bundle!=null)
        {
            // The two-argument getString returns "card_only" both when the key is missing and when
            // it maps to null.
            scenario = bundle.getString("scenario","card_only");
            network=bundle.getString("network");
        }
        else
        {
            scenario = "card_only";
        }
    }


    /**
     * Picks one of two success dialogs by whether the stored user has a non-empty email, and does
     * nothing while the fragment is detached from an activity.
     */
    private void showSubscriptionSuccessDialog() {

        if (getActivity() != null) {
            if (AppConfig.getInstance().mUser.getmEmail()!=null&&AppConfig.getInstance().mUser.getmEmail().length()!=0) {
                QatarSubscriptionSuccessDialog dialog = new QatarSubscriptionSuccessDialog(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
            else
            {
                QatarSubscriptionSucessDialogNoEmail dialog = new QatarSubscriptionSucessDialogNoEmail(getActivity());
                dialog.show();
                dialog.setCancelable(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.app_bar_rl_back:
                getActivity().onBackPressed();
                break;
            case R.id.frg_qatar_packages_btn_continue:

               // Type is compared case-insensitively, and this requires selectedPosition to point
               // at a row the user has already tapped.
               if (lstPackages.get(selectedPosition).getType().equalsIgnoreCase("monthly_renewing"))
               {
                   showOoreedoNumberDialog(new CustomAlertConfirmationInterface() {
                       @Override
                       public void callConfirmationDialogPositive() {
                           // The positive callback is the only route to the OTP screen; the
                           // negative one leaves the user on this list.
                           AppConfig.getInstance().closeKeyboard(getActivity());
                           navToQatarOoredooOTPFragment();

                       }

                       @Override
                       public void callConfirmationDialogNegative() {
                       }
                   });

               }
               else
               navToQatarPackagePaymentFragment();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_qatar_packages, container, false);
        try {
            // The cast throws if the host activity does not implement INavBarUpdateListener, and
            // the catch only prints it, so the view still builds with the nav bar left unchanged.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: init sets scenario before the request sends it, and bindViews creates
        // progressDialog and lsvPackages before the request and the listener below use them.
        init();
        bindViews(fragmentView);
        requestCreditCardPackages();
        lsvPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the list is empty, for example before the package result
                // has arrived.
                if (lstPackages!=null&&lstPackages.size()>0) {
                    // The footer row opens the access code dialog instead of selecting a package
                    if (view.getId()==R.id.ll_pkg_footer_access_code)
                    {
                        showAccessCodeDialog(new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogPositive() {
                                showSubscriptionSuccessDialog();
                            }

                            @Override
                            public void callConfirmationDialogNegative() {

                            }
                        });
                    }
                    else
                    {
                        // No header views are added to the list, so position equals the index of
                        // the package in lstPackages.
                        selectedPosition = position;
                        // The adapter's copy of the selection is updated and the list redrawn so
                        // the rows reflect the new choice.
                        qatarPackagesAdapter.setSelectedPosition(selectedPosition);
                        qatarPackagesAdapter.notifyDataSetChanged();
                        btnContinue.setEnabled(true);
                        btnContinue.setText(getResources().getString(R.string.frg_qatar_packages_continue));
                    }
                }
            }
        });

        return fragmentView;
    }


    /**
     * Navigation hides this fragment instead of replacing it, so after a back press it is only
     * shown again; this re-applies the same nav bar settings as onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_subscribe));
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onHiddenChanged(hidden);
    }


    /**
     * Shows the loader and calls getViewPackages with scenario and an empty second argument; both
     * callbacks end in showCreditCardPackagesResult, which stops the loader. On an exception the
     * alert shows ex.getMessage(), which may be null.
     */
    public void requestCreditCardPackages()
    {

            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            QatarSubscription_WebHit_Get_ViewPackages creditCardPackages = new QatarSubscription_WebHit_Get_ViewPackages();
            creditCardPackages.getViewPackages(scenario,"", new IWebCallback() {
                @Override
                public void onWebResult(boolean isSuccessful, String message) {
                    showCreditCardPackagesResult(isSuccessful, message);

                }

                @Override
                public void onWebException(Exception ex) {
                    String msg = ex.getMessage();
                    showCreditCardPackagesResult(false, msg);
                }
            });
    }


    /**
     * Reads the packages from the static responseObject, not from result. Success with null or
     * empty data leaves the list and screen unchanged, and failure shows result in a cancelable
     * alert. Rows are appended to lstPackages without clearing it first.
     */
    private void showCreditCardPackagesResult(boolean isSuccessful, String result) {

        progressDialog.stopiOSLoader();
        if (isSuccessful) {
            if (QatarSubscription_WebHit_Get_ViewPackages.responseObject != null && QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData() != null && QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().size() > 0) {

                for (int i = 0; i < QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().size(); i++) {
                    Log.d("showCreditCardPackage","type "+QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getType()+" "+network+" "+scenario );
                    // Both branches build the same DModel_QatarPackages from the same fields, so
                    // network only shows up in the log line.
                    if (network!=null) {
                            lstPackages.add(new DModel_QatarPackages(QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getName(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getName_ar(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getSub_text(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getSub_text_ar(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getId(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getType(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getQatar_value(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getDoller_value(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getStandard_value(),
                                    QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getDuration()));

                    }
                    else
                    {
                        lstPackages.add(new DModel_QatarPackages(QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getName(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getName_ar(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getSub_text(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getSub_text_ar(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getId(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getType(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getQatar_value(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getDoller_value(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getStandard_value(),
                                QatarSubscription_WebHit_Get_ViewPackages.responseObject.getData().get(i).getDuration()));
                    }
                }
                // Called once after every row has been added, so the adapter is built or refreshed
                // a single time.
                updateList();
            }

        } else {


            showAlertDialog(null, result,null , null, false, true,null);
        }
    }




    /**
     * On the first non-empty result this creates the adapter with lstPackages and adds the footer;
     * later runs only call notifyDataSetChanged. With an empty list it refreshes any existing
     * adapter and removes the footer, which is a no-op if the footer was never added.
     */
    private void updateList() {

        if (lstPackages.size() > 0) {
            if (qatarPackagesAdapter!=null)
            {
              qatarPackagesAdapter.notifyDataSetChanged();
            }
            else
            {
            qatarPackagesAdapter=new QatarPackagesAdapter(getContext(),selectedPosition,scenario,lstPackages);
            lsvPackages.setAdapter(qatarPackagesAdapter);
            // The footer is left off only when scenario equals "eligible", ignoring case.
            if (!scenario.equalsIgnoreCase("eligible"))
                lsvPackages.addFooterView(footerView);
            }
        } else {

            if (qatarPackagesAdapter!=null)
            qatarPackagesAdapter.notifyDataSetChanged();
            lsvPackages.removeFooterView(footerView);

        }

    }


    /**
     * setCancelable(false) means a back press or outside tap will not dismiss the number dialog.
     */
    private void showOoreedoNumberDialog(CustomAlertConfirmationInterface confirmationInterface) {

        if (getActivity() != null) {
            QatarOoredooNumberDialog qatarOoredooNumberDialog=new QatarOoredooNumberDialog(getActivity(), confirmationInterface);
            qatarOoredooNumberDialog.show();
            qatarOoredooNumberDialog.setCancelable(false);

        }
    }

    /**
     * The dialog receives this fragment as well as the callback; its positive callback shows the
     * subscription success dialog.
     */
    private void showAccessCodeDialog(CustomAlertConfirmationInterface confirmationInterface) {

        if (getActivity() != null) {
            QatarAccessCodeDialog qatarAccessCodeDialog=new QatarAccessCodeDialog(getActivity(),this, confirmationInterface);
            qatarAccessCodeDialog.show();
            qatarAccessCodeDialog.setCancelable(false);

        }
    }

    /**
     * Adds the OTP fragment on top, hides this one and records the step on the back stack, so a
     * back press pops it and shows this list again, which fires onHiddenChanged(false). In Arabic
     * the enter and exit animation directions are mirrored.
     */
    public void navToQatarOoredooOTPFragment() {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        QatarOoredooOTPFragment qatarOoredooOTPFragment = new QatarOoredooOTPFragment();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        Bundle bundle=new Bundle();
        // Concatenating with "" turns the id into a String whatever type getId returns.
        bundle.putString("offerId",""+lstPackages.get(selectedPosition).getId());
        // Name and sub-text are sent in Arabic or in the default language according to
        // isAppLangArabic.
        bundle.putString("packageName",AppConfig.getInstance().isAppLangArabic?lstPackages.get(selectedPosition).getNameArabic():lstPackages.get(selectedPosition).getName());
        bundle.putString("packageSubText",AppConfig.getInstance().isAppLangArabic?lstPackages.get(selectedPosition).getSubTextArabic():lstPackages.get(selectedPosition).getSubText());
        bundle.putString("dollarValue",lstPackages.get(selectedPosition).getDollarValue());
        bundle.putString("qatarValue",lstPackages.get(selectedPosition).getQatarValue());
        qatarOoredooOTPFragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, qatarOoredooOTPFragment, "QatarOoredooOTPFragment");
        transaction.addToBackStack("QatarOoredooOTPFragment");
        transaction.hide(this);
        transaction.commit();
    }


    /**
     * Same steps as the OTP navigation, but it targets the package detail fragment and also passes
     * the duration as the int "subscrptnDuration".
     */
    public void navToQatarPackagePaymentFragment() {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        QatarPackageDetailFragment qatarPackageDetailFragment = new QatarPackageDetailFragment();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        Bundle bundle=new Bundle();
        bundle.putString("offerId",""+lstPackages.get(selectedPosition).getId());
        bundle.putString("packageName",AppConfig.getInstance().isAppLangArabic?lstPackages.get(selectedPosition).getNameArabic():lstPackages.get(selectedPosition).getName());
        bundle.putString("packageSubText",AppConfig.getInstance().isAppLangArabic?lstPackages.get(selectedPosition).getSubTextArabic():lstPackages.get(selectedPosition).getSubText());
        bundle.putString("dollarValue",lstPackages.get(selectedPosition).getDollarValue());
        bundle.putString("qatarValue",lstPackages.get(selectedPosition).getQatarValue());
        bundle.putInt("subscrptnDuration",lstPackages.get(selectedPosition).getDuration());
        qatarPackageDetailFragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, qatarPackageDetailFragment, "QatarPackageDetailFragment");
        transaction.addToBackStack("QatarPackageDetailFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Skips the dialog while the fragment is detached; the failure path calls it with only a
     * message, cancelable set to true and no callback.
     */
    private void showAlertDialog(String heading, String message, String btn1Txt, String btn2Txt, boolean showCrossButton, boolean isCancelable, CustomAlertConfirmationInterface confirmationInterface) {

        if (getActivity() != null) {

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), heading, message, btn1Txt, btn2Txt, showCrossButton, confirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancelable);

        }
    }



}
