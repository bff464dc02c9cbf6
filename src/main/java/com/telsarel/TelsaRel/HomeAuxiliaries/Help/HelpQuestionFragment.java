/*
 * Fetches the help questions for one help topic and shows them in an animated expandable list,
 * with one group per question and all of that question's answer descriptions joined into a single
 * child row. If the request fails or returns no data, a not-found text is shown instead.
 * onCreateView runs initialize to read the "HelpId" and "HelpName" arguments, updates the host
 * activity's nav bar, binds the views, starts a loader and then calls requestHelpQuestions. The
 * request's callback stops the loader and either calls UpdateData, which reads the static
 * responseObject of the web-hit class, or shows an alert. bindViews must run before the request,
 * because both callback paths change lsvHelp and txvNtFound.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Help_WebHit_Post_getHelpQuestion;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class HelpQuestionFragment extends Fragment {

    /**
     * Position of the group the expand listener last opened, or -1 before any group has been
     * opened. Collapsing a group does not reset it.
     */
    private int lastExpandedPosition = -1;
    private ExpandableHelpQuestionListAdapter expandableAdaptr;
    INavBarUpdateListener navBarListener;
    private AnimatedExpandableListView lsvHelp;
    private ArrayList<DModel_Help> lstHelpQuestions;
    private ArrayList<DModel_Help.Child> lstHelpAnswers;
    private ProgressDilogue progressDilogue;
    private TextView txvNtFound;
    private String strHelpName, strHelpId;

    /**
     * Rebuilds both lists from scratch on each call. Each question gets a list with no child if it
     * has no answers, or exactly one child holding every description. For example, descriptions
     * "A" and "B" become the child text "A\nB".
     */
    private void UpdateData() {
        lstHelpQuestions   = new ArrayList<>();
        lstHelpAnswers = new ArrayList<>();
        if(Help_WebHit_Post_getHelpQuestion.responseObject != null && Help_WebHit_Post_getHelpQuestion.responseObject.getData() != null && Help_WebHit_Post_getHelpQuestion.responseObject.getData().size() > 0){

            for (int iCounter=0; iCounter < Help_WebHit_Post_getHelpQuestion.responseObject.getData().size(); iCounter ++ ){
                String strQuestionTitle = Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getQuestionTitle();
                // A new list per question, so each DModel_Help keeps its own children rather than
                // sharing one list.
                lstHelpAnswers = new ArrayList<>();
                if(Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getAnswer() != null && Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getAnswer().size() > 0){
                    String strAnswers = "";
                    for (int ansCounter = 0; ansCounter < Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getAnswer().size(); ansCounter++){
                        // Puts the newline only between descriptions, so the text has no leading
                        // newline.
                        if(strAnswers.length() > 0)
                            strAnswers = strAnswers +"\n" + Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getAnswer().get(ansCounter).getDescription();
                        else
                            strAnswers = strAnswers + Help_WebHit_Post_getHelpQuestion.responseObject.getData().get(iCounter).getAnswer().get(ansCounter).getDescription();
                    }
                    lstHelpAnswers.add(new DModel_Help.Child("", strAnswers));
                }
                lstHelpQuestions.add(new DModel_Help(strQuestionTitle, lstHelpAnswers));
            }
            // The list is shown and a new adapter is attached only when the response has at least
            // one question. A null or empty response falls to the not-found branch.
            lsvHelp.setVisibility(View.VISIBLE);
            txvNtFound.setVisibility(View.GONE);
            expandableAdaptr = new ExpandableHelpQuestionListAdapter(getContext(), lstHelpQuestions);
            lsvHelp.setAdapter(expandableAdaptr);
        }
        else {
            lsvHelp.setVisibility(View.GONE);
            txvNtFound.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View view){
        lsvHelp = view.findViewById(R.id.frg_helpquestn_expandable_lst);
        txvNtFound = view.findViewById(R.id.frg_helpquestn_txv_nt_found);

        // Returning true consumes the click, so the default expand and collapse are replaced by
        // the animated versions on AnimatedExpandableListView.
        lsvHelp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (lsvHelp.isGroupExpanded(groupPosition)) {
                    lsvHelp.collapseGroupWithAnimation(groupPosition);
                } else {
                    lsvHelp.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        lsvHelp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {

                // tempPos stays -1 when no group was open before, or when the same group is
                // reopened. In that case nothing is collapsed.
                int tempPos = -1;
                if(lastExpandedPosition != -1 && groupPosition != lastExpandedPosition){
                    lsvHelp.collapseGroupWithAnimation(lastExpandedPosition);
                    tempPos = lastExpandedPosition;
                }
                // Recorded before the delayed task is posted, so a quick second expand compares
                // against the newest group.
                lastExpandedPosition = groupPosition;
                final int positionToCollapse = tempPos;
                // After 400 ms, the previously open group is collapsed again with a plain
                // collapseGroup. This happens only while the fragment is still attached to its
                // activity.
                if (getActivity() != null && isAdded() && positionToCollapse >= 0) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lsvHelp.collapseGroup(positionToCollapse);
                        }
                    }, 400);
                }
            }
        });
    }

    private void initialize() {

        // Clears the shared AppConfig flag shouldNavToProfile every time this screen builds its
        // view.
        AppConfig.getInstance().shouldNavToProfile = false;
        progressDilogue = new ProgressDilogue();
        // Without arguments, strHelpId and strHelpName stay null and are passed on as null to the
        // request and the nav bar title.
        Bundle args = getArguments();
        if (args != null) {
            strHelpId = args.getString("HelpId");
            strHelpName = args.getString("HelpName");
        }
    }

    private void requestHelpQuestions(String helpId) {

        // The help id is the last argument, and results arrive through the IWebCallback methods
        // below.
        new Help_WebHit_Post_getHelpQuestion().requestGetHelpQuestion(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSucceeded, String response) {

                // The loader started in onCreateView is stopped first on every outcome.
                progressDilogue.stopiOSLoader();
                if (isSucceeded)
                    UpdateData();
                else {
                    lsvHelp.setVisibility(View.GONE);
                    txvNtFound.setVisibility(View.VISIBLE);
                    showAlertDialog(null, response, null,
                            null, false,true,
                            null);
                }
            }

            @Override
            public void onWebException(Exception ex) {

                progressDilogue.stopiOSLoader();
                // The raw exception message is turned into display text by AppConfig before it is
                // shown.
                showAlertDialog(null,AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null,
                        null,false,true,
                        null);
                lsvHelp.setVisibility(View.GONE);
                txvNtFound.setVisibility(View.VISIBLE);
            }
        },helpId);
    }

    /**
     * Does nothing when the fragment has no activity, for example after the user has left the
     * screen before the response arrived. Cancelability is applied after show.
     */
    private void showAlertDialog(String title, String message, String positiveBtnTitle,
                                 String negativeBtnTitle, boolean isNegativeButtonNeeded,
                                 boolean isCancelable,
                                 CustomAlertConfirmationInterface alertInterface)
    {

        if (getActivity() != null) {

            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message,positiveBtnTitle,negativeBtnTitle,isNegativeButtonNeeded, alertInterface);
            alertDialog.show();
            alertDialog.setCancelable(isCancelable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_question, null);
        initialize();
        try {

            // If the activity does not implement INavBarUpdateListener, the cast throws and is
            // caught here. navBarListener then stays null, and the calls in onHiddenChanged throw
            // and are caught in the same way.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(strHelpName);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }

        bindViews(view);

        // Started before the request so that both callback paths have a running loader to stop.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        requestHelpQuestions(strHelpId);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // When the fragment is shown again after being hidden, its nav bar title and visibilities
        // are restored, since another screen may have changed them meanwhile.
        if (!hidden){
            try {

                navBarListener.setNavBarTitle(strHelpName);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
       }
    }
}
