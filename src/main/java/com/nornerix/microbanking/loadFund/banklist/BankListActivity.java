/*
 * Lets the user pick a bank from a searchable list and returns the pick to the calling screen as
 * JSON. On every resume the presenter is asked for banks of the optional "type" extra; it answers
 * through onBankListFetched or the failure callbacks. Fetched banks are copied into datumArrayList
 * and handed to BankListAdapter, which renders and filters them. A row tap marks that Datum
 * checked, refreshes the adapter, then sets the result and finishes at once.
 */
package com.nornerix.microbanking.loadFund.banklist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityBankListBinding;
import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.loadFund.banklist.mvp.BankListContract;
import com.nornerix.microbanking.loadFund.banklist.mvp.BankListPresenterImplenemtation;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utilities.Utility;

import java.util.ArrayList;

/**
 * Acts as the View half of the bank list contract: the presenter drives it through initToolbar,
 * initViews, the progress methods and the fetch callbacks.
 */
public class BankListActivity extends BaseActivity implements BankListContract.View {


    ActivityBankListBinding binding;
    BankListAdapter bankListAdapter;
    /**
     * Holds the Datum from the last row tap; it is set but not read elsewhere in this class.
     */
    Datum selectedValue;
    /**
     * The activity's own copy of the fetched banks; onItemClick writes checked flags into it by
     * adapter position.
     */
    ArrayList<Datum> datumArrayList = new ArrayList<>();
    Datum datum;
    /**
     * Stays -1 until a tap finds it already set; only the two inner branches of onItemClick change
     * it.
     */
    int previousSelectedPosition = -1;
    ProgressDialog progressDialog;
    TmkSharedPreferences tmkSharedPreferences;
    BankListContract.Presenter presenter;
    DaoSession daoSession;
    /**
     * Stays null when the launching Intent carries no "type" extra, and is passed as is to the
     * fetch in onResume.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_list);
        Utility.hideKeyboard(this);
        daoSession = ((MoboScanApplication) getApplicationContext()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(getApplicationContext());
        // The presenter is expected to hand itself back through setPresenter, so presenter is only
        // usable after this constructor runs.
        new BankListPresenterImplenemtation(daoSession, tmkSharedPreferences, this);
        presenter.initToolbar();
        presenter.initViews();
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        // bankListAdapter is only assigned in initViews, so that method must already have run for
        // this call to succeed.
        bankListAdapter.setOnItemClickListener(new BankListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Datum data, int position) {
                try {
                    selectedValue = data;
                    // With no previous selection, the tapped item is marked checked without
                    // recording its position.
                    if (previousSelectedPosition != -1) {
                        if (previousSelectedPosition != position) {
                            previousSelectedPosition = position;
                            data.setChecked(true);
                            datumArrayList.set(position, data);
                        } else {
                            datumArrayList.set(previousSelectedPosition, new Datum(datumArrayList.get(previousSelectedPosition).getBankCode(), datumArrayList.get(previousSelectedPosition).getBankName()
                                    , datumArrayList.get(previousSelectedPosition).getImageUrl(), datumArrayList.get(previousSelectedPosition).getType(), datumArrayList.get(previousSelectedPosition).get_HashCodeCalc(), false));
                            data.setChecked(true);
                            datumArrayList.set(position, data);
                            previousSelectedPosition = position;
                        }
                    } else {
                        data.setChecked(true);
                        datumArrayList.set(position, data);
                    }
                    // Passing datumArrayList makes the adapter hold this list, replacing the list
                    // it was given on fetch.
                    updateAdapter(datumArrayList);
                    showAccountSelectionDialog(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied search box filters too, which shows the whole list again.
                bankListAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch repeats on each resume, so coming back to this screen reloads the list from
        // the presenter.
        presenter.getetBank(type);
    }

    /***
     * Returns the chosen bank to the caller as JSON and closes the list.
     *
     * @param datum
     */
    private void showAccountSelectionDialog(Datum datum) {
        // The caller reads the bank back from the "bank" extra as JSON and must parse it into the
        // same Datum shape.
        setResult(RESULT_OK, new Intent().putExtra("bank", new Gson().toJson(datum)));
        finish();
    }

    /***
     * Shows the bank list in the UI adapter
     * @param data
     */
    @Override
    public void onBankListFetched(ArrayList<Datum> data) {
        // Clearing first means a null result leaves datumArrayList empty while the adapter keeps
        // showing its previous rows.
        datumArrayList.clear();
        if (data != null) {
            datumArrayList.addAll(data);
            // The adapter receives the presenter's list itself, not datumArrayList, so the two are
            // separate list objects after a fetch.
            updateAdapter(data);
        }
    }

    private void updateAdapter(ArrayList<Datum> data) {
        bankListAdapter.updateList(data);
    }

    @Override
    public void onBankListFetchedFailed(String errMsg) {
        showSnackBarMessage(errMsg);
    }

    private void showSnackBarMessage(String errMsg) {
        Snackbar mySnackbar = Snackbar.make(binding.rootLayout,
                errMsg, Snackbar.LENGTH_LONG);
        mySnackbar.show();
    }

    @Override
    public void setPresenter(BankListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {
        // A new dialog is built on each call and the title and msg arguments are not used; the
        // text shown is fixed.
        progressDialog = new ProgressDialog(BankListActivity.this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Bank list fetching....");
        progressDialog.setTitle("Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        // Tapping the negative button closes the dialog; the listener only sets it cancelable
        // again.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.setCancelable(true);
            }
        });
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Guards against a hide that arrives before any showProgress call.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showErrorMsg(String title, String msg) {
        showSnackBarMessage(msg);
    }

    @Override
    public void clearFields() {

    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void initToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Bank");

    }

    @Override
    public void initViews() {
        bankListAdapter = new BankListAdapter(getApplicationContext());
        binding.rvBankList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        binding.rvBankList.setAdapter(bankListAdapter);

    }

    @Override
    public void accessTokenFailed(boolean showScreen) {
        // When showScreen is false nothing happens here; the caller keeps the screen as it is.
        if (showScreen) {
            // Marking the token expired in preferences happens before the dialog, so the flag is
            // stored even if the dialog never gets dismissed.
            tmkSharedPreferences.setTokenExpired(true);
            MaterialDialog dialog = Utility.showInfoDialog(this, "Session Expired", "Your session has expired. Please login again to continue.");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        dialogInterface.dismiss();
                        // The lock screen gets this activity's simple class name, passed to
                        // showLockScreen.
                        showLockScreen(BankListActivity.this.getClass().getSimpleName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
