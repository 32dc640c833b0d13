/*
 * Fetches demat details and submits demat payments through Retrofit. Every public call first
 * checks connectivity, then loads the first stored TokenResponse from the DAO session, turns it
 * into a token with Utility.getToken and enqueues an asynchronous request. The result goes to a
 * callback: the body on success, onAccessTokenExpired(true) when the error body parses as an
 * OauthError, the server message for an ErrorResponse, and otherwise a fixed message. When there
 * is no connection, the failure callback runs at once and no request is made.
 */
package com.nornerix.microbanking.demats.mvp;

import android.content.Context;
import android.net.Uri;

import com.nornerix.microbanking.demats.pojo.dematDetails.DematDetails;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematResponse;
import com.nornerix.microbanking.demats.pojo.dematPay.DematPayResponse;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utilities.Utility;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DematModel {
    private final DaoSession daoSession;
    private TmkSharedPreferences preferences;
    private NetworkService networkService;
    /**
     * Kept as a field because Utility.getErrorObjectFromResponse needs it to convert error bodies
     * into OauthError or ErrorResponse.
     */
    private final Retrofit retrofit;
    private final Context context;

    public DematModel(DaoSession daoSession, TmkSharedPreferences preferences, Context context) {
        this.daoSession = daoSession;
        this.preferences = preferences;
        this.context = context;
        // The shared NetworkUtil Retrofit instance is used, and the service proxy is created once
        // per model instance.
        retrofit = NetworkUtil.getInstance().getRetrofit();
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * Requests details for one service; for example, serviceId "S1" becomes
     * "/api/demat/detail?service_identifier=S1".
     */
    public void getDematDetail(String serviceId, final DematDetailCallback callback) {
        if (Utility.isNetworkConnected()) {
            // The token table is loaded on every call, and get(0) throws IndexOutOfBoundsException
            // when no token is stored, so a login must have saved one first.
            List<TokenResponse> tokenResponse = daoSession.getTokenResponseDao().loadAll();
            TokenResponse tokenObj = tokenResponse.get(0);
            String token = Utility.getToken(tokenObj);
            networkService.getDematDetails(token,
                    buildUrl(serviceId)).enqueue(new Callback<DematResponse>() {
                @Override
                public void onResponse(Call<DematResponse> call, Response<DematResponse> response) {
                    if (response.isSuccessful()) {
                        // A successful response is assumed to have a body; only its details object
                        // goes to onPackagesReceived.
                        DematDetails details = response.body().getDetails();
                        callback.onPackagesReceived(details);
                    } else {
                        Object errorObj = Utility.getErrorObjectFromResponse(response,retrofit);
                        // The OauthError check runs before ErrorResponse, so an expired token is
                        // reported as expiry rather than as a plain message.
                        if (errorObj instanceof OauthError) {
                            callback.onAccessTokenExpired(true);
                        } else if (errorObj instanceof ErrorResponse) {
                            ErrorResponse error = (ErrorResponse) errorObj;
                            callback.onPackagesFailed(error.getMessage());
                        }else{
                            callback.onPackagesFailed("error");
                        }
                    }
                }

                @Override
                public void onFailure(Call<DematResponse> call, Throwable t) {
                    // Transport failures pass the throwable's message, which can be null.
                    callback.onPackagesFailed(t.getMessage());
                }
            });
        } else {
            // The callback runs synchronously on the caller's thread, before this method returns.
            callback.onPackagesFailed("Please check you internet and try again.");
        }
    }

    /**
     * Same flow as getDematDetail, but the query also carries demat_account_number, which narrows
     * the details to one demat account.
     */
    public void getDematDetailForAccount(String serviceId,String demat_account_number, final DematDetailCallback callback) {
        if (Utility.isNetworkConnected()) {
            List<TokenResponse> tokenResponse = daoSession.getTokenResponseDao().loadAll();
            TokenResponse tokenObj = tokenResponse.get(0);
            String token = Utility.getToken(tokenObj);
            networkService.getDematDetails(token,
                    buildUrlForAccount(serviceId,demat_account_number)).enqueue(new Callback<DematResponse>() {
                @Override
                public void onResponse(Call<DematResponse> call, Response<DematResponse> response) {
                    if (response.isSuccessful()) {
                        DematDetails details = response.body().getDetails();
                        callback.onPackagesReceived(details);
                    } else {
                        Object errorObj = Utility.getErrorObjectFromResponse(response,retrofit);
                        if (errorObj instanceof OauthError) {
                            callback.onAccessTokenExpired(true);
                        } else if (errorObj instanceof ErrorResponse) {
                            ErrorResponse error = (ErrorResponse) errorObj;
                            callback.onPackagesFailed(error.getMessage());
                        }else{
                            callback.onPackagesFailed("error");
                        }
                    }
                }

                @Override
                public void onFailure(Call<DematResponse> call, Throwable t) {
                    callback.onPackagesFailed(t.getMessage());
                }
            });
        } else {
            callback.onPackagesFailed("Please check you internet and try again.");
        }
    }
    /**
     * Each request ends in exactly one of these methods; expiry is always reported with true.
     */
    public interface DematDetailCallback {
        void onAccessTokenExpired(boolean isExpired);

        void onPackagesReceived(DematDetails details);

        void onPackagesFailed(String message);
    }

    //pay demat
    public void payDemat(ServiceDetail selectedService, AccountDetail selectedAccount,
                         String amount,
                         String mPin, HashMap<String, String> hashResponse, DematPayCallback callback) {
        // Sends the service's unique identifier, the account number, the amount, the mPin and the
        // extra hashResponse fields in one pay call.
        if (Utility.isNetworkConnected()) {
            List<TokenResponse> tokenResponse = daoSession.getTokenResponseDao().loadAll();
            TokenResponse tokenObj = tokenResponse.get(0);
            String token = Utility.getToken(tokenObj);
            networkService.dematPay(token, selectedService.getUniqueIdentifier(),
                    selectedAccount.getAccountNumber(), amount, mPin, hashResponse).enqueue(new Callback<DematPayResponse>() {
                @Override
                public void onResponse(Call<DematPayResponse> call, Response<DematPayResponse> response) {
                    if (response.isSuccessful()) {
                        String message = response.body().getMessage();
                        callback.onDataPaySuccess(message);
                    } else {
                        Object errorObj = Utility.getErrorObjectFromResponse(response,retrofit);
                        // Unlike the detail calls, ErrorResponse is checked before OauthError
                        // here, so an error body that converts to both is reported as a message.
                        if (errorObj instanceof ErrorResponse) {
                            ErrorResponse errorResponse = (ErrorResponse) errorObj;
                            callback.onDataPayFailed(errorResponse.getMessage());
                        } else if (errorObj instanceof OauthError) {
                            callback.onAccessTokenExpired(true);
                        } else {
                            callback.onDataPayFailed("Something went wrong. Please try again.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<DematPayResponse> call, Throwable t) {
                    // Transport failures get a fixed message here, and the throwable's text is
                    // dropped.
                    callback.onDataPayFailed("Unable to perform top up");

                }
            });
        } else {
            callback.onDataPayFailed("Please check you internet and try again.");
        }
    }

    /**
     * Only one of the three methods fires for each payDemat call.
     */
    public interface DematPayCallback {
        void onDataPaySuccess(String message);

        void onDataPayFailed(String msg);

        void onAccessTokenExpired(boolean isExpired);
    }

    //buildUrl for demat
    private String buildUrlForAccount(String serviceId,String demat_account_number) {
        // Uri.Builder encodes both values; serviceId "S1" and account "12 3" give
        // "/api/demat/detail?service_identifier=S1&demat_account_number=12%203".
        Uri.Builder builder = Uri.parse("/api/demat/detail")
                .buildUpon()
                .appendQueryParameter("service_identifier", serviceId)
        .appendQueryParameter("demat_account_number",demat_account_number);
        return builder.toString();
    }


    //buildUrl for demat
    private String buildUrl(String serviceId) {
        // Builds a relative path with one encoded query parameter; the host is not part of the
        // string.
        Uri.Builder builder = Uri.parse("/api/demat/detail")
                .buildUpon()
                .appendQueryParameter("service_identifier", serviceId);
        return builder.toString();
    }

}
