/*
 * Token request body with two grant shapes: a password grant with username, password, scope auto
 * and the refresh-token flag set, or a refresh grant carrying only the refresh token.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TPWildApricotRequest {

    @SerializedName("grant_type") private String grantType;
    private String scope;
    @SerializedName("obtain_refresh_token") private boolean obtainRefreshToken;

    private String username;
    private String password;

    @SerializedName("refresh_token") private String refreshToken;

    public TPWildApricotRequest(String username, String password) {
        this.grantType = "password";
        this.scope = "auto";
        this.obtainRefreshToken = true;

        this.username = username;
        this.password = password;
    }

    /**
     * scope, username and password stay null and obtainRefreshToken stays false; the default Gson
     * in requestAccessToken omits the nulls but still writes obtain_refresh_token as false.
     */
    public TPWildApricotRequest(String refresh_token) {
        this.grantType = "refresh_token";
        this.refreshToken = refresh_token;
    }

}
