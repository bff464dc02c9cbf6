/*
 * Shows a grid of interest tags that the user toggles, then sends the chosen tag ids to the server
 * and moves on. The "interestState" argument picks where the tag list comes from: the cached
 * profile, sign-in or sign-up response, or a fresh profile fetch for "Home". Both web requests
 * share one loader. Save starts it, the add-interest callback chains to a profile fetch, and that
 * fetch's callback stops it and rebuilds the lists from the new data. Once a Save press has filled
 * the selected titles, that callback also leaves the screen by popping the back stack, adding the
 * video fragment or starting the main activity.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Interest_WebHit_Post_addInterestTag;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Profile_WebHit_Get_getProfile;
import com.telsarel.TelsaRel.IntroAuxiliaries.VideoViewFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignIn_WebHit_Post_signIn;
import com.telsarel.TelsaRel.IntroAuxiliaries.WebServices.SignUp_WebHit_Post_addUser;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so one onClick handles both Save and the back row, told apart
 * by view id.
 */
public class InterestFragment extends Fragment implements View.OnClickListener {

    private GridView gvwInterest;
    private Button btnSave;
    TextView welcomeText;
    RelativeLayout backLayout;

    /**
     * Flow name read from "interestState": "Profile", "Home", "SignIn" or "SignUp", matched
     * case-insensitively. It stays "" when there are no arguments, and then bindViews loads no
     * list.
     */
    private String strAppState;
    /**
     * Empty until Save is pressed; requestGetProfile navigates away only when it is non-empty,
     * which separates a post-save refresh from the initial "Home" fetch.
     */
    private String strUserInterestTags; //user interest name concatination
    /**
     * Comma-joined ids of the selected tags, rebuilt by getUserSelectedIntrest and sent by
     * requestAddInterest.
     */
    private String strUserInterestTagsIds;
    /**
     * Every tag shown in the grid, in server order; it is cleared and refilled, never reassigned,
     * so it remains the list object given to the adapter in initialize.
     */
    private List<DModel_Interest> lstInterest;
    /**
     * Ids that the server response lists as the user's existing interests; taps do not change it,
     * so on Save its size tells whether the user had saved interests before.
     */
    private List<String> lstSelectedIntrest;
    private InterestAdapter interestAdapter;
    INavBarUpdateListener navBarListener;
    private ProgressDilogue progressDilogue;
    /**
     * Count of selected tags from the last getUserSelectedIntrest run; Save needs at least five.
     */
    private int noOfInterstSlctd;


    /**
     * Public no-argument constructor the framework uses to re-create the fragment; all setup
     * happens in onCreateView.
     */
    public InterestFragment() {

    }

    // WidgetBinding method used to binds All the Widgets from Layout XML
    private void bindViews(View frgView) {

        // Must run after initialize, because the branches below read strAppState and
        // progressDilogue and fill lstInterest. For "Home" the list is filled only by the fetch
        // callback through updateBothListsForProfile. The sign-in and sign-up flows also hide the
        // back row, show the welcome text and relabel Save as next.
        gvwInterest = (GridView) frgView.findViewById(R.id.frg_interest_gvw_interest);
        btnSave = (Button) frgView.findViewById(R.id.frg_interest_btn_save);
        backLayout = frgView.findViewById(R.id.frg_interest_rl_back);
        welcomeText = (TextView) frgView.findViewById(R.id.frg_interest_txv_welcome);
        if (strAppState.equalsIgnoreCase("Profile")) {
            updateBothListsForProfile();

        } else if (strAppState.equalsIgnoreCase("Home")) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestGetProfile();


        } else if (strAppState.equalsIgnoreCase("SignIn")) {
            updateInterestForSignIn();
            btnSave.setText(getResources().getString(R.string.btn_next));
            backLayout.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);

        } else if (strAppState.equalsIgnoreCase("SignUp")) {
            updateInterestForSignUp();
            btnSave.setText(getResources().getString(R.string.btn_next));
            backLayout.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);
        }



        //------------------------- Methods binding for button click
        btnSave.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    //updating the user selected list
    private String getUserSelectedIntrest() {
        // Walks lstInterest in grid order and joins the titles of selected items with commas,
        // filling strUserInterestTagsIds the same way and counting them in noOfInterstSlctd as
        // side effects. Example: items 3 "Art" and 7 "Music" selected give "Art,Music", ids "3,7"
        // and a count of 2; no selection returns "" and leaves the ids empty.
        String strUserInterestTagName = "";
        strUserInterestTagsIds = "";
        noOfInterstSlctd = 0;
        for (int i = 0; i < lstInterest.size(); i++) {
            if (lstInterest.get(i).isSelected()) {
                ++noOfInterstSlctd;
                // A comma is added only once something has already been written, so the result
                // never starts with one.
                if (strUserInterestTagName.length() > 0) {
                    strUserInterestTagName += "," + lstInterest.get(i).getStrTitle();
                    strUserInterestTagsIds += "," +lstInterest.get(i).getInterestId();
                } else {
                    strUserInterestTagName += lstInterest.get(i).getStrTitle();
                    strUserInterestTagsIds += lstInterest.get(i).getInterestId();
                }

            }
        }
        return strUserInterestTagName;
    }



    //initializing values to the variables and assigning instances
    private void initialize() {
        // Creates the loader, lists and adapter before bindViews and the click handlers use them.
        progressDilogue = new ProgressDilogue();
        lstInterest = new ArrayList<>();
        lstSelectedIntrest = new ArrayList<>();
        noOfInterstSlctd = 0;
        strUserInterestTags = "";
        strUserInterestTagsIds = "";
        strAppState = "";
        interestAdapter = new InterestAdapter(getContext(), lstInterest);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle that lacks the key defaults the flow to "SignIn".
            strAppState = bundle.getString("interestState", "SignIn");
        }

    }

    /**
     * Finishes the hosting activity after starting MainActivity, so back does not return to this
     * screen.
     */
    private void navToMainActivity(){
        Intent intent=new Intent(getActivity(),MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Adds the video fragment into the intro container on top of this one rather than replacing
     * it. If the transaction throws, for example when no fragment manager is available, the
     * activity is finished instead.
     */
    private void navToVideoViewFragment(){
        try {
            VideoViewFragment video = new VideoViewFragment();
            FragmentTransaction addVideoFragment = getFragmentManager().beginTransaction();
            addVideoFragment.add(R.id.activity_intro_frm, video, "VideoViewFragment");
            addVideoFragment.commit();
        } catch (Exception e) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            e.printStackTrace();
        }
    }



    //Web_Services
    private void requestAddInterest( String userInterestTagIds, final String strUserInterestTags,boolean isUpdate) {
        // isUpdate marks that the user already had interests. On success the loader keeps
        // spinning, because requestGetProfile stops it after refreshing; on failure it is stopped
        // here and the server message or network error is shown. The titles parameter shadows the
        // field and is final so the callback can pass it, with the count, to CleverTap.
        new Interest_WebHit_Post_addInterestTag().updateUserInterest(getContext(), new IWebCallback() {

            @Override
            public void onWebResult(boolean b, String message) {
                if (b) {
                    // Uses the noOfInterstSlctd value set by the Save press that started this
                    // request.
                    CleverTapHelperUtility.getInstance().ctInterestSelection(strUserInterestTags,noOfInterstSlctd);
                    requestGetProfile();
                } else {
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, userInterestTagIds,isUpdate);


    }

    /**
     * The loader is stopped whatever the outcome. On success updateBothListsForProfile rebuilds
     * the lists from Profile_WebHit_Get_getProfile.responseObject. Then, if Save has filled
     * strUserInterestTags, "Profile" and "Home" return by popping the back stack, "SignUp" opens
     * the video fragment, and any other state, "SignIn" included, goes to MainActivity.
     */
    private void requestGetProfile() {
        new Profile_WebHit_Get_getProfile().requestgetProfile(getContext(), new IWebCallback() {

            @Override
            public void onWebResult(boolean b, String message) {
                if (progressDilogue!=null){
                    progressDilogue.stopiOSLoader();
                }
                if (b) {

                    updateBothListsForProfile();
                    if (strUserInterestTags.length() > 0) {
                        if (strAppState.equalsIgnoreCase("Profile") || strAppState.equalsIgnoreCase("Home")) {
                            getFragmentManager().popBackStackImmediate();
                        }
                        else if (strAppState.equalsIgnoreCase("SignUp")){
                            navToVideoViewFragment();


                        }
                        else {
                            // if after sign or signUp this screen gets open up then it will redirect to navToMainActivity();
                            navToMainActivity();
                        }


                    }
                }
            }
            @Override
            public void onWebException(Exception ex) {
                if (progressDilogue!=null){
                    progressDilogue.stopiOSLoader();
                }
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        });
    }


    /**
     * Shows nothing when the fragment is detached, since the dialog needs the activity;
     * cancelability is applied after show.
     */
    private void showAlertDialog(String title,String message,String strPositive,String strNegative,boolean isConfirmatory,boolean isCancelable,CustomAlertConfirmationInterface confirmationInterface){
        if (getActivity()!=null) {
            CustomAlertDialog customDialog = new CustomAlertDialog(getActivity(), title, message, strPositive, strNegative, isConfirmatory, confirmationInterface);
            customDialog.show();
            customDialog.setCancelable(isCancelable);
        }
    }


    //---------------------- This methods is updating both the interest list for the profile interest view
    private void updateBothListsForProfile() {

        //---------------clearing both lists
        lstSelectedIntrest.clear();
        // Rebuilds both lists from the cached profile response, writes a summary of the user's
        // interests into the saved user data, then marks the user's tags as selected. With no
        // cached data it starts the loader and fetches, and the fetch callback calls this method
        // again.
        lstInterest.clear();

        //---------------get All intrest list-------------------------
        if (Profile_WebHit_Get_getProfile.responseObject != null && Profile_WebHit_Get_getProfile.responseObject.getData() != null) {
            if (Profile_WebHit_Get_getProfile.responseObject.getData().getInterestTags() != null) {
                for (int i = 0; i < Profile_WebHit_Get_getProfile.responseObject.getData().getInterestTags().size(); i++) {

                    // Ids are turned into strings with +"" so they can be compared with the
                    // entries of lstSelectedIntrest; every tag starts unselected.
                    lstInterest.add(new DModel_Interest(Profile_WebHit_Get_getProfile.responseObject.getData().getInterestTags().get(i).getId() + "",
                            Profile_WebHit_Get_getProfile.responseObject.getData().getInterestTags().get(i).getTitle(),
                            Profile_WebHit_Get_getProfile.responseObject.getData().getInterestTags().get(i).getImage(), false));
                }
            }

            //--------------get User interest list------------------------
            if (Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags() != null) {
                String mUSerIntrst = "";
                for (int i = 0; i < Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size(); i++) {
                    if (Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i) != null) {
                        String getUserInterestTags = "";
                        if (Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle()!= null
                                && Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle().length() > 0) {
                            getUserInterestTags = Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getTitle();

                        }
                        // The summary keeps the first two titles and, at the last index, appends
                        // how many follow. Example: titles A, B, C, D give "A" at i=0, "A, B" at
                        // i=1, nothing at i=2 and "A, B & 2 others" at i=3; three titles give "A,
                        // B & 1 others". Null or empty titles count as "".
                        if (i == 0) {
                            mUSerIntrst = getUserInterestTags;
                        } else if (i == 1) {
                            mUSerIntrst = mUSerIntrst + ", " + getUserInterestTags;
                        } else if (i == Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().size() - 1) {
                            mUSerIntrst = mUSerIntrst + " & " + (i - 1) + " others";
                        }
                        // Each non-null tag's id is recorded, even when its title is empty.
                        lstSelectedIntrest.add(Profile_WebHit_Get_getProfile.responseObject.getData().getUserInterestTags().get(i).getId()+"");
                    }
                }
                AppConfig.getInstance().mUser.setmUserInterest(mUSerIntrst);
                AppConfig.getInstance().saveUserData();
            }
            updateUserInterest();
        } else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestGetProfile();
        }

    }


    //---------------------- This methods is updating both the interest list for the SignIn interest view
    private void updateInterestForSignIn() {

        //---------------clearing both lists
        lstSelectedIntrest.clear();
        // Same steps as the profile version, but reads the sign-in response and has no per-item
        // null check. It falls back to a profile fetch when no sign-in data is cached.
        lstInterest.clear();

        //---------------get All intrest list-------------------------
        if (SignIn_WebHit_Post_signIn.responseObject != null && SignIn_WebHit_Post_signIn.responseObject.getData() != null) {
            if (SignIn_WebHit_Post_signIn.responseObject.getData().getInterestTags() != null) {
                for (int i = 0; i < SignIn_WebHit_Post_signIn.responseObject.getData().getInterestTags().size(); i++) {

                    lstInterest.add(new DModel_Interest(SignIn_WebHit_Post_signIn.responseObject.getData().getInterestTags().get(i).getId() + "",
                            SignIn_WebHit_Post_signIn.responseObject.getData().getInterestTags().get(i).getTitle(),
                            SignIn_WebHit_Post_signIn.responseObject.getData().getInterestTags().get(i).getImage(), false));
                }
            }

            //--------------get User interest list------------------------
            if (SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags() != null) {
                String mUSerIntrst = "";
                for (int i = 0; i < SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().size(); i++) {
                    if (i == 0) {
                        mUSerIntrst = SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().get(i).getTitle();
                    } else if (i == 1) {
                        mUSerIntrst = mUSerIntrst + ", " + SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().get(i).getTitle();
                    } else if (i == SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().size() - 1) {
                        mUSerIntrst = mUSerIntrst + " & " + (i - 1) + " others";
                    }
                    lstSelectedIntrest.add(SignIn_WebHit_Post_signIn.responseObject.getData().getUserInterestTags().get(i).getId()+"");
                }
                AppConfig.getInstance().mUser.setmUserInterest(mUSerIntrst);
                AppConfig.getInstance().saveUserData();
            }
            updateUserInterest();
        } else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestGetProfile();
        }

    }

    //---------------------- This methods is updating both the interest list for the SignUp interest view
    private void updateInterestForSignUp() {

        //---------------clearing both lists
        lstSelectedIntrest.clear();
        // Fills only the full tag list, all unselected. lstSelectedIntrest stays empty, so Save
        // sends isUpdate as false and no interest summary is written.
        lstInterest.clear();

        //---------------get All intrest list-------------------------
        if (SignUp_WebHit_Post_addUser.responseObject != null && SignUp_WebHit_Post_addUser.responseObject.getData() != null) {
            if (SignUp_WebHit_Post_addUser.responseObject.getData().getInterestTags() != null) {
                for (int i = 0; i < SignUp_WebHit_Post_addUser.responseObject.getData().getInterestTags().size(); i++) {
                    lstInterest.add(new DModel_Interest(SignUp_WebHit_Post_addUser.responseObject.getData().getInterestTags().get(i).getId() + "",
                            SignUp_WebHit_Post_addUser.responseObject.getData().getInterestTags().get(i).getTitle(),
                            SignUp_WebHit_Post_addUser.responseObject.getData().getInterestTags().get(i).getImage(), false));
                }
            }
            gvwInterest.setAdapter(interestAdapter);
            interestAdapter.notifyDataSetChanged();
        } else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestGetProfile();
        }

    }

    /**
     * Marks each grid item whose id matches a stored user id, ignoring case, by replacing it with
     * a selected copy; the nested loop compares every pair. Setting the adapter here attaches it
     * to the grid on first load.
     */
    private void updateUserInterest() {
        for (int i = 0; i < lstInterest.size(); i++) {
            for (int j = 0; j < lstSelectedIntrest.size(); j++) {
                if (lstInterest.get(i).getInterestId().equalsIgnoreCase(lstSelectedIntrest.get(j))) {
                    lstInterest.set(i, new DModel_Interest(lstInterest.get(i).getInterestId(), lstInterest.get(i).getStrTitle(), lstInterest.get(i).getStrImageUrl(), true));
                }
            }
        }
        gvwInterest.setAdapter(interestAdapter);
        interestAdapter.notifyDataSetChanged();
    }


    // Linking all  the Widgets of the  Layout   to Click Listeners Method
    @Override
    public void onClick(View clickedView) {
        // Save rereads the grid selection and proceeds only with more than four tags: four
        // selected shows the selection alert, while five send the request. The back row pops this
        // fragment off the back stack.
        int i = clickedView.getId();
        if (i == R.id.frg_interest_btn_save) {
            strUserInterestTags = getUserSelectedIntrest();
            Log.d("sadfdfsadldsl", "onClick: "+strUserInterestTags);
            if (strUserInterestTags != null && strUserInterestTags.length() > 0 && noOfInterstSlctd > 4) {
                boolean isUpdate=false;
                // isUpdate depends on the interests loaded from the server, not on the current
                // taps.
                if (lstSelectedIntrest!=null&&lstSelectedIntrest.size()>0){
                    isUpdate=true;
                }
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                requestAddInterest(strUserInterestTagsIds, strUserInterestTags,isUpdate);

            } else {
                showAlertDialog(null, getString(R.string.frg_interest_selection), null, null, false, true, null);
            }

        } else if (i == R.id.frg_interest_rl_back) {
            requireFragmentManager().popBackStackImmediate();
        }

    }


    // onCreateView method of frgaments
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the container's layout params are not applied. The nav bar
        // calls are wrapped because the host activity may not implement INavBarUpdateListener; the
        // cast then throws and navBarListener stays null. initialize must precede bindViews, and
        // the item listener is attached only after gvwInterest is bound.
        View view = inflater.inflate(R.layout.fragment_interest, null);
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialize();
        bindViews(view);
        gvwInterest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position >= 0) {
                    // A tap flips selection by swapping in a new model with the opposite flag,
                    // then refreshes the grid; nothing is sent until Save.
                    boolean selected = !lstInterest.get(position).isSelected();
                    lstInterest.set(position, new DModel_Interest(lstInterest.get(position).getInterestId(),lstInterest.get(position).getStrTitle(), lstInterest.get(position).getStrImageUrl(), selected));
                    interestAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;

    }

    /**
     * Reapplies the nav bar state when the fragment is shown again after being hidden, since
     * another screen may have changed it; a failure from a null listener is caught here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            try {
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
