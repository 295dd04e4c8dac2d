/*
 * Plain holder for three QQ login strings: access token, expiry and open ID.
 */
package com.ralveren.shsdata.models;

public class APIQQLoginInfo {
    public String AccessToken;
    public String ExpiresAt;
    public String OpenId;
}
