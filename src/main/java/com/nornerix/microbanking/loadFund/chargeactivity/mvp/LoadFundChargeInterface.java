/*
 * Groups the load-fund charge screen's View and Presenter with three callbacks for separate
 * lookups: the account list, the scheme charge for an amount, and the service info text. Each
 * callback declares onAccessTokenExpired(boolean). A class that also implements another callback
 * with that method, as DataPackPresenter does with DataPackModel.DataPackCallback, therefore
 * answers expiry from both in a single method.
 */
package com.nornerix.microbanking.loadFund.chargeactivity.mvp;

import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.model.AccountDetail;

import java.util.ArrayList;

public interface LoadFundChargeInterface {

    interface View {
        void setPresenter(Presenter presenter);

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        void showSuccessSms(String response);

        void initToolbar();

        void initViews();

        void accessTokenFailed(boolean showLockScreen);

        void clearFields();

        void onAccountsFetched(ArrayList<AccountDetail> accountDetails);

        void setServiceCharge(Double charge);

        void onServiceInfoFetched(String serviceInfo);

        void onServiceFetchedFailed(String msg);

        void onBankListFetched(ArrayList<Datum> data);

        boolean isValid();
    }

    interface Presenter {
        void initToolbar();

        void initViews();

        void onDestroy();

        void getAccounts();

        /**
         * associationId and amount go in as strings, and the charge comes back as a Double through
         * SchemeChargeCallback.onSchemeChargeFetched.
         */
        void getSchemeCharge(String associationId, String amount);

        void getServiceInfo(String associationId, String type);

        void getetBank(String type);

        boolean isValid();
    }

    /**
     * DataPackPresenter and DematPaymentActivity both implement this to receive the account list
     * from FundChargeInteractor.
     */
    interface AccountCallback {
        void onAccountListFetched(ArrayList<AccountDetail> accountDetails);

        void onAccountListFerchedfail(String errmsg);

        void onAccessTokenExpired(boolean showLockScreen);
    }

    interface SchemeChargeCallback {
        void onSchemeChargeFetched(Double charge);

        void onSchemeChargeFetchedFailed(String errmsg);

        void onAccessTokenExpired(boolean showLockScreen);
    }

    interface ServiceInfoCallback {
        void onServiceInfoGet(String serviceInfo);

        void onServiceFetchedFailed(String msg);

        void onAccessTokenExpired(boolean showLockScreen);
    }
}
