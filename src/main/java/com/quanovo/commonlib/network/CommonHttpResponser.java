/*
 * Receives one request's outcome: the raw reply body, or an error code with text.
 */
package com.quanovo.commonlib.network;

public interface CommonHttpResponser {
    void onSuccess(String result);
    void onFailed(int errorCode, String errorDescription);
}
