/*
 * Contract for the bank list screen. View shows progress, errors and the fetched Datum list,
 * Presenter starts a fetch by type, and BankFetchCallBack is how a loader reports back.
 */
package com.nornerix.microbanking.loadFund.banklist.mvp;

import com.nornerix.microbanking.loadFund.banklist.model.Datum;

import java.util.ArrayList;

public interface BankListContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String msg);

        void clearFields();

        void showSuccessSms(String response);

        void initToolbar();

        void initViews();

        void accessTokenFailed(boolean showScreen);

        void onBankListFetched(ArrayList<Datum> data);

        void onBankListFetchedFailed(String errMsg);
    }

    interface Presenter {
        void initToolbar();

        void initViews();

        void onDestroy();

        void getetBank(String type);
    }

    /**
     * The list result and its failure match View's own two methods, so a presenter can forward
     * each one as it is. onTokenExpired carries whether to show the lock screen.
     */
    interface BankFetchCallBack {
        void onBankListFetched(ArrayList<Datum> data);

        void onBankListFetchedFailed(String errMsg);

        void onTokenExpired(boolean showLockScreen);
    }
}
