/*
 * Turns screen actions into model calls and model results into view updates. Requests sent through
 * DataPackModel show a progress dialog first, and every DataPackCallback result hides it before
 * drawing, so the two stay paired. The account fetch shows no progress, and its results do not
 * hide any. The presenter registers itself with the view in the constructor, so the view must
 * accept setPresenter while the presenter is still being built.
 */
package com.nornerix.microbanking.datapack.mvp;

import android.content.Context;

import com.nornerix.microbanking.datapack.pojo.DataPackPackageDetails;
import com.nornerix.microbanking.datapack.pojo.DataPackPayResponse;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.FundChargeInteractor;
import com.nornerix.microbanking.loadFund.chargeactivity.mvp.LoadFundChargeInterface;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the data-pack screen: the accounts come through FundChargeInteractor, the packages
 * and the payment through DataPackModel, and each result is passed on to the view.
 */
public class DataPackPresenter implements DataPackContract.Presenter, LoadFundChargeInterface.AccountCallback,
        DataPackModel.DataPackCallback {

    private final DataPackContract.View view;
    private final TmkSharedPreferences preferences;
    private final FundChargeInteractor accountInteractor;
    private final DataPackModel model;

    /**
     * context is not stored. The interactor and the model share the given DaoSession, and
     * setPresenter runs last, after every field is assigned.
     */
    public DataPackPresenter(DataPackContract.View view, DaoSession daoSession, TmkSharedPreferences preferences, Context context) {
        this.view = view;
        this.preferences = preferences;
        accountInteractor = new FundChargeInteractor(daoSession, preferences);
        model = new DataPackModel(daoSession);
        view.setPresenter(this);
    }

    @Override
    public boolean isValid() {
        return view.isValid();
    }

    @Override
    public void setFavourite(ServiceDetail serviceDetail, boolean isFavourite) {
        // Favourites are kept in shared preferences, keyed by the service's unique identifier.
        preferences.setFavourite(serviceDetail.getUniqueIdentifier(), isFavourite);
    }

    @Override
    public void dataPackPay(ServiceDetail serviceDetail, AccountDetail accountDetail, String mobileNumber, String amount,
                            String mPin, HashMap<String, String> hashResponse) {
        view.showProgress("", "Processing , Please wait...");
        model.dataPackPay(serviceDetail, accountDetail, mobileNumber, amount, mPin, hashResponse, this);
    }

    @Override
    public void initViews() {
        view.initViews();
    }

    @Override
    public void getAccounts() {
        accountInteractor.getAccounts(this);
    }

    @Override
    public void getPackages(String serviceIdentifier) {
        view.showProgress("", "Loading packages...");
        model.getPackages(serviceIdentifier, this);
    }

    @Override
    public void onAccountListFetched(ArrayList<AccountDetail> accountDetails) {
        view.setUpAccounts(accountDetails);
    }

    /**
     * Shows the error without hiding progress, because getAccounts opens no progress dialog.
     */
    @Override
    public void onAccountListFerchedfail(String errmsg) {
        view.showErrorMsg("Failed", errmsg);
    }

    @Override
    public void onPackagesReceived(DataPackPackageDetails details) {
        view.hideProgress();
        view.setUpPackages(details);
    }

    @Override
    public void onDataPaySuccess(DataPackPayResponse response) {
        view.hideProgress();
        view.showSuccess(response);
    }

    @Override
    public void onFailed(String message) {
        view.hideProgress();
        view.showErrorMsg("Failed", message);
    }

    /**
     * One method serves token expiry from both DataPackModel and the account interactor, since
     * both callback interfaces declare this same signature. It hides progress before the view
     * handles the lock screen.
     */
    @Override
    public void onAccessTokenExpired(boolean isExpired) {
        view.hideProgress();
        view.accessTokenFailed(isExpired);
    }
}
