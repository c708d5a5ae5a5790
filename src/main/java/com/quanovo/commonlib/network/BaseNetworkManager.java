/*
 * Sends signed form requests through one OkHttp client and reports each outcome to a
 * CommonHttpResponser. The public sendRequest overloads turn a parameter map into a key-sorted
 * FormBody. getCall adds the AppKey, Nonce, CurTime and CheckSum headers and picks the HTTP
 * method, and the private sendRequest enqueues the call. Replies whose JSON code is 0 go to
 * onSuccess; transport errors, unreadable replies and every other code go to onFailed. When a
 * thread switch is requested, results travel as Message objects to HttpHandler on the main looper,
 * which calls the listener there.
 */
package com.quanovo.commonlib.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quanovo.commonlib.utils.DateUtils;
import com.quanovo.commonlib.utils.NumberUtils;
import com.quanovo.commonlib.utils.PreferencesUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetworkManager {
    /**
     * Description passed to onFailed for transport failures, where no server reply exists.
     */
    private static final String NERTWORK_ERROR_DISCRIPTION = "网络错误，请稍后再试!";
    /**
     * Local code for transport failures and for replies without a readable code; getCode returns
     * it too.
     */
    private static final int NETWORK_ERROR = -2;
    private static final int SERVER_RESPONSE_ERROR = -3;
    private static final int TOKEN_EXPIRED = 3001;
    /**
     * Message.what values that HttpHandler switches on to choose onSuccess or onFailed.
     */
    private static final int MSG_HTTP_REQUEST_FAILED = 1;
    private static final int MSG_HTTP_REQUEST_SUCCESS = 2;
    /**
     * Created on first use by getInstance; the same client and handler serve every request.
     */
    public static BaseNetworkManager mSelf = null;
    public enum HTTP_REQUEST_TYPE {POST, GET, PUT, PATCH, DELETE}
    private OkHttpClient mHttpClient;
    private HttpHandler mHandler;

    private BaseNetworkManager(){
        // Every request on this client shares 30-second connect, read and write timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        mHttpClient = builder
                .build();
        // Bound to the main looper, so listeners reached through it run on the main thread,
        // whichever thread handled the call.
        mHandler = new HttpHandler(Looper.getMainLooper());
    }

    public final static BaseNetworkManager getInstance() {
        if (mSelf == null) {
            mSelf = new BaseNetworkManager();
        }

        return mSelf;
    }

    /**
     * Delivers callbacks on the main thread by default.
     */
    public void sendRequest(HTTP_REQUEST_TYPE type, String url, Map<String, ? extends Object> map, CommonHttpResponser responser) {
        sendRequest(type, url, convertToFormBody(map), responser, true);
    }

    /**
     * With switchThread false, the listener runs on OkHttp's callback thread and must not touch
     * views directly.
     */
    public void sendRequest(HTTP_REQUEST_TYPE type, String url, Map<String, ?> map, CommonHttpResponser responser, boolean switchThread) {
        sendRequest(type, url, convertToFormBody(map), responser, switchThread);
    }

    /**
     * Both callbacks run on an OkHttp worker thread; switchToMainThread decides whether the
     * listener is called there or through mHandler.
     */
    private void sendRequest(final HTTP_REQUEST_TYPE type, final String url, final FormBody body, final CommonHttpResponser listener, final boolean switchToMainThread) {

        Call call = getCall(type, url, body);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("devlog", "e = " + (e != null ? e.getMessage() : null));
                // With a null listener the request still runs, but nothing is reported.
                if (listener != null) {
                    if(switchToMainThread) {
                        Message.obtain(mHandler, MSG_HTTP_REQUEST_FAILED, new HttpFailedResponse(NETWORK_ERROR, NERTWORK_ERROR_DISCRIPTION, listener)).sendToTarget();
                    } else {
                        listener.onFailed(NETWORK_ERROR, NERTWORK_ERROR_DISCRIPTION);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("devlog", "response = " + response.code());
                // A call that was cancelled, for example by cancelAll, is reported through the
                // same path as a transport failure, even if a response arrived.
                if (call.isCanceled()) {
                    onFailure(call, null);
                } else if (listener != null) {
                    // The body is read fully into memory; the string is kept in result because the
                    // body can be read only once.
                    String result = response.body().string();
                    // Example: a body of {"code":0} goes to onSuccess; {"code":5} goes to onFailed
                    // with 5; a body without code goes to onFailed with -2. In both failure cases
                    // the raw body is the description.
                    if(getCode(result) == 0) {
                        if(switchToMainThread) {
                            Message.obtain(mHandler, MSG_HTTP_REQUEST_SUCCESS, new HttpSuccessResponse(result, listener)).sendToTarget();
                        } else {
                            listener.onSuccess(result);
                        }
                    } else{
                        // any other code, TOKEN_EXPIRED included, reaches onFailed
                        if(switchToMainThread) {
                            Message.obtain(mHandler, MSG_HTTP_REQUEST_FAILED, new HttpFailedResponse(getCode(result), result, listener)).sendToTarget();
                        } else {
                            listener.onFailed(getCode(result), result);
                        }
                    }
                }
                // Releases the response, and also runs for cancelled calls and calls without a
                // listener.
                response.close();
            }
        });
    }

    /**
     * Reads the top-level code of a JSON reply; non-JSON bodies, bodies without code and
     * non-integer codes all map to NETWORK_ERROR.
     */
    private int getCode(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            return jsonObject.has("code") ? jsonObject.getInt("code") : NETWORK_ERROR;
        } catch (JSONException e) {return NETWORK_ERROR;}
    }

    /**
     * Unpacks the objects posted by sendRequest and calls their listener on the main looper.
     */
    class HttpHandler extends Handler {
        public HttpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HTTP_REQUEST_SUCCESS:
                    HttpSuccessResponse response = (HttpSuccessResponse)msg.obj;
                    response.listener.onSuccess(response.result);
                    break;
                case MSG_HTTP_REQUEST_FAILED:
                    HttpFailedResponse failedResponse = (HttpFailedResponse)msg.obj;
                    failedResponse.listener.onFailed(failedResponse.errorCode, failedResponse.errorDiscription);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds a request's type, url, form and listener; its onTokenAccess callback has an empty
     * body.
     */
    class TokenHandler implements TokenHelper.IRequestTokenListener{
        private HTTP_REQUEST_TYPE type;
        private String url;
        private FormBody params;
        private CommonHttpResponser listener;
        public TokenHandler(HTTP_REQUEST_TYPE type, String url, FormBody params, CommonHttpResponser listener) {
            this.type = type;
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void onTokenAccess() {
        }
    }

    /**
     * Objects carried in Message.obj so that the main-thread handler receives both the payload and
     * its listener.
     */
    class HttpSuccessResponse {
        String result;
        CommonHttpResponser listener;

        public HttpSuccessResponse(String result, CommonHttpResponser listener) {
            this.result = result;
            this.listener = listener;
        }
    }

    class HttpFailedResponse {
        int errorCode;
        String errorDiscription;
        CommonHttpResponser listener;

        public HttpFailedResponse(int errorCode, String errorDiscription, CommonHttpResponser listener) {
            this.errorCode = errorCode;
            this.errorDiscription = errorDiscription;
            this.listener = listener;
        }
    }

    /**
     * Each call gets its own nonce and timestamp, and CheckSum is derived from the stored app
     * secret together with those two values, sent alongside them as headers.
     */
    private Call getCall(HTTP_REQUEST_TYPE type, String url, FormBody body) {
        Call call;
        Request.Builder requestBuilder = new Request.Builder();
        // Missing preferences fall back to empty strings, which are still sent as headers.
        String appKey = PreferencesUtil.getString(PreferencesUtil.APP_KEY, "");
        String appSecret = PreferencesUtil.getString(PreferencesUtil.APP_SECRET, "");
        String nonce =  NumberUtils.getCharOrNumRandom(6);
        String curTime = String.valueOf(DateUtils.getCurTimeStamp());
        String checkSum = CheckSumBuilder.getCheckSum(appSecret, nonce, curTime);

        requestBuilder.addHeader("AppKey", appKey);
        requestBuilder.addHeader("Nonce", nonce);
        requestBuilder.addHeader("CurTime", curTime);
        requestBuilder.addHeader("CheckSum", checkSum);

        // Used only by GET, which puts the form in the query string instead of a body.
        String parameters = paramsToString(body);

        switch (type) {
            case POST:
                // OkHttp needs a non-null body for POST, so a null form is replaced with an empty
                // body that has no content type.
                if (body == null) {
                    RequestBody requestBody = new RequestBody() {
                        @Nullable
                        @Override
                        public MediaType contentType() {
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {

                        }
                    };
                    call = mHttpClient.newCall(requestBuilder.url(url).post(requestBody).build());
                } else {
                    call =  mHttpClient.newCall(requestBuilder.url(url).post(body).build());
                    Log.i("devlog", "url = " + url);
                }
                break;
            case DELETE:
                if (body == null) {
                    call = mHttpClient.newCall(requestBuilder.url(url).delete().build());
                } else {
                    call =  mHttpClient.newCall(requestBuilder.url(url).delete(body).build());
                }
                break;
            case GET:
                // Example: "list" with form a=1, b=2 becomes "list?a=1&b=2"; a null or empty form
                // leaves the url unchanged.
                call = mHttpClient.newCall(requestBuilder.url(parameters.isEmpty() ? url : url + "?" + parameters).build());
                break;
            default:
                // PUT and PATCH carry the form, or an empty body when there is none
                call = mHttpClient.newCall(requestBuilder.url(url).method(type.name(),
                        body != null ? body : RequestBody.create(null, new byte[0])).build());
                break;
        }

        return call;
    }

    /**
     * Joins the form's already-encoded names and values as name=value pairs separated by &, in
     * form order; a null form gives an empty string.
     */
    private String paramsToString(FormBody body) {
        StringBuilder builder = new StringBuilder();

        if (body != null) {
            for (int index = 0; index < body.size(); ++index) {
                builder.append(index == 0 ? "" : "&");
                builder.append(body.encodedName(index));
                builder.append("=");
                builder.append(body.encodedValue(index));
            }
        }

        return builder.toString();
    }

    /**
     * Sorting the keys gives a stable field order and query string, whatever order the map
     * iterates in. A List value adds one field per item under the same key, so {tag=[x,y], a=1}
     * yields a=1&tag=x&tag=y. Other values go through String.valueOf, so a null value becomes the
     * text "null". A null map gives a null body.
     */
    private FormBody convertToFormBody(Map<String, ? extends Object> map) {
        FormBody body = null;
        if (map != null) {
            FormBody.Builder builder = new FormBody.Builder();
            Object[] keyObjs = map.keySet().toArray();
            Arrays.sort(keyObjs);

            for (Object key : keyObjs) {
                Object value = map.get(key);
                if (value instanceof List) {
                    for (Object item : (List)value) {
                        builder.add((String)key, String.valueOf(item));
                    }
                } else {
                    builder.add((String)key, String.valueOf(value));
                }
            }

            body = builder.build();
        }

        return body;
    }

    /**
     * Cancels queued and running calls on the shared client; their listeners are told through
     * onFailure or the cancelled branch of onResponse.
     */
    public void cancelAll() {
        mHttpClient.dispatcher().cancelAll();
    }
}
