/*
 * Shows a single-choice list dialog that runs in one of two modes, chosen by a constructor flag.
 * In gender mode it offers male and female. In location mode it offers Qatar, Kuwait and Oman and
 * switches the app id. bindViews fills the list, picks the row that matches the current user, and
 * seeds the shared profile or user state. A row tap writes the choice to AppConfig, calls the
 * positive callback and closes. The cross image calls the negative callback and closes. Both modes
 * share GendrLctnDlgAdapter to draw the radio rows.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GenderLocationAlertDialog extends Dialog implements View.OnClickListener {


    /**
     * True selects the gender list; false selects the location list, which ignores strTitle.
     */
    private boolean isGenderDialog;
    private String strTitle;
    private List<String> lstGenderLoctn;
    private ListView lsvGenderLocation;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private GendrLctnDlgAdapter gendrLctnDlgAdapter;


    /**
     * The list is not built here: the views do not exist until onCreate sets the layout.
     */
    public GenderLocationAlertDialog(@NonNull Context context, boolean isGenderDialog, String strTitle, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.isGenderDialog = isGenderDialog;
        this.strTitle = strTitle;

        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_gendr_loctn_alrt_imv_cross:
                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogNegative();

                dismiss();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_gendr_loctn_alert);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();


        // Row positions follow the order bindViews adds entries. In gender mode, position 0 is
        // male and any other position is female. In location mode, 0, 1 and 2 map to app ids "1",
        // "4" and "5". For example, tapping Kuwait (i = 1) sets the app id to "4" and then empties
        // the cart.
        lsvGenderLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The radio check is refreshed before the dialog is dismissed, so the chosen row
                // is shown as checked during the dismiss.
                gendrLctnDlgAdapter.setPosition(i);
                gendrLctnDlgAdapter.notifyDataSetChanged();
                if (isGenderDialog) {
                    if (i == 0) {
                        AppConfig.getInstance().dModel_profile.strUserGender = "male";
                    } else {
                        AppConfig.getInstance().dModel_profile.strUserGender = "female";
                    }
                } else {

                    if (i == 0) {
                        AppConfig.getInstance().mUser.setmAppId("1");
                    } else if (i == 1) {
                        AppConfig.getInstance().mUser.setmAppId("4");
                    }
                    else if (i == 2) {
                        AppConfig.getInstance().mUser.setmAppId("5");
                    }
                    // The cart is cleared on every location tap, even when the row that was
                    // already selected is tapped again.
                    AppConfig.getInstance().clearCart();
                }

                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogPositive();

                dismiss();
            }
        });


    }

    /**
     * The title, item list and adapter are set up first, so that setPosition below has rows to
     * mark.
     */
    private void bindViews() {
        TextView txtTitle = (TextView) findViewById(R.id.dlg_gendr_loctn_alrt_title);
        lsvGenderLocation = (ListView) findViewById(R.id.dlg_gendr_loctn_alrt_lsv);
        View imvCross = (ImageView) findViewById(R.id.dlg_gendr_loctn_alrt_imv_cross);


        lstGenderLoctn = new ArrayList<>();
        if (isGenderDialog) {
            // Gender mode shows the caller's title; location mode uses a fixed string resource.
            txtTitle.setText(strTitle);
            lstGenderLoctn.add(getContext().getString(R.string.male));
            lstGenderLoctn.add(getContext().getString(R.string.female));
        } else {
            txtTitle.setText(getContext().getString(R.string.dlg_gendr_loctn_title_location));
            lstGenderLoctn.add(getContext().getString(R.string.country_qatar));
            lstGenderLoctn.add(getContext().getString(R.string.country_kuwait));
            lstGenderLoctn.add(getContext().getString(R.string.country_oman));
        }
        gendrLctnDlgAdapter = new GendrLctnDlgAdapter(getContext(), lstGenderLoctn);
        lsvGenderLocation.setAdapter(gendrLctnDlgAdapter);


        // Preselection compares case-insensitively. If the stored value matches none of the
        // options, no row is checked and nothing is written.
        if (isGenderDialog) {
            if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male")) {
                gendrLctnDlgAdapter.setPosition(0);
                gendrLctnDlgAdapter.notifyDataSetChanged();


                // The profile model is seeded with the current gender, so closing without a tap
                // still leaves the existing value in the profile draft.
                AppConfig.getInstance().dModel_profile.strUserGender = "male";

            } else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                gendrLctnDlgAdapter.setPosition(1);
                gendrLctnDlgAdapter.notifyDataSetChanged();

                AppConfig.getInstance().dModel_profile.strUserGender = "female";
            }
        }else {

            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                gendrLctnDlgAdapter.setPosition(0);
                gendrLctnDlgAdapter.notifyDataSetChanged();
                // This re-sets the same app id and saves the user data, persisting the current
                // location when the dialog opens even if nothing is tapped.
                AppConfig.getInstance().mUser.setmAppId("1");
                AppConfig.getInstance().saveUserData();
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                gendrLctnDlgAdapter.setPosition(1);
                gendrLctnDlgAdapter.notifyDataSetChanged();
                AppConfig.getInstance().mUser.setmAppId("4");
                AppConfig.getInstance().saveUserData();
            }else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                gendrLctnDlgAdapter.setPosition(2);
                gendrLctnDlgAdapter.notifyDataSetChanged();
                AppConfig.getInstance().mUser.setmAppId("5");
                AppConfig.getInstance().saveUserData();
            }
        }

        imvCross.setOnClickListener(this);

    }

}
