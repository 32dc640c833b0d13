/*
 * Fetches the load-fund bank list for a given type from the network service and reports the result
 * through the callback that the presenter supplies. Each call first checks connectivity, then
 * reads the stored token from the DAO session, and only then sends the request. The outcome goes
 * back through one of three paths: a bank list, a failure message, or a token-expired signal. The
 * OAuth error path also writes an expired flag to the shared preferences.
 */
package com.nornerix.microbanking.loadFund.banklist.mvp;

import com.nornerix.microbanking.loadFund.banklist.model.BankListResponseModel;
import com.nornerix.microbanking.loadFund.banklist.model.Datum;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.model.TokenResponseDao;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BankListInteractor {
    private Retrofit retrofit;
    private NetworkService networkService;
    DaoSession daoSession;
    TmkSharedPreferences tmkSharedPreferences;
    BankListContract.BankFetchCallBack bankFetchCallBack;


    /**
     * Builds the network service once from the shared Retrofit instance. The same Retrofit
     * instance is kept because it is later needed to parse error bodies.
     */
    public BankListInteractor(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences, BankListContract.BankFetchCallBack bankFetchCallBack) {
        this.daoSession = daoSession;
        this.tmkSharedPreferences = tmkSharedPreferences;
        this.bankFetchCallBack = bankFetchCallBack;
        retrofit = NetworkUtil.getInstance().getRetrofit();
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * Returns nothing. Every outcome, including a missing network or a missing token, is reported
     * through the callback, so callers must not wait on a return value.
     */
    public void getBankList(final String type) {

        if (Utility.isNetworkConnected()) {
            TokenResponseDao tokenResponseDao = daoSession.getTokenResponseDao();
            // With no stored token (after logout or cleared data) the session is over.
            List<TokenResponse> tokenResponseList= tokenResponseDao.loadAll();
            if (tokenResponseList.isEmpty()) {
                bankFetchCallBack.onTokenExpired(true);
                return;
            }
            // Uses only the first stored token row, even if more than one row exists.
            String token= Utility.getToken(tokenResponseList.get(0));
            Call<BankListResponseModel> call = networkService.getBanklistLoadFund(type,token);
            // The request runs asynchronously, so the callback methods fire after getBankList has
            // already returned.
            call.enqueue(new Callback<BankListResponseModel>() {
                @Override
                public void onResponse(Call<BankListResponseModel> call, Response<BankListResponseModel> response) {
                    if (response.isSuccessful()) {
                        // A successful status with an empty body is still reported as a failure
                        // rather than as an empty list.
                        if (response != null && response.body() != null) {
                            if (response.body().getData() != null) {
                                ArrayList<Datum> details = response.body().getData();
                                bankFetchCallBack.onBankListFetched(details);
                            } else {
                                // Prefers the server's own message when the data list is null, and
                                // falls back to a fixed text when that message is also null.
                                bankFetchCallBack.onBankListFetchedFailed(response.body().getMessage() != null ? response.body().getMessage() : "Sorry , No bank Avaiable");
                            }
                        } else {
                            bankFetchCallBack.onBankListFetchedFailed("Sorry , No bank Available");
                        }
                    } else {
                       // Turns the error body into one of the known error models, so the branch
                       // below can tell a server error apart from an expired OAuth token.
                       Object errorObject=Utility.getErrorObjectFromResponse(response,retrofit);
                        if(errorObject instanceof ErrorResponse)
                        {
                            bankFetchCallBack.onBankListFetchedFailed(((ErrorResponse) errorObject).getMessage());
                        }
                        else if(errorObject instanceof OauthError)
                        {
                            // Stores the expired state in the shared preferences before notifying
                            // the callback, so the flag stays set beyond this single request.
                            tmkSharedPreferences.setTokenExpired(true);
                            bankFetchCallBack.onTokenExpired(true);
                        }
                        else{
                            // The body is neither error model, so the HTTP status message is shown.
                            bankFetchCallBack.onBankListFetchedFailed(response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BankListResponseModel> call, Throwable t) {
                    // Network or conversion exceptions are reduced to one generic message, and the
                    // throwable itself is not passed on.
                    bankFetchCallBack.onBankListFetchedFailed("Failed to fetch the data");
                }
            });
        } else {
           // No request is made and no token is read when the device is offline.
           bankFetchCallBack.onBankListFetchedFailed("No Internet Connection");
        }

    }

}
