/*
 * Serves two roles at once: Gson fills accessToken and tokenType from the JSON keys access_token
 * and token_type, and greenDAO stores the same object in TOKEN_RESPONSE. Unless the JSON carries
 * an id key, id stays null until TokenResponseDao inserts the object and sets the assigned rowid.
 * The three-argument constructor is the one the DAO uses when reading rows.
 */
package com.nornerix.microbanking.model;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TokenResponse {
    @Id
    private Long id;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;

    public TokenResponse(Long id, String accessToken, String tokenType) {
        this.id = id;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }

    public TokenResponse() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
