/*
 * Connects the fund charge view to two interactors. It implements the account, scheme charge and
 * service info callbacks itself and hands itself to FundChargeInteractor, so each result turns
 * into one view call. Bank list results go to an anonymous callback given to BankListInteractor at
 * construction. A progress indicator is shown only for the account and bank list requests and is
 * hidden on their result paths; charge and service info requests show none.
 */
package com.nornerix.microbanking.loadFund.chargeactivity.mvp;

import android.content.Context;

import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.loadFund.banklist.mvp.BankListContract;
import com.nornerix.microbanking.loadFund.banklist.mvp.BankListInteractor;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import java.util.ArrayList;

public class FundChargePresenterImpl implements LoadFundChargeInterface.Presenter, LoadFundChargeInterface.SchemeChargeCallback,
        LoadFundChargeInterface.ServiceInfoCallback, LoadFundChargeInterface.AccountCallback {

    private final LoadFundChargeInterface.View view;
    private final DaoSession daoSession;
    private final TmkSharedPreferences tmkSharedPreferences;
    private Context context;
    private BankListInteractor bankListInteractor;
    private FundChargeInteractor interactor;

    public FundChargePresenterImpl(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences, LoadFundChargeInterface.View view) {
        this.daoSession = daoSession;
        this.tmkSharedPreferences = tmkSharedPreferences;
        this.view = view;
        this.view.setPresenter(this);
        interactor = new FundChargeInteractor(daoSession, tmkSharedPreferences);
        // This bank callback is fixed for the presenter's life, and every outcome hides the
        // progress shown in getetBank.
        bankListInteractor = new BankListInteractor(daoSession, tmkSharedPreferences, new BankListContract.BankFetchCallBack() {
            @Override
            public void onBankListFetched(ArrayList<Datum> data) {
                view.hideProgress();
                view.onBankListFetched(data);
            }

            @Override
            public void onBankListFetchedFailed(String errMsg) {
                view.hideProgress();
                view.showErrorMsg("Failed", errMsg);
            }

            @Override
            public void onTokenExpired(boolean showLockScreen) {
                view.hideProgress();
                view.accessTokenFailed(showLockScreen);
            }
        });
    }

    @Override
    public void initToolbar() {
        view.initToolbar();
    }

    @Override
    public void initViews() {
        view.initViews();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAccountListFetched(ArrayList<AccountDetail> accountDetails) {
        view.hideProgress();
        view.onAccountsFetched(accountDetails);
    }

    @Override
    public void onAccountListFerchedfail(String errmsg) {
        // The message is shown with an empty title, then the progress started in getAccounts is
        // hidden.
        view.showErrorMsg("", errmsg);
        view.hideProgress();
    }

    @Override
    public void onSchemeChargeFetched(Double charge) {
        // Scheme charge results reach the view without touching the progress indicator.
        view.setServiceCharge(charge);
    }

    @Override
    public void onSchemeChargeFetchedFailed(String errmsg) {
        view.showErrorMsg("", errmsg);
    }

    @Override
    public void onAccessTokenExpired(boolean showLockScreen) {
        view.accessTokenFailed(showLockScreen);
    }

    @Override
    public void onServiceInfoGet(String serviceInfo) {
        view.onServiceInfoFetched(serviceInfo);
    }

    @Override
    public void onServiceFetchedFailed(String msg) {
        view.onServiceFetchedFailed(msg);
    }

    @Override
    public void getAccounts() {
        // When accounts are cached, the interactor calls back before getAccounts returns, so the
        // progress is shown and hidden within this one call.
        view.showProgress("Loading", "Please wait...");
        interactor.getAccounts(this);
    }

    @Override
    public void getSchemeCharge(String associationId, String amount) {
        // The service is always "SERVICE"; the interactor takes service, amount and associated id
        // in that order, so the arguments are reordered here.
        interactor.getServiceCharge(this, "SERVICE", amount, associationId);
    }

    @Override
    public void getServiceInfo(String associationId, String type) {
        // associationId becomes the wallet id and type becomes the wallet value of the request.
        interactor.getServiceInfo(associationId, type, this);
    }

    @Override
    public void getetBank(String type) {
        view.showProgress("", "Processing , Please wait...");
        // The result arrives through the callback built in the constructor.
        bankListInteractor.getBankList(type);
    }

    @Override
    public boolean isValid() {
        // The validation rules live in the view; the presenter only forwards its answer.
        return view.isValid();
    }
}
