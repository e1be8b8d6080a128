/*
 * Asks the server for an order's charge result with a signed POST that carries order_id, and hands
 * back the body as text for the caller to interpret.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.gamesdk.net.http.ZtHttpUtils;

public class PayService {

    /**
     * The body of /pay/charge_result.php for the order, "" when there is no answer. Blocks: call
     * it off the main thread.
     */
    public String getChargeResult(String orderId) {
        return ZtHttpUtils.getInstance().signedPost("/pay/charge_result.php")
                .addParams("order_id", orderId)
                .build().execute();
    }
}
