package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import l3.b_2;

@Keep
public class TPWildApricotResponse {

    @b_2("access_token") public String accessToken;
    @b_2("expires_in") public long expiresIn;

    @b_2("refresh_token") public String refreshToken;

    /**
     * Only the first entry's AccountId is read when building an authentication request.
     */
    @b_2("Permissions") public Permissions[] permissions;

    @Keep
    public static class Permissions {

        public String AccountId;

    }

}
