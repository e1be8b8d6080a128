/*
 * The single answer hook of ZtHttpUtils.PostRequest.executeUnionId, which calls it exactly once
 * per request.
 */
package com.belnemex.gamesdk.net.http;

public interface StringCallback {
    /**
     * The body of the answer, or "" when none came; called on the main thread.
     */
    void onResult(String result);
}
