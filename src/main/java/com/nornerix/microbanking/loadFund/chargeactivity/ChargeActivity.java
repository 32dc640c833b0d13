/*
 * Screen for loading funds from a bank: the user picks a source account, a bank (hidden for the
 * "sct" type), an amount and remarks, and is then sent to a browser payment page. A presenter
 * built in onCreate reaches this class only through setPresenter and calls back into the View
 * methods here with accounts, service info, charges, errors and progress. Amount edits, preset
 * chips and each resume ask the presenter for a scheme charge, which returns through
 * setServiceCharge. Proceeding checks input through presenter.isValid and runs
 * PaymentAuthenticationActivity for request 10001; a matching mPin then builds the payment URL and
 * opens it in a browser with the stored token as an Authorization header. The "type" extra picks
 * the branch at each of these steps.
 */
package com.nornerix.microbanking.loadFund.chargeactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.authPayment.PaymentAuthenticationActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityChargeBinding;
import com.nornerix.microbanking.loadFund.accountselectiondialog.AmountListAdapter;
import com.nornerix.microbanking.loadFund.accountselectiondialog.AmountModel;
import com.nornerix.microbanking.loadFund.banklist.BankListActivity;
import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.FundChargePresenterImpl;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.LoadFundChargeInterface;
import com.nornerix.microbanking.loadFund.dialog.LoadFundAmountDialogFragment;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.message_dialogs.FingerPrintDialogFragment;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.TokenResponseDao;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.topupAll.selectAccount.CustomAccountSpinner;
import com.nornerix.microbanking.utilities.BiometricHelper;
import com.nornerix.microbanking.utilities.Constant;
import com.nornerix.microbanking.utilities.CustomProgressDialogFragment;
import com.nornerix.microbanking.utilities.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChargeActivity extends BaseActivity implements LoadFundChargeInterface.View, TextWatcher {
    ActivityChargeBinding binding;

    LoadFundChargeInterface.Presenter presenter;
    /**
     * Taken from the "type" intent extra; "sct" and "mbanks" pick special branches, anything else
     * takes the default path. It stays null when the extra is absent.
     */
    String type;
    CustomAccountSpinner customAccountSpinner;
    /**
     * The bank chosen in BankListActivity, parsed from JSON in onActivityResult; every non-"sct"
     * payment URL reads its bank code.
     */
    Datum datum;
    /**
     * Set only by the account spinner's listener in onAccountsFetched and read when building the
     * payment.
     */
    AccountDetail selectedAccount;
    AmountListAdapter amountListAdapter;
    /**
     * Progress dialog driven by the presenter through showProgress and hideProgress, kept apart
     * from customProgressDialogFragment used by the short pre-payment delay.
     */
    CustomProgressDialogFragment progressDialog;
    DaoSession daoSession;
    CustomProgressDialogFragment customProgressDialogFragment;
    TmkSharedPreferences tmkSharedPreferences;
    Map<Long, AccountDetail> accountDetailMap = new LinkedHashMap<>();
    Map<Long, String> stringLinkedHashMap = new LinkedHashMap<>();
    private final List<AccountDetail> accountDetails = new ArrayList<>();
    /**
     * Raised in onProceedClicked for the "sct" type so that isValid skips the bank check.
     */
    boolean isSct = false;
    /**
     * Shared list backing the preset amount chips; the click listener edits the checked flags of
     * its items in place and hands the same list back to the adapter.
     */
    ArrayList<AmountModel> amountModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charge);
        Utility.hideKeyboard(this);
        daoSession = ((MoboScanApplication)getApplicationContext()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(getApplicationContext());
        // With no "type" extra, ltbankk keeps its layout default visibility and type stays null.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
            switch (type) {
                case "sct":
                    // Hides the bank picker section, since the "sct" flow uses a fixed bank code
                    // instead of a chosen bank.
                    binding.ltbankk.setVisibility(View.GONE);

                    break;
                default:
                    binding.ltbankk.setVisibility(View.VISIBLE);
                    break;
            }
        }
        new FundChargePresenterImpl(daoSession, tmkSharedPreferences, this);
        presenter.initToolbar();
        presenter.initViews();
        presenter.getAccounts();
        // Service info and the 1000 charge are fetched here and again in onResume, so a first
        // launch issues each request twice.
        presenter.getServiceInfo("0", "CONNECT_IPS");
        presenter.getSchemeCharge("26", "1000");
        presenter.getetBank("mbanks");
        amountListAdapter = new AmountListAdapter(getApplicationContext());
        binding.rvStaticPrice.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvStaticPrice.setAdapter(amountListAdapter);
        binding.rvStaticPrice.getRecycledViewPool().clear();
        // Loads six presets from 1000 to 6000 with 1000 checked, matching the 1000 used for the
        // first scheme charge request.
        updateAdapter(getPriceArrayList());
        amountListAdapter.setOnAmountSelectedListener(new AmountListAdapter.OnAmountSelectedListener() {
            @Override
            public void onClick(AmountModel amountModel) {
                // Setting the text fires onTextChanged, which already requests a charge, so one
                // chip tap sends two charge requests, this one and the one at the end of the
                // listener.
                binding.etAmounts.setText(amountModel.getAmount());
                // Marks the tapped amount checked and clears the rest, so at most the matching
                // chips stay selected; e.g. tapping 3000 leaves only the 3000 chip checked.
                for (int i = 0; i < amountModelArrayList.size(); i++) {
                    if (amountModelArrayList.get(i).getAmount().equalsIgnoreCase(amountModel.getAmount())) {
                        amountModel.setChecked(true);
                    } else {
                        amountModelArrayList.get(i).setChecked(false);
                    }
                }
                updateAdapter(amountModelArrayList);
                presenter.getSchemeCharge("26", amountModel.getAmount());
            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.lvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with 1000 prefilled; its chosen amount goes into etAmounts,
                // whose text change triggers a new charge request.
                final LoadFundAmountDialogFragment fragment = LoadFundAmountDialogFragment.newInstance("1000");
                fragment.setOnCargeSetListener(new LoadFundAmountDialogFragment.OnChargeSetListener() {
                    @Override
                    public void onDoneClick(String amount) {
                        fragment.dismissAllowingStateLoss();
                        binding.etAmounts.setText(amount);
                    }

                    @Override
                    public void onCancelClick() {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                fragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    private void updateAdapter(ArrayList<AmountModel> priceArrayList) {
        amountListAdapter.updatePrice(priceArrayList);
    }

    private ArrayList<AmountModel> getPriceArrayList() {
        amountModelArrayList.add(new AmountModel("1000", true));
        amountModelArrayList.add(new AmountModel("2000", false));
        amountModelArrayList.add(new AmountModel("3000", false));
        amountModelArrayList.add(new AmountModel("4000", false));
        amountModelArrayList.add(new AmountModel("5000", false));
        amountModelArrayList.add(new AmountModel("6000", false));
        return amountModelArrayList;
    }

    public void onProceedClicked(View view) {
        // Both branches start the same authentication screen; the "sct" branch differs only by
        // setting isSct before validation.
        switch (type) {
            case "sct":
                isSct = true;
                if (presenter.isValid()) {
                    // Request code 10001 is matched in onActivityResult, which reads the
                    // authentication result and mPin from the returned intent.
                    startActivityForResult(new Intent(this, PaymentAuthenticationActivity.class), 10001);
                }
                break;

            default:
                if (presenter.isValid()) {
                    startActivityForResult(new Intent(this, PaymentAuthenticationActivity.class), 10001);
                }
                break;
        }
    }

    private void showPinAuthenticationDialog(final String valueFromSpinner, final String amount, final String remarks) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tmkSharedPreferences.setFingerPrintDialog(true);
            showUsePinDialogue(valueFromSpinner, amount, remarks);
        } else {
            if (BiometricHelper.isFingerPrintAvaliable(getApplicationContext())) {
                {
                    if (tmkSharedPreferences.getFingerPrintPaymentEnableClicked()) {
                        showUsePinOrFingerprint(valueFromSpinner, amount, remarks);
                    } else {
                        tmkSharedPreferences.setFingerPrintDialog(true);
                        showUsePinDialogue(valueFromSpinner, amount, remarks);
                    }
                }
            } else {
                tmkSharedPreferences.setFingerPrintDialog(true);
                showUsePinDialogue(valueFromSpinner, amount, remarks);
            }
        }
    }

    private void showUsePinDialogue(final String valueFromSpinner, final String amount, final String remarks) {

        final EnterPinDialogFragment enterPinDialogFragment = EnterPinDialogFragment.newInstance();
        enterPinDialogFragment.setOnPinEnterSuccessListener(new EnterPinDialogFragment.OnPinEnterSuccessListener() {
            @Override
            public void onPinFetched(String mPin) {
                if (mPin.equalsIgnoreCase(tmkSharedPreferences.getMpin())) {
                    enterPinDialogFragment.dismissAllowingStateLoss();
                    showProgressDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            //proceed to payment here.
                            proceedToPayment(valueFromSpinner, amount, remarks);
                        }
                    }, 1000);
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid mPin", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelClicked() {

                enterPinDialogFragment.dismissAllowingStateLoss();

                showUsePinOrFingerprint(valueFromSpinner, amount, remarks);
            }
        });
        enterPinDialogFragment.show(getSupportFragmentManager(), "");

    }

    private void showUsePinOrFingerprint(final String valueFromSpinner, final String amount, final String remarks) {
        final FingerPrintDialogFragment fingerPrintDialogFragment = new FingerPrintDialogFragment();
        fingerPrintDialogFragment.setOnFingerPrintListener(new FingerPrintDialogFragment.OnFingerPrintListener() {
            @Override
            public void onPinAccessSuccess(String mPin) {

                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        //proceed to payment here.
                        proceedToPayment(valueFromSpinner, amount, remarks);
                    }
                }, 1000);

            }

            @Override
            public void onPinAccessFaild(String message) {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showSnackBar(message);

            }

            @Override
            public void onUsemPin() {

                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showUsePinDialogue(valueFromSpinner, amount, remarks);

            }
        });
        fingerPrintDialogFragment.show(getSupportFragmentManager(), "");


    }

    public void onChooseBank(View V) {
        Utility.hideKeyboard(this);
        // Passes the current type on and uses request code 123, which onActivityResult handles by
        // parsing the "bank" extra.
        startActivityForResult(new Intent(this, BankListActivity.class).putExtra("type", type), 123);
    }

    @Override
    public void setPresenter(LoadFundChargeInterface.Presenter presenter) {
        // The presenter constructor is expected to call this; every presenter call in this class
        // goes through the field set here.
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {
        // Shows the dialog only while the window has focus; without focus progressDialog keeps its
        // earlier value, so hideProgress may dismiss an older dialog or nothing.
        if (this.hasWindowFocus()) {
            progressDialog = Utility.showCustomDialog(this);
        }

    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        // The title is dropped; only the message appears, in a long Snackbar on the root layout.
        showSnackBar(errMsg);
    }

    private void showSnackBar(String errMsg) {
        Snackbar snackbar = Snackbar.make(binding.rootLayout, errMsg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // Enables the up arrow; the navigation click listener set in onCreate handles it by
        // finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses the "title" extra when present, otherwise the action bar keeps its default title.
        if (getIntent().getStringExtra("title") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void initViews() {
        // Registers this activity as the watcher, so every edit of etAmounts reaches
        // onTextChanged.
        binding.etAmounts.addTextChangedListener(this);
    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // A false flag does nothing here; a true flag marks the token expired and shows the lock
        // screen once the user dismisses the info dialog.
        if (showLockScreen) {
            tmkSharedPreferences.setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(this, "Session Expired", "Your session has expired. Please login again to continue.");
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        // Passes this activity's simple class name, "ChargeActivity", to
                        // showLockScreen.
                        showLockScreen(ChargeActivity.this.getClass().getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume refreshes the service info and asks for the charge on 1000, not on the
            // amount currently typed; exceptions are only printed.
            presenter.getServiceInfo("0", "CONNECT_IPS");
            presenter.getSchemeCharge("26", "1000");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearFields() {

    }


    @Override
    public void onAccountsFetched(ArrayList<AccountDetail> accountDetails) {
        // Fills the custom spinner; selectedAccount changes only when the spinner reports a
        // selection through the listener below.
        binding.customerSpinner.setSelectedAccount(false, accountDetails);
        binding.customerSpinner.onAccountSelectedListener(new CustomAccountSpinner.onAccountSelected() {
            @Override
            public void accountSelected(AccountDetail accountDetail) {
                selectedAccount = accountDetail;
            }
        });

    }

    @Override
    public void setServiceCharge(Double charge) {
        // The charge row becomes visible on the first result and stays visible; the value is shown
        // through String.valueOf, e.g. 25.0 for a charge of 25.
        binding.lvCharge.setVisibility(View.VISIBLE);
        binding.schemecharge.setText(String.valueOf(charge));
    }


    private void proceedToPayment(String account, String amount, String remarks) {
        try {
            // Chooses bank code and payment type by type: "mbanks" uses the chosen bank with
            // payment_type mobilecheckout, "sct" uses bank code SCT with no payment type, and the
            // default uses the chosen bank with no payment type.
            switch (type) {
                case "mbanks":
                    TokenResponseDao tokenResponseDao = daoSession.getTokenResponseDao();
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(account, amount, remarks, datum.getBankCode(), "mobilecheckout")));
                    Bundle bundle = new Bundle();
                    // The bearer value comes from the first stored TokenResponse row; an empty
                    // table makes get(0) throw, which the catch below turns into a printed stack
                    // trace with no navigation.
                    bundle.putString("Authorization", Utility.getToken(tokenResponseDao.loadAll().get(0)));
                    mIntent.putExtra(Browser.EXTRA_HEADERS, bundle);
                    // The token travels in the headers, so only a browser may take the page.
                    mIntent.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
                    startActivity(mIntent);
                    // The activity closes only after startActivity returns; if anything above
                    // throws, the catch keeps this screen open.
                    finish();
                    break;

                case "sct":
                    TokenResponseDao tokenResponseDaosct = daoSession.getTokenResponseDao();
                    // Passing null as payment type makes getUrl use the form without payment_type.
                    Intent mIntentSct = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(account, amount, remarks, "SCT", null)));
                    Bundle bundleSct = new Bundle();
                    bundleSct.putString("Authorization", Utility.getToken(tokenResponseDaosct.loadAll().get(0)));
                    mIntentSct.putExtra(Browser.EXTRA_HEADERS, bundleSct);
                    mIntentSct.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
                    startActivity(mIntentSct);
                    finish();
                    break;
                default:
                    TokenResponseDao tokenResponseDaomBank = daoSession.getTokenResponseDao();
                    // Reads datum, which is set only after a bank is picked; isValid requires a
                    // bank name for non-"sct" flows.
                    Intent mIntentmBank = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(account, amount, remarks, datum.getBankCode(), null)));
                    Bundle bundlemBank = new Bundle();
                    bundlemBank.putString("Authorization", Utility.getToken(tokenResponseDaomBank.loadAll().get(0)));
                    mIntentmBank.putExtra(Browser.EXTRA_HEADERS, bundlemBank);
                    mIntentmBank.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
                    startActivity(mIntentmBank);
                    finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only remarks are percent-encoded; amount, account and bank code are appended as-is. Example:
     * amount 1000, remarks "rent due", account 123, bank ABC, type mobilecheckout gives BASE_URL +
     * "api/load_from_bank/payment?amount=1000&remarks=rent%20due&accountNo=123&bankCode=ABC&payment_type=mobilecheckout".
     */
    private String getUrl(String account, String amount, String remarks, String bankcode, String paymenttype) {
        if (paymenttype != null) {
            return NetworkUtil.BASE_URL + "api/load_from_bank/payment?amount=" + amount +
                    "&remarks=" + Uri.encode(remarks) + "&accountNo=" + account + "&bankCode=" + bankcode + "&payment_type=" + paymenttype;
        }
        return NetworkUtil.BASE_URL + "api/load_from_bank/payment?amount=" + amount +
                "&remarks=" + Uri.encode(remarks) + "&accountNo=" + account + "&bankCode=" + bankcode;

    }


    @Override
    public void onServiceInfoFetched(String serviceInfo) {
        if (serviceInfo != null) {
            binding.rvInfo.setVisibility(View.VISIBLE);
            // The base URL points at the products asset folder, so relative links and images in
            // the HTML resolve from the app's assets.
            binding.tvInfo.loadDataWithBaseURL("file:///android_asset/products/", serviceInfo, "text/html", "utf-8", null);
        } else {
            binding.rvInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onServiceFetchedFailed(String msg) {

        showSnackBar(msg);
    }

    @Override
    public void onBankListFetched(ArrayList<Datum> data) {

    }

    @Override
    public boolean isValid() {
        // Checks every rule instead of stopping at the first failure, so several snackbars may be
        // posted and the last one shown is what the user sees.
        boolean valid = true;
        // The bank name is required unless onProceedClicked has marked the flow as "sct".
        if (!isSct) {
            if (TextUtils.isEmpty(binding.etbankname.getText())) {
                showSnackBar("Please choose bank");
                valid = false;
            }
        }
        if (TextUtils.isEmpty(binding.etAmounts.getText())) {
            showSnackBar("Amount is Required");
            valid = false;
        } else {
            // Both bounds are inclusive: 1000 and 25000 pass, 999 fails the minimum and 25001
            // fails the maximum.
            if(Double.parseDouble(binding.etAmounts.getText().toString())<1000){
                showSnackBar("Minimum amount required is 1000");
                valid = false;
            }
            if(Double.parseDouble(binding.etAmounts.getText().toString())>25000){
                showSnackBar("Maximum  amount required is 25000");
                valid = false;
            }
        }
        // Remarks are required because getUrl places them in the payment query.
        if (TextUtils.isEmpty(binding.etRemarks.getText())) {
            showSnackBar("Remarks is Required");
            valid = false;
        }


        return valid;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 is the bank picker; its result carries the bank as JSON in the "bank" extra,
        // and the shown name is what isValid checks.
        if (requestCode == 123 && data != null) {
            if (data.getStringExtra("bank") != null) {
                datum = new Gson().fromJson(data.getStringExtra("bank"), Datum.class);
                binding.etbankname.setText(datum.getBankName());
            }
        }
        // Request 10001 is payment authentication; a missing or false isAuthenticated flag, or an
        // mPin that differs from the stored one (compared ignoring case), ends here without
        // payment.
        if (requestCode == 10001 && data != null) {
            final boolean isAuthenticated = data.getBooleanExtra(Constant.isAuthenticated, false);
            if (isAuthenticated) {
                final String mPin = data.getStringExtra(Constant.MPIN);
                if (mPin.equalsIgnoreCase(tmkSharedPreferences.getMpin())) {
                    //do payment activity
                    showProgressDialog();
                    // Shows the progress dialog for one second before building the payment from
                    // the selected account and the current amount and remarks fields.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            //proceed to payment here.
                            proceedToPayment(selectedAccount.getAccountNumber(), binding.etAmounts.getText().toString(),
                                    binding.etRemarks.getText().toString());
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each non-empty edit requests a charge for the full field text; typing 1500 sends
        // requests for 1, 15, 150 and 1500, while clearing the field sends none and the last
        // charge stays on screen.
        if (!TextUtils.isEmpty(s.toString())) {
            presenter.getSchemeCharge("26", binding.etAmounts.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Creates the dialog only while the field is null and reuses the reference afterward, so a
     * second call while one exists shows nothing new.
     */
    public void showProgressDialog() {
        if (customProgressDialogFragment == null) {
            customProgressDialogFragment = Utility.showCustomDialog(this);
        }
    }

    public void hideProgressDialog() {
        // Dismisses only while the dialog is visible; dismissAllowingStateLoss lets this run from
        // the delayed Handler callback even after state is saved.
        if (customProgressDialogFragment != null && customProgressDialogFragment.isVisible()) {
            customProgressDialogFragment.dismissAllowingStateLoss();
        }
    }


}
