/*
 * handleTokenExpired calls goToLoginActivity, whose body is empty, when the union id or token it
 * checks is empty; BaseNetworkManager.TokenHandler implements IRequestTokenListener.
 */
package com.quanovo.commonlib.network;

import android.text.TextUtils;

public class TokenHelper {

    public static void handleTokenExpired(IRequestTokenListener listener) {
        String unionId = "";
        String token = "";
        if(TextUtils.isEmpty(unionId) || TextUtils.isEmpty(token)) {
            goToLoginActivity();
        }
    }

    private static void goToLoginActivity() {
    }

    interface IRequestTokenListener {
        void onTokenAccess();
    }
}
