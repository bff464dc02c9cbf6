/*
 * Lets the user pick a nationality from AppConstt.arrFlags through a searchable list. The dialog
 * switches between two states: a read-only text showing the current value, and a search box with a
 * filtered list. Tapping the text opens the search state, and typing refilters the adapter and
 * clears any pending pick. updateNationality records a pick, shows it and returns to the text
 * state. Save writes a picked value to AppConfig's dModel_profile and fires the positive callback,
 * or fires the negative one when nothing was picked since the last edit.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.AppConstt;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Arrays;
import java.util.List;

public class NationalityAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private Context mContext;

    private RelativeLayout rlSearchCntnr;
    private LinearLayout llContainer;
    private RelativeLayout rlNationalityTextCntnr;

    private ListView lsvNationalities;
    private EditText edtSearch;


    private TextView txvNationality;
    private SearchNationalityAdapter searchNationalityAdapter;
    private List<String> lstNationalities;

    /**
     * The pending choice. An empty string means nothing was picked, and onClick treats that as a
     * cancel.
     */
    private String strNationality;

    public NationalityAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.mContext=context;
        this.customAlertConfirmationInterface=customAlertConfirmationInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_nationality_alert);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Reset on each create, so a pick from an earlier showing cannot be saved again.
        strNationality="";
        bindViews();

    }

    private void bindViews() {

        rlSearchCntnr = findViewById(R.id.dlg_nationality_alrt_rl_search_cntnr);
        rlNationalityTextCntnr = findViewById(R.id.dlg_nationality_alrt_rl_nationality_cntnr);
        txvNationality = findViewById(R.id.dlg_nationality_txv_name);
        edtSearch = findViewById(R.id.dlg_nationality_edt_search);
        lsvNationalities = findViewById(R.id.dlg_nationality_lsv_autocomplte);
        View imvCross = findViewById(R.id.dlg_nationality_alrt_imv_cross);
        View btnSave = findViewById(R.id.dlg_nationality_alrt_btn_save);

        // Arrays.asList gives a fixed-size list backed by the array, which the adapter receives as
        // its full data set.
        lstNationalities = Arrays.asList(AppConstt.arrFlags);
        // The adapter gets this dialog as well as the list, which gives it a way to call
        // updateNationality.
        searchNationalityAdapter = new SearchNationalityAdapter(getContext(),NationalityAlertDialog.this,lstNationalities);

        lsvNationalities.setAdapter(searchNationalityAdapter);
        // Applies the query "a" up front, so the list holds filtered content before the user types
        // anything.
        searchNationalityAdapter.getFilter().filter("a");

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                searchNationalityAdapter.getFilter().filter(s.toString());
                // Any edit invalidates an earlier pick, so pressing Save after typing without
                // picking again reports negative.
                strNationality="";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the saved nationality is empty, the text view keeps its layout default.
        if(AppConfig.getInstance().mUser.getmNationality().length() > 0)
        {
            txvNationality.setText(AppConfig.getInstance().mUser.getmNationality());
        }
        // The dialog opens in the text state; the search box and list stay hidden until the text
        // is tapped.
        updateNationalityViews(true);

        imvCross.setOnClickListener(this);
        rlNationalityTextCntnr.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    private void updateNationalityViews(boolean isNationalityTextShown) {

        if(isNationalityTextShown)
        {
            rlSearchCntnr.setVisibility(View.GONE);
            lsvNationalities.setVisibility(View.GONE);
            rlNationalityTextCntnr.setVisibility(View.VISIBLE);

        }
        else
        {
            // Focus moves to the search box as it becomes visible, so typing can start at once.
            edtSearch.requestFocus();
            rlSearchCntnr.setVisibility(View.VISIBLE);
            lsvNationalities.setVisibility(View.VISIBLE);
            rlNationalityTextCntnr.setVisibility(View.GONE);


        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.dlg_nationality_alrt_rl_nationality_cntnr:


                updateNationalityViews(false);
                break;



            case R.id.dlg_nationality_alrt_imv_cross:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;

            case R.id.dlg_nationality_alrt_btn_save:
                // Only a value picked in this session counts. The nationality shown at open is not
                // resent, so Save without a pick fires the negative callback, the same as the
                // cross.
                if(strNationality.length()>0)
                {
                    AppConfig.getInstance().dModel_profile.strUserNationality = strNationality;

                    if(customAlertConfirmationInterface!=null)
                    {
                        customAlertConfirmationInterface.callConfirmationDialogPositive();
                    }
                }
                else
                {
                    if(customAlertConfirmationInterface!=null)
                    {
                        customAlertConfirmationInterface.callConfirmationDialogNegative();
                    }

                }
                dismiss();
                break;
        }

    }

    /**
     * Sets the pending pick and switches back to the text state; a later edit in the search box
     * clears the pick again.
     */
    public void updateNationality(String strNationality) {
        this.strNationality = strNationality;
        txvNationality.setText(strNationality);
        updateNationalityViews(true);
    }
}
