/*
 * Wraps the pay/ endpoints in typed calls over ApiTransport, in the same style as APIClient. The
 * calls chain through one value: redeem turns a plan code into a pay id, and getPayStageInfo and
 * the three payment calls take that id. getVipRights is the only call here that sends no sign-in.
 */
package com.ralveren.shsdata.api;

import static com.ralveren.shsdata.api.ApiTransport.args;

import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultGetVIPList;
import com.ralveren.shsdata.models.APIResultPayStageInfo;
import com.ralveren.shsdata.models.APIResultText;
import com.ralveren.shsdata.models.APIResultUserVIPStateEx;
import com.ralveren.shsdata.models.APIResultVIPRights;
import com.ralveren.shsdata.models.APIResultWechatPayData;

import java.io.IOException;

/**
 * The API of VIP plans and of paying orders. An order is named by the pay id that redeem returns.
 */
public class PayApi {
    /**
     * The transport shared by all calls here; it fixes the server root and the JSON mapper.
     */
    private final ApiTransport http;

    public PayApi(ApiTransport http) {
        this.http = http;
    }

    public APIResultUserVIPStateEx getVipState(APIAuthInfo auth) throws IOException {
        return http.call("pay/getVipState", auth, null, APIResultUserVIPStateEx.class);
    }

    public APIResultGetVIPList getVipList(APIAuthInfo auth) throws IOException {
        return http.call("pay/getVipList", auth, null, APIResultGetVIPList.class);
    }

    public APIResultVIPRights getVipRights() throws IOException {
        // Passes null auth, so the empty sign-in parameters are sent and the body is {}.
        return http.call("pay/getVipRights", null, null, APIResultVIPRights.class);
    }

    /**
     * Becomes VIP through the security deposit, without paying.
     */
    public APIResult join(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, with {} as the body.
        return http.call("pay/join", auth, null, APIResult.class);
    }

    /**
     * Turns the VIP plan named code into an order; TextValue is its pay id.
     */
    public APIResultText redeem(APIAuthInfo auth, String code) throws IOException {
        return http.call("pay/redeem", auth, args("code", code), APIResultText.class);
    }

    public APIResultPayStageInfo getPayStageInfo(APIAuthInfo auth, String payId) throws IOException {
        // Needs a pay id, so redeem must have run first to produce one.
        return http.call("pay/getPayStageInfo", auth, args("payId", payId), APIResultPayStageInfo.class);
    }

    public APIResult payWithAccountMoney(APIAuthInfo auth, String payId) throws IOException {
        // This call and the two below each send {"payId": …} as the only body field. The result
        // type tells them apart: a plain APIResult here, text from getOrderString, and WeChat Pay
        // data from getPayData.
        return http.call("pay/payWithAccountMoney", auth, args("payId", payId), APIResult.class);
    }

    public APIResultText getOrderString(APIAuthInfo auth, String payId) throws IOException {
        return http.call("pay/getOrderString", auth, args("payId", payId), APIResultText.class);
    }

    public APIResultWechatPayData getPayData(APIAuthInfo auth, String payId) throws IOException {
        return http.call("pay/getPayData", auth, args("payId", payId), APIResultWechatPayData.class);
    }
}
