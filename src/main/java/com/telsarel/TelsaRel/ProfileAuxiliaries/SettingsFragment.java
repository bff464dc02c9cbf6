/*
 * Shows the current app language and sets the host's nav bar on creation. A tap opens
 * LanguageAlertDialog; on confirm the language held in the profile model is compared with
 * AppConfig.mLanguage and, only if they differ, saved through MyApplication and MainActivity is
 * restarted.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.LanguageAlertDialog;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

/**
 * Settings of the old profile menu: the app language. A new choice restarts MainActivity so the
 * screens load their strings in it.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView txvLanguage = view.findViewById(R.id.frg_settings_txv_language);
        // True gives the Arabic label, false the English one.
        txvLanguage.setText(AppConfig.getInstance().isAppLangArabic ? R.string.frg_settings_arabic : R.string.frg_settings_english);
        txvLanguage.setOnClickListener(this);
        try {
            // A host that is not an INavBarUpdateListener throws here; the exception is printed
            // and the view is still returned.
            INavBarUpdateListener navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getString(R.string.frg_settings));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        new LanguageAlertDialog(getActivity(), new CustomAlertConfirmationInterface() {
            @Override
            public void callConfirmationDialogPositive() {
                // Read from the profile model when the user confirms; it must be non-null, as
                // equalsIgnoreCase is called on it next.
                String language = AppConfig.getInstance().dModel_profile.strUserLanguage;
                // The activity null check covers a fragment detached while the dialog was open;
                // the same language in any case causes no restart.
                if (getActivity() != null && !language.equalsIgnoreCase(AppConfig.getInstance().mLanguage)) {
                    MyApplication.getInstance().setDefLanguage(language);
                    // The new MainActivity starts before the current one finishes, so back does
                    // not return to screens built in the old language.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }

            // Cancel leaves the language unchanged.
            @Override
            public void callConfirmationDialogNegative() {

            }
        }).show();
    }
}
