/*
 * Shows the help screen: an expandable list of help groups (FAQ links, contact us and two
 * follow-us entries), header views holding a four-page ViewPager with a circle indicator and a
 * Lottie animation, and an optional chat-agent button. onCreateView sets up the host's nav bar
 * through INavBarUpdateListener. It then builds the fixed group data with populateHelpData, and
 * only after that wires views and listeners in bindViews, because the adapter is created from that
 * list. Group clicks either toggle a group, with each expansion collapsing the one expanded before
 * it, or open another screen. Opening a screen adds a fragment over main_act_content_frame, hides
 * this one and pushes the step onto the back stack. When this fragment is shown again,
 * onHiddenChanged reapplies the nav bar settings.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpViewPagerFragments.HelpViewPagerFragment0;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpViewPagerFragments.HelpViewPagerFragment1;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpViewPagerFragments.HelpViewPagerFragment2;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpViewPagerFragments.HelpViewPagerFragment3;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_getHelp;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebViewFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.ViewPagerAdapter;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.ContactUsNewFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment {

    /**
     * Assigned in onCreateView; if the host does not implement the interface the cast throws, the
     * field stays null, and the calls in onHiddenChanged then throw and are caught there.
     */
    INavBarUpdateListener navBarListener;


    RelativeLayout chatAgentLayout;
    private AnimatedExpandableListView lsvHelp;
    private ExpandableHelpListAdapter expandableAdaptr;
    /**
     * Position of the group expanded most recently, -1 until the first expansion; collapsing does
     * not reset it, only the next expansion overwrites it.
     */
    private int lastExpandedPosition = -1;

    private ProgressDilogue progressDilogue;

    private ArrayList<DModel_Help> lstHelpFAQs;
    private ArrayList<DModel_Help.Child> mChildList;
    private View lsvHeaderView;
    private LinearLayout llAnimationCntnr;
    private LinearLayout llViewPagerCntnr;
    private LottieAnimationView imvLottie;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;

    private ResponseModel responseObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_help, null);
        // A ClassCastException from a host without INavBarUpdateListener, or any failure in these
        // calls, is only logged, so the screen still builds.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(this.getContext().getString(R.string.frg_help));
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before bindViews, which hands lstHelpFAQs to the adapter.
        populateHelpData();
        bindViews(view);
        // chatAgentLayout is looked up in bindViews, so this check has to follow it; when the flag
        // is false the layout keeps the visibility set in its XML.
        if (AppConfig.getInstance().mUser.isChatButtonVisible()) {
            chatAgentLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Navigation from here adds the next screen and hides this one, so onCreateView does not
        // run again on return and the nav bar has to be reapplied whenever the fragment becomes
        // visible.
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(this.getContext().getString(R.string.frg_help));
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Gson target for help JSON; field names match the JSON keys, while Datum maps the created_at
     * and updated_at keys through SerializedName.
     */
    public class ResponseModel {

        @Expose
        private List<Home_WebHit_Post_getHelp.ResponseModel.Datum> data = null;
        @Expose
        private String message;
        @Expose
        private Long status;

        public List<Home_WebHit_Post_getHelp.ResponseModel.Datum> getData() {
            return data;
        }

        public void setData(List<Home_WebHit_Post_getHelp.ResponseModel.Datum> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Long getStatus() {
            return status;
        }

        public void setStatus(Long status) {
            this.status = status;
        }


        public class Datum {

            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String id;
            @Expose
            private String title;
            @Expose
            private String type;
            @SerializedName("updated_at")
            private Object updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(Object updatedAt) {
                this.updatedAt = updatedAt;
            }

        }
    }

    private void UpdateData() {
        lstHelpFAQs = new ArrayList<>();
        mChildList = new ArrayList<>();
        if (responseObject != null && responseObject.data != null && responseObject.data.size() > 0) {
            for (int i = 0; i < responseObject.getData().size(); i++) {
                mChildList.add(new DModel_Help.Child(responseObject.getData().get(i).getId(), responseObject.getData().get(i).getTitle()));
            }
        }
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_faqs), mChildList));
        mChildList = new ArrayList<>();
        mChildList.add(new DModel_Help.Child("", "0"));
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_contact_us), mChildList));
        mChildList = new ArrayList<>();
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_follows_us), mChildList));
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_follows_us), mChildList));
    }

    private void bindViews(View view) {

        // The list and the chat layout come from the fragment's own view, while the pager,
        // indicator and animation views are all looked up in lsvHeaderView, a separately inflated
        // layout.
        lsvHelp = view.findViewById(R.id.expandable_lst);
        expandableAdaptr = new ExpandableHelpListAdapter(getContext(), this, lstHelpFAQs);
        lsvHelp.setAdapter(expandableAdaptr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attachToRoot false, so this is a detached view tree until
        // something adds it to a parent.
        lsvHeaderView = inflater.inflate(R.layout.lsv_help_headerview, null, false);
        viewPager = lsvHeaderView.findViewById(R.id.frg_help_viewpager);
        circlePageIndicator = lsvHeaderView.findViewById(R.id.frg_help_indicator);
        llAnimationCntnr = lsvHeaderView.findViewById(R.id.frg_help_viewpager_animation_ll_cntnr);
        llViewPagerCntnr = lsvHeaderView.findViewById(R.id.frg_help_viewpager_ll_cntnr);
        imvLottie = lsvHeaderView.findViewById(R.id.animation_view_1);
        chatAgentLayout = view.findViewById(R.id.frg_help_chat_our_agent_rl);

        // Lottie resolves the animation's bitmap assets relative to this folder in the app's
        // assets.
        imvLottie.setImageAssetsFolder("images/");

        // The page fragments are child fragments of this fragment, so they share its lifecycle;
        // addFrag order gives pages 0 to 3, which setCurrentPage positions refer to.
        ViewPagerAdapter viewPagerAdpter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdpter.addFrag(new HelpViewPagerFragment0());
        viewPagerAdpter.addFrag(new HelpViewPagerFragment1());
        viewPagerAdpter.addFrag(new HelpViewPagerFragment2());
        viewPagerAdpter.addFrag(new HelpViewPagerFragment3());

        // Keeps the pager out of the parent's save and restore pass, so its own state is not
        // restored along with the hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(viewPagerAdpter);
        // Must follow setAdapter, since the indicator needs the pager's adapter when it is bound.
        circlePageIndicator.setViewPager(viewPager);

        lsvHelp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Group 1 is the contact-us entry built in populateHelpData; it never expands and
                // instead opens the contact screen. Returning true consumes the click, so the
                // list's default toggle does not run on top of the animated one.
                if (groupPosition == 1) {
                    navToContactUsFragment();
                } else {
                    if (lsvHelp.isGroupExpanded(groupPosition)) {
                        lsvHelp.collapseGroupWithAnimation(groupPosition);
                    } else {
                        lsvHelp.expandGroupWithAnimation(groupPosition);
                    }
                }
                return true;
            }
        });

        lsvHelp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Example: with group 0 open, expanding group 2 sets previousPosition to 0, starts
                // the animated collapse of 0 and records 2 as lastExpandedPosition. Expanding
                // group 2 again later skips the collapse because it equals lastExpandedPosition.
                int previousPosition = -1;

                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {

                    lsvHelp.collapseGroupWithAnimation(lastExpandedPosition);
                    previousPosition = lastExpandedPosition;
                }
                lastExpandedPosition = groupPosition;


                // The check is made once, when the delayed collapse is posted; new Handler() binds
                // to the looper of the thread it is created on, here the main thread running this
                // listener.
                if (getActivity() != null && isAdded()) {
                    // fully collapse the previously expanded group once its animation has run
                    final int finalPreviousPosition = previousPosition;
                    if (finalPreviousPosition >= 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lsvHelp.collapseGroup(finalPreviousPosition);
                            }
                        }, 400);
                    }
                }

            }
        });

        lsvHelp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                String url = "";
                String title = "";
                // Only group 0 children open pages. Child 0 and child 1 pick one of two fixed
                // URLs, and any other child position leaves url empty. The title comes from the
                // tapped child model, and the bundle becomes the new fragment's arguments.
                if (groupPosition == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "HelpWebView");
                    switch (childPosition) {
                        case 0:
                            url = "https://www.offers-app.example/faq";
                            break;
                        case 1:
                            url = "https://offers-app.example/terms-of-service";
                            break;
                    }
                    bundle.putString("url", url);
                    title = lstHelpFAQs.get(groupPosition).getChild().get(childPosition).getmAnswer();
                    bundle.putString("title", title);
                    navToHelpWebViewFragment(bundle);
                }
                // Returning false reports the click as not handled, so the list still applies its
                // default child-click behavior.
                return false;
            }
        });

        // Inside this lambda this is the fragment itself, unlike in the anonymous listeners above.
        // The call goes through the static helper to handleChatAgentClick and on to navToChatBot.
        chatAgentLayout.setOnClickListener(v -> onChatAgentClick(this, v));

    }

    public static void onChatAgentClick(HelpFragment fragment, View view) {
        fragment.handleChatAgentClick(view);
    }

    private void handleChatAgentClick(View view) {
        navToChatBot();
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, and the cast
     * requires the host to be MainActivity.
     */
    private void navToChatBot() {
        ((MainActivity) requireActivity()).navToChatBotFragment(this);
    }

    // initialze
    private void initialize() {

        AppConfig.getInstance().shouldNavToHelp = false;

        progressDilogue = new ProgressDilogue();

        String strHelpFAQs = AppConfig.getInstance().loadHelpFAQs();
        if (strHelpFAQs != null && strHelpFAQs.length() > 0) {
            try {
                responseObject =
                        new Gson().fromJson(strHelpFAQs, ResponseModel.class);
                UpdateData();
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null
                        , null, false, true, null);

            }
        } else {
            progressDilogue.startiOSLoader(getContext(),
                    R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestHelpFAQs();
        }
    }

    private void navToContactUsFragment() {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // The enter, exit, pop-enter and pop-exit slide directions are mirrored for Arabic so
        // screens move with right-to-left reading order.
        if (AppConfig.getInstance().isAppLangArabic) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);

        }
        Fragment fragment = new ContactUsNewFragment();

        // Using add and hide rather than replace keeps this fragment and its views alive
        // underneath. Popping the back stack shows it again, which fires onHiddenChanged(false).
        // The same string serves as both tag and back-stack name.
        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "ContactUsFragment");
        fragmentTransaction.addToBackStack("ContactUsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Same add, hide and back-stack sequence as navToContactUsFragment, with the caller's bundle
     * as arguments and no custom animations.
     */
    public void navToHelpQuestionFragment(Bundle bundle) {

        HelpQuestionFragment fragment = new HelpQuestionFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "HelpQuestionFragment");
        fragmentTransaction.addToBackStack("HelpQuestionFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Fixed contents: group 0 has the two web-page children and group 1 one placeholder child.
     * Groups 2 and 3 share a single empty child list object, so a change to that list shows in
     * both.
     */
    private void populateHelpData() {

        lstHelpFAQs = new ArrayList<>();
        mChildList = new ArrayList<>();
        mChildList.add(new DModel_Help.Child("0", "In-Store Offers FAQs"));
        mChildList.add(new DModel_Help.Child("1", "Terms of Service"));
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_faqs), mChildList));
        mChildList = new ArrayList<>();
        mChildList.add(new DModel_Help.Child("", "0"));
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_contact_us), mChildList));
        mChildList = new ArrayList<>();
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_follows_us), mChildList));
        lstHelpFAQs.add(new DModel_Help(this.getString(R.string.frg_help_follows_us), mChildList));
    }

    /**
     * Receives the page, url and title bundle built in the child click listener.
     */
    public void navToHelpWebViewFragment(Bundle bundle) {

        WebViewFragment fragment = new WebViewFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "WebViewFragment");
        fragmentTransaction.addToBackStack("WebViewFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * CATEGORY_BROWSABLE limits matches to activities that may be opened from a web link; if none
     * handles the URL, startActivity throws ActivityNotFoundException.
     */
    public void followUsLink(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Swaps the header's pager area for the animation area and starts the Lottie animation.
     */
    public void hideViewPager() {
        llViewPagerCntnr.setVisibility(View.GONE);
        llAnimationCntnr.setVisibility(View.VISIBLE);
        imvLottie.playAnimation();
    }

    /**
     * Smooth-scrolls to a page index from 0 to 3, matching the addFrag order in bindViews.
     */
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position, true);
        Log.d("llImageCntnr", "onClick3: ");

    }

    /* WebService Call for GetHelp */
    private void requestHelpFAQs() {
        Home_WebHit_Post_getHelp webHit_post_getHelp = new Home_WebHit_Post_getHelp();
        webHit_post_getHelp.requestGetHelp(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccessfull, String msg) {
                progressDilogue.stopiOSLoader();
                if (isSuccessfull) {
                    String strHelpFAQs = AppConfig.getInstance().loadHelpFAQs();
                    try {
                        responseObject =
                                new Gson().fromJson(strHelpFAQs, ResponseModel.class);
                        UpdateData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null
                                , null, false, true, null);

                    }

                } else {
                    showAlertDialog(null, msg, null, null, false,
                            true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null
                        , null, false, true, null);
            }
        });
    }

    /**
     * Shows nothing when the fragment has no activity, for example when called after it has been
     * detached. Cancelable is set after show and takes effect from then on.
     */
    private void showAlertDialog(String title, String msg, String firstButton, String secondButton, boolean need2Hide, boolean isCancelable, CustomAlertConfirmationInterface listener) {

        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, msg, firstButton, secondButton, need2Hide, listener);
            alertDialog.show();
            alertDialog.setCancelable(isCancelable);
        }

    }


}
