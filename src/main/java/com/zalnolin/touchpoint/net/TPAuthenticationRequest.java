/*
 * Authentication request body whose method string tells the server which of six login paths is in
 * use, chosen by the constructor or factory that builds it. Each path fills a different subset of
 * identifier, token, email, password and account-details and leaves the rest null.
 * TPServiceClient.authenticate wraps it in the common payload and serializes it with Gson.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import app.util.DeviceUtils;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
public class TPAuthenticationRequest extends FMSWebserviceRequest {

    public static final String kMethodAnonymous = "anonymous";
    public static final String kMethodTouchpoint = "touchpoint";
    public static final String kMethodCustom = "custom";
    public static final String kMethodSAML = "saml";
    public static final String kMethodToken = "token";
    public static final String kMethodVerificationCode = "verification-code";

    public final String method;
    public final String identifier;
    public final String token;

    public String email;
    public String password;

    /**
     * Sent under the hyphenated key account-details, and set only by the identifier-plus-details
     * constructor.
     */
    @SerializedName("account-details") public Map<String, String> accountDetails;

    public TPAuthenticationRequest(String email, String password) {
        this.method = kMethodTouchpoint;

        this.email = email;
        this.password = password;

        this.identifier = email;
        this.token = null;
    }

    /**
     * Also sends the identifier as email, with no password, so the server gets the details map in
     * its place.
     */
    public TPAuthenticationRequest(String identifier, Map<String, String> accountDetails) {
        this.method = kMethodTouchpoint;

        this.identifier = identifier;
        this.email = identifier;

        this.accountDetails = accountDetails;
        this.token = null;
    }

    /**
     * Token method: the given token travels in identifier, and the token field itself stays null.
     */
    public TPAuthenticationRequest(String token) {
        this.method = kMethodToken;
        this.identifier = token;

        this.token = null;
    }

    /**
     * Custom method: takes the AccountId of the first permission entry, so the response must have
     * a non-empty permissions array, and sends its access token in token.
     */
    public TPAuthenticationRequest(TPWildApricotResponse response) {
        this.method = kMethodCustom;
        this.identifier = response.permissions[0].AccountId;
        this.token = response.accessToken;
    }

    /**
     * Anonymous method: the device id from DeviceUtils stands as the identifier, with no email or
     * password.
     */
    public TPAuthenticationRequest() {
        this.method = kMethodAnonymous;
        this.identifier = DeviceUtils.getDeviceId();
        this.token = null;
    }

    public static TPAuthenticationRequest authenticationRequestWithSAMLMethod() {
        return new TPAuthenticationRequest(null, null, kMethodSAML);
    }

    /**
     * The code travels in identifier, paired with the email.
     */
    public static TPAuthenticationRequest authenticationRequestWithVerificationCode(String email, String code) {
        return new TPAuthenticationRequest(email, code, kMethodVerificationCode);
    }

    /**
     * Shared by both factories; password and accountDetails keep their null default and token is
     * set to null.
     */
    private TPAuthenticationRequest(String email, String identifier, String methodName) {
        this.method = methodName;
        this.email = email;

        this.identifier = identifier;
        this.token = null;
    }

}
