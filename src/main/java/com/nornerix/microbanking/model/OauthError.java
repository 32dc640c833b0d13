/*
 * Token error body; Gson maps the JSON key error_description onto errorDescription.
 */
package com.nornerix.microbanking.model;

import com.google.gson.annotations.SerializedName;

public class OauthError {
    private String error;
    @SerializedName("error_description")
    private String errorDescription;
}
