/*
 * Intro page with a language picker: one row each for English and Arabic, plus a single toggle
 * row. onCreateView calls bindViews to find the rows, then checks and disables the row that
 * matches AppConfig's saved default language. Choosing a language, by a row click or the toggle,
 * stores it with MyApplication.setDefLanguage. reStartActivity then sets
 * AppConfig.shouldSkipSplash, launches IntroActivity again and finishes the current one.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.IntroViewPagerFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

public class ViewPagerFragment0 extends Fragment implements View.OnClickListener {
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View layout = inflater.inflate(R.layout.fragment_view_pager_0, null);

        RelativeLayout languageLayout = (RelativeLayout) layout.findViewById(R.id.frg_view_pager_0_rl_language);
        TextView languageText = (TextView) layout.findViewById(R.id.frg_view_pager_0_txv_language);

        // Must run before the language check below, which reads the fields that bindViews assigns.
        bindViews(layout);
        // A saved language other than "ar" or "en" leaves both rows unchecked and enabled.
        if(AppConfig.getInstance().loadDefLanguage().equals("ar")){
            arbLanguageCheckBox.setChecked(true);
            arbLanguageText.setTextColor(getResources().getColor(R.color.white));
            engLanguageText.setTextColor(getResources().getColor(R.color.text_black));
            engLanguageCheckBox.setChecked(false);
            engLanguageLayout.setEnabled(true);
            arbLanguageLayout.setEnabled(false);
            languageText.setText(getResources().getString(R.string.frg_signin_lang_arabic));

        }else if(AppConfig.getInstance().loadDefLanguage().equals("en")){
            engLanguageCheckBox.setChecked(true);
            engLanguageText.setTextColor(getResources().getColor(R.color.white));
            arbLanguageText.setTextColor(getResources().getColor(R.color.text_black));
            arbLanguageCheckBox.setChecked(false);
            engLanguageLayout.setEnabled(false);
            arbLanguageLayout.setEnabled(true);
            languageText.setText(getResources().getString(R.string.frg_signin_lang_arabic));
        }
        // The toggle reads AppConfig.mLanguage rather than loadDefLanguage. Any value except "ar"
        // (case-insensitive) switches to Arabic.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
                    MyApplication.getInstance().setDefLanguage("en");
                    reStartActivity();
                }
                else {
                    MyApplication.getInstance().setDefLanguage("ar");
                    reStartActivity();
                }
            }
        });

        return layout;
    }

    /**
     * Assigned by bindViews; these are null until onCreateView has run.
     */
    CheckBox engLanguageCheckBox;
    CheckBox arbLanguageCheckBox;
    RelativeLayout engLanguageLayout;
    RelativeLayout arbLanguageLayout;
    TextView engLanguageText;
    TextView arbLanguageText;

    /**
     * Registers this fragment as the click listener for both language rows, so onClick handles
     * them.
     */
    public void bindViews(View layout) {
        engLanguageCheckBox = (CheckBox) layout.findViewById(R.id.frg_view_pager_0_cb_language_eng);
        arbLanguageCheckBox = (CheckBox) layout.findViewById(R.id.frg_view_pager_0_cb_language_arb);
        engLanguageLayout = (RelativeLayout) layout.findViewById(R.id.frg_view_pager_0_rl_language_eng);
        arbLanguageLayout = (RelativeLayout) layout.findViewById(R.id.frg_view_pager_0_rl_language_arb);

        engLanguageLayout.setOnClickListener(this);
        arbLanguageLayout.setOnClickListener(this);
        engLanguageText = (TextView) layout.findViewById(R.id.frg_view_pager_0_txv_language_eng);
        arbLanguageText = (TextView) layout.findViewById(R.id.frg_view_pager_0_txv_language_arb);
    }

    private void switchLanguage() {
    }

    private void reStartActivity() {
      // getActivity is null once the fragment is detached; in that case the language is still
      // saved, but nothing restarts.
      if(getActivity() != null) {
            // Set before launching, so the new IntroActivity sees it.
            AppConfig.getInstance().shouldSkipSplash = true;
            Intent intent = new Intent(getActivity(), IntroActivity.class);
            startActivity(intent);
            getActivity().finish();
      }
    }

    /**
     * The current language's row was disabled in onCreateView, and a disabled view does not
     * deliver clicks, so only the other row triggers a restart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_view_pager_0_rl_language_eng:
                MyApplication.getInstance().setDefLanguage("en");
                reStartActivity();
                break;
            case R.id.frg_view_pager_0_rl_language_arb:
                MyApplication.getInstance().setDefLanguage("ar");
                reStartActivity();
                break;
        }
    }
}
