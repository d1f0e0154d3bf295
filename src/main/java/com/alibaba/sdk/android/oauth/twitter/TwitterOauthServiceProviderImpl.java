/*
 * Wires Twitter sign-in into the OpenAccount OAuth flow. init must run first: it builds the
 * Twitter auth config from the configured id and secret, registers TwitterCore with Fabric, and
 * creates the one mCallback that oauth and bind both pass to TwitterAuthClient.authorize. The host
 * activity must forward its activity results to authorizeCallback, which hands them to the same
 * lazily created auth client so the session reaches mCallback. A successful login session becomes
 * a LoginByOauthRequest run by LoginByOauthTask, while failures report -1 (no session data) or -2
 * (Twitter error) to the stored LoginCallback.
 */
package com.alibaba.sdk.android.oauth.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.oauth.AppCredential;
import com.alibaba.sdk.android.oauth.LoginByOauthRequest;
import com.alibaba.sdk.android.oauth.LoginByOauthTask;
import com.alibaba.sdk.android.oauth.OauthServiceProvider;
import com.alibaba.sdk.android.oauth.callback.OABindCallback;
import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.Environment;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.callback.LogoutCallback;
import com.alibaba.sdk.android.openaccount.config.EnvironmentChangeListener;
import com.alibaba.sdk.android.openaccount.trace.AliSDKLogger;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.http.GET;
import retrofit.http.Query;

public class TwitterOauthServiceProviderImpl implements OauthServiceProvider, EnvironmentChangeListener {
    public static final String TAG = "oa_twitter";

    /**
     * Activity and callbacks of the latest oauth or bind call; mCallback reads them when Twitter
     * answers, so a newer call replaces the target of an earlier pending one.
     */
    private Activity mActivity;
    private TwitterAuthConfig authConfig;
    private LoginCallback mLoginCallback;
    private OABindCallback mbindCallback;
    private OauthServiceProvider mAuthServiceProvider;
    private Callback<TwitterSession> mCallback;
    volatile TwitterAuthClient mAuthClient;

    volatile MyTwitterApiClient mApiClient;

    public void init(Context context) {
        try {
            authConfig = new TwitterAuthConfig(
                    ConfigManager.getInstance().getTwitterId(),
                    ConfigManager.getInstance().getTwitterSecret()
            );
            // Fabric is set up with the SDK's Android context, not the context passed to init.
            Fabric.with(OpenAccountSDK.getAndroidContext(), new TwitterCore(authConfig));
            // Saved so the anonymous callback below can hand this provider to LoginByOauthTask;
            // inside the callback, this would refer to the callback itself.
            mAuthServiceProvider = this;
            mCallback = new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    // Only the login path is served; bind() clears mLoginCallback, so its result is
                    // dropped here instead of reaching an earlier oauth() caller.
                    if (mLoginCallback != null) {
                        if (result.data != null) {
                            final TwitterAuthToken authToken = result.data.getAuthToken();
                            LoginByOauthRequest request = new LoginByOauthRequest();
                            request.accessToken = authToken.token;
                            // The numeric Twitter user id becomes the open id as text, e.g. 12345
                            // becomes "12345".
                            request.openId = String.valueOf(result.data.getUserId());
                            String screenName = result.data.getUserName();

                            // The screen name travels as JSON user data; org.json drops a key
                            // whose value is null, so a missing name gives "{}".
                            JSONObject object = new JSONObject();
                            try {
                                object.put("nick", screenName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            request.userData = object.toString();

                            request.oauthPlateform = 33;

                            // No extra parameters are sent, but the task receives an empty map
                            // rather than null.
                            Map<String, String> params = new HashMap<String, String>();

                            LoginByOauthTask task = new LoginByOauthTask(mActivity, mLoginCallback, params, request, mAuthServiceProvider);
                            task.execute();
                        } else {
                            mLoginCallback.onFailure(-1, "AccessToken is null!");
                        }
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    if (mLoginCallback != null) {
                        Log.e("", "TwitterFail: " + exception.getMessage());
                        String errDesc = ResourceUtils.getString("com_alibaba_sdk_android_openaccount_twitter_fail");
                        mLoginCallback.onFailure(-2, errDesc);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
            AliSDKLogger.e(TAG, "twitter oath init failed");
        }
    }

    public void cleanUp() {

    }

    /**
     * Records where the result should go, then starts Twitter authorization; the session arrives
     * later through authorizeCallback and mCallback.
     */
    @Override
    public void oauth(final Activity activity, int oauthPlateform, AppCredential appCredential, final LoginCallback loginCallback) {
        mActivity = activity;
        mLoginCallback = loginCallback;
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    /**
     * Runs the same authorization but clears mLoginCallback, so mCallback neither starts a login
     * task nor reports a failure for this call.
     */
    @Override
    public void bind(final Activity activity, int oauthPlateform, AppCredential appCredential, OABindCallback bindCallback) {
        mActivity = activity;
        mLoginCallback = null;
        mbindCallback = bindCallback;
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    @Override
    public void logout(Context context, LogoutCallback callback) {

    }

    @Override
    public void onEnvironmentChange(Environment oldEnvironment, Environment newEnvironment) {

    }

    /**
     * Only results whose request code equals the auth client's are forwarded, so the host can pass
     * every activity result here and the rest are ignored.
     */
    @Override
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Double-checked locking: the volatile mAuthClient lets the unlocked check skip the lock once
     * set, and the second check under the lock keeps two threads from each creating a client. The
     * lock is the class object, shared by all instances, though each instance keeps its own
     * client.
     */
    TwitterAuthClient getTwitterAuthClient() {
        if (mAuthClient == null) {
            synchronized (TwitterOauthServiceProviderImpl.class) {
                if (mAuthClient == null) {
                    mAuthClient = new TwitterAuthClient();
                }
            }
        }
        return mAuthClient;
    }

    /**
     * Extend {@link com.twitter.sdk.android.core.TwitterApiClient} to obtain the
     * user's email.
     */
    static class MyTwitterApiClient extends TwitterApiClient {
        MyTwitterApiClient(TwitterSession session) {
            super(session);
        }

        /**
         * Provides the account service used to read the user's email address.
         */
        public MyTwitterApiClient.AccountService getEmailAccountService() {
            return getService(AccountService.class);
        }

        /**
         * Twitter API communication setup.
         */
        interface AccountService {
            /**
             * Retrofit call with a void return and a trailing Callback: the request runs
             * asynchronously and the User or an error is delivered to cb.
             */
            @GET("/1.1/account/verify_credentials.json")
            void verifyCredentials(
                    @Query("include_entities") Boolean includeEntities,
                    @Query("skip_status") Boolean skipStatus,
                    @Query("include_email") Boolean includeEmail,
                    Callback<User> cb);
        }
    }

}
