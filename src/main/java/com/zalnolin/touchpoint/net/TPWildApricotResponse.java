/*
 * Token reply mapped by Gson keys; its access token and the AccountId of the first Permissions
 * entry feed the custom-method TPAuthenticationRequest.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TPWildApricotResponse {

    @SerializedName("access_token") public String accessToken;
    @SerializedName("expires_in") public long expiresIn;

    @SerializedName("refresh_token") public String refreshToken;

    @SerializedName("Permissions") public Permissions[] permissions;

    @Keep
    public static class Permissions {

        public String AccountId;

    }

}
