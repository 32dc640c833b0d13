/*
 * onCreate starts two independent loads: the rates from DematModel and the accounts from
 * FundChargeInteractor. onPackagesReceived fills the rate spinner and enables the proceed button.
 * payAfterDetails marks a details fetch started by the proceed button for a typed demat number;
 * that answer only refreshes the stored map and opens the mPIN screen, and leaves the rate spinner
 * untouched. The payment starts in onActivityResult for request 10001. Spinner positions pick the
 * account and the rate, and the outcome appears in ResponsesFragment or an info dialog.
 */
package com.nornerix.microbanking.demats;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.authPayment.PaymentAuthenticationActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityDematPaymentBinding;
import com.nornerix.microbanking.demats.adapter.DematRatesPackageSpinnerAdapter;
import com.nornerix.microbanking.demats.mvp.DematModel;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematDetails;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematRates;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.FundChargeInteractor;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.LoadFundChargeInterface;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.AccountMode;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.response.ResponsesFragment;
import com.nornerix.microbanking.response.pojo.CommonResponseDetails;
import com.nornerix.microbanking.topupAll.TopUpFragment;
import com.nornerix.microbanking.utilities.Constant;
import com.nornerix.microbanking.utilities.CustomProgressDialogFragment;
import com.nornerix.microbanking.utilities.Utility;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pays a demat charge for the ServiceDetail in the intent's "service_detail" extra (wrapped with
 * Parcels): the rates come from DematModel, the chosen rate's amount is paid from the chosen
 * account after PaymentAuthenticationActivity gives the mPIN.
 */
public class DematPaymentActivity extends BaseActivity implements DematModel.DematDetailCallback,
        DematModel.DematPayCallback, LoadFundChargeInterface.AccountCallback {

    private ActivityDematPaymentBinding binding;
    private ServiceDetail serviceDetail;
    private DematModel model;
    private CustomProgressDialogFragment progressDialog;
    /**
     * Holds only non-loan accounts, in the order the account spinner shows them, so a spinner
     * position indexes straight into it.
     */
    private final List<AccountDetail> accountDetails = new ArrayList<>();
    /**
     * Null until the first details answer. The rate listener and chosenRate index it by spinner
     * position.
     */
    private List<DematRates> dematRates;
    /**
     * Refreshed by every details answer, including the one fetched for a typed demat number, and
     * sent with the payment.
     */
    private HashMap<String, String> hashResponse;
    /**
     * True from a proceed click with a demat number until that details fetch answers or fails.
     */
    private boolean payAfterDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_demat_payment);
        // Precondition: the intent carries a Parcels-wrapped ServiceDetail under "service_detail".
        // It is used at once for the title.
        serviceDetail = Parcels.unwrap(getIntent().getParcelableExtra("service_detail"));
        binding.tvTitle.setText(serviceDetail.getService());
        DaoSession daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        TmkSharedPreferences preferences = new TmkSharedPreferences(this);
        model = new DematModel(daoSession, preferences, this);
        binding.spinnerRates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem answers null, so the rate is found by its position.
                binding.tvAmount.setText(getString(R.string.demat_amount, dematRates.get(position).getAmount()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dematNumber = binding.etDematNumber.getText().toString();
                if (TextUtils.isEmpty(dematNumber)) {
                    // With no demat number, the map from the onCreate load is used, so the mPIN is
                    // asked at once. onActivityResult checks for request code 10001.
                    startActivityForResult(new Intent(DematPaymentActivity.this, PaymentAuthenticationActivity.class), 10001);
                } else {
                    // The details fetched with the demat account number give the map that the
                    // payment sends back; the mPIN is asked once they arrive.
                    payAfterDetails = true;
                    model.getDematDetailForAccount(serviceDetail.getUniqueIdentifier(), dematNumber, DematPaymentActivity.this);
                }
            }
        });
        // The rate load and the account load run with no order between them. A payment needs both,
        // because onActivityResult reads both lists by spinner position.
        model.getDematDetail(serviceDetail.getUniqueIdentifier(), this);
        new FundChargeInteractor(daoSession, preferences).getAccounts(this);
    }

    @Override
    public void onPackagesReceived(DematDetails details) {
        // Stored before the branch, so the initial load and a per-number fetch both refresh the
        // map sent with the payment.
        hashResponse = details.getHashResponse();
        if (payAfterDetails) {
            // Cleared before the authentication screen opens, so the flag covers exactly one
            // fetch.
            payAfterDetails = false;
            startActivityForResult(new Intent(this, PaymentAuthenticationActivity.class), 10001);
        } else {
            // Only this branch replaces dematRates and the spinner adapter. Rates from a
            // per-number fetch are dropped.
            dematRates = details.getDematRates();
            binding.spinnerRates.setAdapter(new DematRatesPackageSpinnerAdapter(dematRates, this));
            binding.btnProceed.setEnabled(true);
        }
    }

    @Override
    public void onPackagesFailed(String message) {
        // Cleared so that the next details answer fills the spinner instead of opening the mPIN
        // screen.
        payAfterDetails = false;
        Utility.showInfoDialog(this, "Failed", message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Goes ahead only for request 10001 with a result intent whose isAuthenticated extra is
        // true. A missing intent or extra counts as not authenticated, and resultCode is not read.
        if (requestCode == 10001 && data != null && data.getBooleanExtra(Constant.isAuthenticated, false)) {
            progressDialog = Utility.showCustomDialog(this);
            // Example: with two accounts shown and the second one selected, position 1 picks the
            // second entry of accountDetails.
            AccountDetail account = accountDetails.get(binding.spinnerAccount.getSelectedItemPosition());
            // The amount is the selected rate's string as received. The mPIN comes from the
            // authentication result under Constant.MPIN.
            model.payDemat(serviceDetail, account, chosenRate().getAmount(), data.getStringExtra(Constant.MPIN), hashResponse, this);
        }
    }

    /**
     * Reads the live spinner position, so it needs the rates loaded. onDataPaySuccess calls it
     * again and reports the rate selected at that moment.
     */
    private DematRates chosenRate() {
        return dematRates.get(binding.spinnerRates.getSelectedItemPosition());
    }

    @Override
    public void onDataPaySuccess(String message) {
        // onActivityResult assigns progressDialog before payDemat is called, so it is set whenever
        // a pay callback arrives.
        progressDialog.dismiss();
        // Builds the summary that ResponsesFragment shows. The status is fixed to SUCCESS, the
        // amount is the selected rate, and the recipient is the typed demat number, which may be
        // empty.
        CommonResponseDetails commonResponseDetail = new CommonResponseDetails();
        commonResponseDetail.setMessage(message);
        commonResponseDetail.setStatus("SUCCESS");
        commonResponseDetail.setmAmount(chosenRate().getAmount());
        commonResponseDetail.setAssociatedId(serviceDetail.getId());
        commonResponseDetail.setServiceInfoType("SERVICE");
        commonResponseDetail.setServiceTo(binding.etDematNumber.getText().toString());
        // The icon URL is the base URL, then mbank/serviceIcon/, then the service's icon name; an
        // icon named abc.png gives BASE_URL + "mbank/serviceIcon/abc.png".
        commonResponseDetail.setServiceIcon(Uri.parse(NetworkUtil.BASE_URL + "mbank/serviceIcon/" + serviceDetail.getIcon()));
        commonResponseDetail.setServiceName(serviceDetail.getService());
        ResponsesFragment.getInstance(commonResponseDetail).show(getSupportFragmentManager(), "RESPONSE");
    }

    @Override
    public void onDataPayFailed(String msg) {
        progressDialog.dismiss();
        Utility.showInfoDialog(this, "Failed", msg);
    }

    @Override
    public void onAccessTokenExpired(boolean isExpired) {
        // Null if no payment has started, because only onActivityResult creates the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // With false, only the dialog is closed and nothing else is shown.
        if (isExpired) {
            // As on the data-pack screen: the token is marked expired, and the lock screen follows
            // the dialog.
            new TmkSharedPreferences(this).setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(this,
                    "Session Expired", "Your session has expired. Please login again to continue.");
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The lock screen receives "DematPaymentActivity", the simple name of this
                    // class.
                    showLockScreen(DematPaymentActivity.this.getClass().getSimpleName());
                }
            });
        }
    }

    @Override
    public void onAccountListFetched(ArrayList<AccountDetail> accountDetailList) {
        // Loan accounts are left out, as on the data-pack screen.
        for (AccountDetail accountDetail : accountDetailList) {
            if (accountDetail.getAccountMode() != AccountMode.LOAN) {
                // Appends in the order received. The list is never cleared or reordered, so
                // spinner positions keep matching it.
                accountDetails.add(accountDetail);
            }
        }
        // The adapter wraps the same list that onActivityResult indexes, keeping positions
        // aligned.
        binding.spinnerAccount.setAdapter(new TopUpFragment.AccountSpinnerAdapter(this, accountDetails));
    }

    @Override
    public void onAccountListFerchedfail(String errmsg) {
        // Shows only an info dialog; the account spinner gets no adapter.
        Utility.showInfoDialog(this, "Failed", errmsg);
    }
}
