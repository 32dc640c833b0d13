/*
 * Connects the bank-list view to the interactor, acting both as the view's presenter and as the
 * interactor's result callback. A fetch request shows a progress dialog and hands the type to the
 * interactor. Each of the three callback results hides that dialog and then forwards the list, the
 * error message or the lock-screen signal to the view.
 */
package com.nornerix.microbanking.loadFund.banklist.mvp;

import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import java.util.ArrayList;

public class BankListPresenterImplenemtation implements BankListContract.Presenter , BankListContract.BankFetchCallBack{

    private final DaoSession daoSession;
    private final TmkSharedPreferences tmkSharedPreferences;
    private final BankListContract.View view;
    private BankListInteractor bankListInteractor;

    /**
     * Passes itself to the interactor as the callback, so fetch results return here. It then
     * registers itself with the view, which requires a non-null view at construction time.
     */
    public BankListPresenterImplenemtation(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences, BankListContract.View view) {
        this.daoSession = daoSession;
        this.tmkSharedPreferences = tmkSharedPreferences;
        this.view = view;
        bankListInteractor = new BankListInteractor(daoSession,tmkSharedPreferences,this);
        view.setPresenter(this);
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
    public void getetBank(String type) {
        // Progress is shown before the request starts. Every callback method below hides it first,
        // so the dialog closes whichever way the fetch ends.
        view.showProgress("", "Processing , Please wait...");
        bankListInteractor.getBankList(type);
    }

    @Override
    public void onBankListFetched(ArrayList<Datum> data) {
        view.hideProgress();
        view.onBankListFetched(data);
    }

    @Override
    public void onBankListFetchedFailed(String errMsg) {
        view.hideProgress();
        view.showErrorMsg("Failed",errMsg);
    }

    @Override
    public void onTokenExpired(boolean showLockScreen) {
        view.hideProgress();
        view.accessTokenFailed(showLockScreen);
    }
}
