/*
 * Runs the data-pack network calls with Retrofit. Each public method first checks connectivity,
 * then builds a token with Utility.getToken from the first stored TokenResponse row, enqueues an
 * asynchronous request and reports through DataPackCallback. A successful response goes to
 * onPackagesReceived or onDataPaySuccess. An unsuccessful HTTP response goes through onError,
 * which tells an expired token apart from a server message. A transport failure or a missing
 * connection becomes onFailed with a fixed text.
 */
package com.nornerix.microbanking.datapack.mvp;

import com.nornerix.microbanking.datapack.pojo.DataPackPackageDetails;
import com.nornerix.microbanking.datapack.pojo.DataPackPayResponse;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.utilities.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches a service's data packages and pays for one, reporting through the callback.
 */
public class DataPackModel {
    private final DaoSession daoSession;
    /**
     * Kept so that onError converts error bodies with the same Retrofit instance that built the
     * service.
     */
    private final Retrofit retrofit;
    private final NetworkService networkService;

    public DataPackModel(DaoSession daoSession) {
        this.daoSession = daoSession;
        retrofit = NetworkUtil.getInstance().getRetrofit();
        networkService = retrofit.create(NetworkService.class);
    }

    public void getPackages(String serviceIdentifier, final DataPackCallback callback) {
        if (Utility.isNetworkConnected()) {
            // Precondition: at least one TokenResponse row is stored. With an empty table, get(0)
            // throws IndexOutOfBoundsException before any request is made.
            String token = Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0));
            // The result arrives in these callbacks after enqueue returns, so this method itself
            // returns nothing useful. On Android, Retrofit runs them on the main thread by
            // default.
            networkService.getDataPackages(token, serviceIdentifier).enqueue(new Callback<DataPackPackageDetails>() {
                @Override
                public void onResponse(Call<DataPackPackageDetails> call, Response<DataPackPackageDetails> response) {
                    // isSuccessful covers HTTP 200 to 299. The body can still be null, for example
                    // on a 204, and is passed on as it is.
                    if (response.isSuccessful()) {
                        callback.onPackagesReceived(response.body());
                    } else {
                        onError(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<DataPackPackageDetails> call, Throwable t) {
                    callback.onFailed("Unable to get data packages");
                }
            });
        } else {
            callback.onFailed("Please check you internet and try again.");
        }
    }

    public void dataPackPay(ServiceDetail serviceDetail, AccountDetail accountDetail, String mobileNumber, String amount,
                            String mPin, HashMap<String, String> hashResponse, final DataPackCallback callback) {
        if (Utility.isNetworkConnected()) {
            String token = Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0));
            // The service is sent by its unique identifier and the account by its number. The
            // amount stays a string, so no parsing or range check happens here.
            networkService.dataPackPay(token, serviceDetail.getUniqueIdentifier(), accountDetail.getAccountNumber(),
                    mobileNumber, amount, mPin, hashResponse).enqueue(new Callback<DataPackPayResponse>() {
                @Override
                public void onResponse(Call<DataPackPayResponse> call, Response<DataPackPayResponse> response) {
                    if (response.isSuccessful()) {
                        callback.onDataPaySuccess(response.body());
                    } else {
                        onError(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<DataPackPayResponse> call, Throwable t) {
                    callback.onFailed("Unable to buy the data pack");
                }
            });
        } else {
            callback.onFailed("Please check you internet and try again.");
        }
    }

    /**
     * Maps an error response to exactly one callback. An OauthError body is reported as
     * onAccessTokenExpired(true). An ErrorResponse passes its server message to onFailed. Any
     * other result gives a generic retry message.
     */
    private void onError(Response<?> response, DataPackCallback callback) {
        Object errorObj = Utility.getErrorObjectFromResponse(response, retrofit);
        if (errorObj instanceof OauthError) {
            callback.onAccessTokenExpired(true);
        } else if (errorObj instanceof ErrorResponse) {
            callback.onFailed(((ErrorResponse) errorObj).getMessage());
        } else {
            callback.onFailed("Something went wrong. Please try again.");
        }
    }

    /**
     * DataPackPresenter implements this. On every path, each request in this class ends in exactly
     * one of these calls.
     */
    public interface DataPackCallback {
        void onPackagesReceived(DataPackPackageDetails details);

        void onDataPaySuccess(DataPackPayResponse response);

        void onFailed(String message);

        void onAccessTokenExpired(boolean isExpired);
    }
}
