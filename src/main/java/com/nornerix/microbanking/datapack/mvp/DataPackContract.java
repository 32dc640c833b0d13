/*
 * Declares both halves of the data-pack screen's model-view-presenter pair. The view draws the
 * accounts, packages, progress and results, and the presenter takes the user's actions: paying,
 * marking a favourite and loading data. DataPackPresenter calls View.setPresenter on itself in its
 * constructor, so a view gets its presenter back while that presenter is being built.
 */
package com.nornerix.microbanking.datapack.mvp;

import com.nornerix.microbanking.datapack.pojo.DataPackPackageDetails;
import com.nornerix.microbanking.datapack.pojo.DataPackPayResponse;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.ServiceDetail;

import java.util.ArrayList;
import java.util.HashMap;

public interface DataPackContract {

    interface View {
        void initToolbar();

        void initViews();

        /**
         * The presenter passes on the flag it gets from the model's token-expiry callback, and
         * DataPackModel always passes true.
         */
        void accessTokenFailed(boolean isLockScreenNeeded);

        void setPresenter(Presenter presenter);

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        void setUpAccounts(ArrayList<AccountDetail> accountDetailList);

        void setUpPackages(DataPackPackageDetails dataPackPackageDetails);

        void showSuccess(DataPackPayResponse response);

        void showSuccessSms(String response);

        void clearFields();

        boolean isValid();
    }

    interface Presenter {
        boolean isValid();

        void setFavourite(ServiceDetail serviceDetail, boolean isFavourite);

        /**
         * The presenter passes the hash map through DataPackModel into the payment request without
         * touching it.
         */
        void dataPackPay(ServiceDetail serviceDetail, AccountDetail accountDetail, String mobileNumber, String amount,
                         String mPin, HashMap<String, String> hashResponse);

        void initViews();

        void getAccounts();

        void getPackages(String serviceIdentifier);
    }
}
