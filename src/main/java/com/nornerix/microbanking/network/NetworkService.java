/*
 * Retrofit interface for the server calls the app makes: reads of the bank list, accounts, service
 * charge and service info, demat details at a URL the caller gives, and the demat and data pack
 * payments. Every method takes the Authorization header value as a parameter, so callers pass the
 * full header text on each call. Relative paths resolve against the Retrofit instance's base URL,
 * and the converter parses replies into the declared types. The two POST methods send form-encoded
 * bodies.
 */
package com.nornerix.microbanking.network;

import com.nornerix.microbanking.datapack.pojo.DataPackPackageDetails;
import com.nornerix.microbanking.datapack.pojo.DataPackPayResponse;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematResponse;
import com.nornerix.microbanking.demats.pojo.dematPay.DematPayResponse;
import com.nornerix.microbanking.loadFund.banklist.model.BankListResponseModel;
import com.nornerix.microbanking.loadWallets.loadtoesewa.pojo.WalletChargeResponse;
import com.nornerix.microbanking.model.AccountResponse;
import com.nornerix.microbanking.model.service_info.ServiceInfoResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetworkService {

    @GET("api/load_from_bank/banks")
    Call<BankListResponseModel> getBanklistLoadFund(@Query("type") String type, @Header("Authorization") String token);

    @GET("api/accounts")
    Call<AccountResponse> getAccounts(@Header("Authorization") String token, @Query("client") String client);

    /**
     * Retrofit turns the double into text with its toString, so an amount of 100 is sent as
     * "100.0".
     */
    @GET("api/service_charge")
    Call<WalletChargeResponse> getServiceCharge(@Header("Authorization") String token, @Query("amount") double amount,
                                                @Query("service") String service, @Query("associatedId") String associatedId);

    @GET("api/service_info")
    Call<ServiceInfoResponse> getServiceInfo(@Header("Authorization") String token, @Query("walletId") String walletid,
                                             @Query("wallet") String wallet);

    @GET
    Call<DematResponse> getDematDetails(@Header("Authorization") String token, @Url String url);

    @FormUrlEncoded
    @POST("api/demat/pay")
    Call<DematPayResponse> dematPay(@Header("Authorization") String token, @Field("service_identifier") String serviceIdentifier,
                                    @Field("account_number") String accountNumber, @Field("amount") String amount,
                                    @Field("mPin") String mPin, @FieldMap HashMap<String, String> hashResponse);

    @GET("api/data_pack/packages")
    Call<DataPackPackageDetails> getDataPackages(@Header("Authorization") String token,
                                                 @Query("service_identifier") String serviceIdentifier);

    @FormUrlEncoded
    @POST("api/data_pack/pay")
    Call<DataPackPayResponse> dataPackPay(@Header("Authorization") String token, @Field("service_identifier") String serviceIdentifier,
                                          @Field("account_number") String accountNumber, @Field("mobile_number") String mobileNumber,
                                          @Field("amount") String amount, @Field("mPin") String mPin,
                                          @FieldMap HashMap<String, String> hashResponse);
}
