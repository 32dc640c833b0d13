/*
 * Loads the data the fund charge screen needs from a server: the user's account list, the charge
 * for a service amount, and an HTML description of a service. Each request reads the first stored
 * token row and turns it into a header value with Utility.getToken. It sends that value through a
 * Retrofit NetworkService built once in the constructor. The result comes back through the given
 * callback as data, a failure message or an expired token. Failed responses are decoded into
 * ErrorResponse, OauthError or neither, and that choice picks the callback; accounts are also
 * cached in the local database.
 */
package com.nornerix.microbanking.loadFund.chargeactivity.mvp;

import android.util.Log;

import com.nornerix.microbanking.loadWallets.loadtoesewa.pojo.WalletChargeResponse;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.AccountDetailDao;
import com.nornerix.microbanking.model.AccountResponse;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.model.TokenResponseDao;
import com.nornerix.microbanking.model.service_info.ServiceInfoResponse;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utilities.Constant;
import com.nornerix.microbanking.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no per-request state, since each call gets its own callback, so one instance can serve
 * several requests.
 */
public class FundChargeInteractor {

    private final DaoSession daoSession;
    private final TmkSharedPreferences tmkSharedPreferences;
    /**
     * Kept beside networkService because Utility.getErrorObjectFromResponse needs it to convert
     * error bodies into the error models.
     */
    private Retrofit retrofit;
    private NetworkService networkService;

    public FundChargeInteractor(DaoSession daoSession, TmkSharedPreferences tmkSharedPreferences) {
        this.daoSession = daoSession;
        this.tmkSharedPreferences = tmkSharedPreferences;
        retrofit = NetworkUtil.getInstance().getRetrofit();
        networkService = retrofit.create(NetworkService.class);
    }

    public void getAccounts(final LoadFundChargeInterface.AccountCallback callback) {
        final AccountDetailDao accountDetailDao = daoSession.getAccountDetailDao();
        TokenResponseDao tokenResponseDao = daoSession.getTokenResponseDao();
        // These stored accounts are returned unchanged whenever no server call is needed.
        final ArrayList<AccountDetail> accountDetails = (ArrayList<AccountDetail>) accountDetailDao.loadAll();

        // The server is asked only when nothing is cached or the first-call preference is set;
        // this method never clears that preference, so while it stays set every call goes to the
        // server.
        if (accountDetails.isEmpty() || tmkSharedPreferences.isAccountsFirstCall()) {
            // With no stored token row the session is over, as when the server refuses the token.
            List<TokenResponse> tokenResponses = tokenResponseDao.loadAll();
            if (tokenResponses.isEmpty()) {
                callback.onAccessTokenExpired(false);
                return;
            }
            // Only the first token row is used; any others are ignored.
            TokenResponse tokenResponse = tokenResponses.get(0);
            final String token = Utility.getToken(tokenResponse);

            String client;
            // The client value comes from the first stored SMS token details row when IS_GOODWILL
            // is set, otherwise from the CLIENT_ID constant.
            if (Constant.IS_GOODWILL)
                client = daoSession.getSmsTokenDetailsDao().loadAll().get(0).getClient();
            else
                client = Constant.CLIENT_ID;

            Call<AccountResponse> accountsCall = networkService.getAccounts(token, client);
            accountsCall.enqueue(new Callback<AccountResponse>() {
                @Override
                public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                    if (response.isSuccessful()) {
                        final ArrayList<AccountDetail> details = response.body().getDetails();
                        // A null details list leaves the cache as it was and reports nothing to
                        // the callback.
                        if (details != null) {
                            // The table is emptied first so accounts the server no longer returns
                            // are dropped; the new rows are then written in one transaction.
                            accountDetailDao.deleteAll();
                            accountDetailDao.insertOrReplaceInTx(details);
                            callback.onAccountListFetched(details);
                        }
                    } else {
                        Object errorObjectFromResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                        if (errorObjectFromResponse instanceof ErrorResponse) {
                            callback.onAccountListFerchedfail(((ErrorResponse) errorObjectFromResponse).getMessage());
                        } else if (errorObjectFromResponse instanceof OauthError) {
                            // The token-expired preference is written with false before the end of
                            // the session is reported.
                            tmkSharedPreferences.setTokenExpired(false);
                            callback.onAccessTokenExpired(false);
                        } else {
                            // The body is neither error model, so the HTTP status message is shown.
                            callback.onAccountListFerchedfail(response.message());
                        }
                    }

                }

                @Override
                public void onFailure(Call<AccountResponse> call, Throwable t) {
                    // Covers connection errors and unreadable bodies; the throwable's message may
                    // be null.
                    callback.onAccountListFerchedfail(t.getMessage());
                }
            });
        } else {
            callback.onAccountListFetched(accountDetails);
        }
    }

    /**
     * When online with a token, amount must parse as a double before anything is sent: "1500"
     * becomes 1500.0, while "" or "abc" throws NumberFormatException on the calling thread and no
     * callback fires.
     */
    public void getServiceCharge(final LoadFundChargeInterface.SchemeChargeCallback callback, String service, String amount,
                                 String associatedId) {
        // Offline, no token is read and the fixed message is reported at once.
        if (Utility.isNetworkConnected()) {
            List<TokenResponse> tokenResponses = daoSession.getTokenResponseDao().loadAll();
            if (tokenResponses.isEmpty()) {
                callback.onAccessTokenExpired(false);
                return;
            }
            TokenResponse tokenResponse = tokenResponses.get(0);
            final String token = Utility.getToken(tokenResponse);
            networkService.getServiceCharge(token, Double.parseDouble(amount), service,associatedId).enqueue(new Callback<WalletChargeResponse>() {
                @Override
                public void onResponse(Call<WalletChargeResponse> call, Response<WalletChargeResponse> response) {
                    if (response.isSuccessful()) {
                        // The body's details value is the charge itself, passed on as a Double.
                        callback.onSchemeChargeFetched(response.body().getDetails());

                    } else {
                        Object errorObjectFromResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                        if (errorObjectFromResponse instanceof ErrorResponse) {
                            callback.onSchemeChargeFetchedFailed(((ErrorResponse) errorObjectFromResponse).getMessage());
                        } else if (errorObjectFromResponse instanceof OauthError) {
                            // Unlike getAccounts, no preference is changed here.
                            callback.onAccessTokenExpired(false);
                        } else {
                            callback.onSchemeChargeFetchedFailed(response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletChargeResponse> call, Throwable t) {
                    // The throwable is dropped; the caller sees only this fixed text.
                    callback.onSchemeChargeFetchedFailed("Failed to get scheme charge");
                }
            });
        } else {
            callback.onSchemeChargeFetchedFailed("Unable to get scheme");
        }
    }

    /**
     * walletid and wallet go into the request unchanged; the presenter fills them with an
     * association id and a type.
     */
    public void getServiceInfo(String walletid, String wallet, final LoadFundChargeInterface.ServiceInfoCallback callback) {

        if (Utility.isNetworkConnected()) {
            List<TokenResponse> tokenResponses = daoSession.getTokenResponseDao().loadAll();
            if (tokenResponses.isEmpty()) {
                callback.onAccessTokenExpired(false);
                return;
            }
            TokenResponse tokenResponse = tokenResponses.get(0);
            String token = Utility.getToken(tokenResponse);
            networkService.getServiceInfo(token, walletid, wallet).enqueue(new Callback<ServiceInfoResponse>() {
                @Override
                public void onResponse(Call<ServiceInfoResponse> call, Response<ServiceInfoResponse> response) {
                    if (response.isSuccessful()) {
                        // A successful response with no body or no html produces no callback at
                        // all.
                        if (response.body() != null) {
                            if (response.body().getHtml() != null) {
                                callback.onServiceInfoGet(response.body().getHtml());
                            }
                        }
                    } else {
                        Object errorObjectFromResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                        if (errorObjectFromResponse instanceof ErrorResponse) {
                            callback.onServiceFetchedFailed(((ErrorResponse) errorObjectFromResponse).getMessage());
                        } else if (errorObjectFromResponse instanceof OauthError) {

                            callback.onAccessTokenExpired(false);
                        } else {
                            callback.onServiceFetchedFailed(response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ServiceInfoResponse> call, Throwable t) {
                    // String.valueOf turns a null message into the text "null" for the log.
                    Log.e("FundChargeInteractor", String.valueOf(t.getMessage()));
                    // Both this failure and the offline case report an empty message, so the
                    // caller gets no error text.
                    callback.onServiceFetchedFailed("");
                }
            });
        } else {
            callback.onServiceFetchedFailed("");
        }
    }

}
