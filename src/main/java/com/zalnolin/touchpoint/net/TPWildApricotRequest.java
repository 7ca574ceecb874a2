package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import l3.b_2;

@Keep
public class TPWildApricotRequest {

    @b_2("grant_type") private String grantType;
    private String scope;
    @b_2("obtain_refresh_token") private boolean obtainRefreshToken;

    private String username;
    private String password;

    @b_2("refresh_token") private String refreshToken;

    /**
     * Password grant that asks for a refresh token; the refreshToken field stays null.
     */
    public TPWildApricotRequest(String username, String password) {
        this.grantType = "password";
        this.scope = "auto";
        this.obtainRefreshToken = true;

        this.username = username;
        this.password = password;
    }

    /**
     * Refresh grant: scope, username and password stay null, and obtainRefreshToken stays false.
     */
    public TPWildApricotRequest(String refresh_token) {
        this.grantType = "refresh_token";
        this.refreshToken = refresh_token;
    }

}
