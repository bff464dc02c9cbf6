/*
 * Shows a language picker with English and Arabic options, reusing the gender/location dialog
 * layout and the radio-row adapter. On open, it checks the row matching AppConfig's current
 * language and copies that language code into the profile model. Tapping a row writes "en" or "ar"
 * to the profile's language field, calls the positive callback and closes. The cross image calls
 * the negative callback and closes.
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

public class LanguageAlertDialog extends Dialog implements View.OnClickListener {

    private List<String> lstlanguage;
    /**
     * This field keeps the name used by the shared layout's list, but here it holds the language
     * list.
     */
    private ListView lsvGenderLocation;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private GendrLctnDlgAdapter languageDlgAdapter;


    public LanguageAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);

        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    /**
     * Only the cross image is wired to this listener, so no other id is handled.
     */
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

        // The feature request must come before setContentView. bindViews must follow it, because
        // it looks up views inside the layout that setContentView inflates.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout is shared with GenderLocationAlertDialog, so the same title, list and cross
        // ids are used.
        setContentView(R.layout.dlg_gendr_loctn_alert);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();


        lsvGenderLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // The check mark is refreshed immediately, before the profile is written and the
                // dialog closes.
                languageDlgAdapter.setPosition(i);
                languageDlgAdapter.notifyDataSetChanged();

                // Row 0 is English, added first in bindViews. Any other row is treated as Arabic,
                // which covers the second of the two rows.
                if (i == 0) {
                    // Only the profile model's language field changes here; AppConfig's mLanguage,
                    // which sets the preselection, is not modified by this dialog.
                    AppConfig.getInstance().dModel_profile.strUserLanguage = "en";
                } else {
                    AppConfig.getInstance().dModel_profile.strUserLanguage = "ar";
                }


                // The listener is optional; the choice is written to the profile and the dialog
                // closes whether or not one was given.
                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogPositive();

                dismiss();
            }
        });


    }

    private void bindViews() {
        TextView txtTitle = (TextView) findViewById(R.id.dlg_gendr_loctn_alrt_title);
        lsvGenderLocation = (ListView) findViewById(R.id.dlg_gendr_loctn_alrt_lsv);
        View imvCross = (ImageView) findViewById(R.id.dlg_gendr_loctn_alrt_imv_cross);


        lstlanguage = new ArrayList<>();

        txtTitle.setText(getContext().getString(R.string.dlg_language_title));
        lstlanguage.add(getContext().getString(R.string.frg_settings_english));
        lstlanguage.add(getContext().getString(R.string.frg_settings_arabic));

        languageDlgAdapter = new GendrLctnDlgAdapter(getContext(), lstlanguage);
        lsvGenderLocation.setAdapter(languageDlgAdapter);


        // Preselection compares case-insensitively, so a stored "EN" also checks row 0. If
        // mLanguage matches neither code, no row is checked and the profile's language field is
        // not seeded.
        if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("en")) {
            languageDlgAdapter.setPosition(0);
            languageDlgAdapter.notifyDataSetChanged();


            // Seeding the profile with the current language means closing via the cross still
            // leaves a language value in the profile draft.
            AppConfig.getInstance().dModel_profile.strUserLanguage = "en";

        } else if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
            languageDlgAdapter.setPosition(1);
            languageDlgAdapter.notifyDataSetChanged();

            AppConfig.getInstance().dModel_profile.strUserLanguage = "ar";

        }

        imvCross.setOnClickListener(this);

    }

}
