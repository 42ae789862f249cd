/*
 * Wraps an authentication SDK that is loaded at runtime and exposes it through IAuthnHelper as one
 * shared instance. The constructor loads the implementation class with DynamicLoader, gets its
 * instance through the static getInstance(Context) by reflection, and reads its public static
 * SDK_VERSION. Every interface method then forwards to that delegate. If any loading step throws,
 * delegate stays null: methods that take a TokenListener report a load failure to it, the rest do
 * nothing, and getTimeOut returns -1. Exceptions from forwarded calls are printed and swallowed,
 * so no method here throws to its caller.
 */
package com.cmic.cmccssolibrary.auth;

import android.content.Context;

import com.cmic.cmccssolibrary.util.LogUtil;
import com.cmic.cmccssolibrary.dynamic.DynamicLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AuthnHelper implements IAuthnHelper {
    /**
     * Created on the first getInstance call; later calls return it and ignore the Context they
     * pass.
     */
    private static AuthnHelper instance;

    /**
     * Holds the implementation loaded at runtime, or null when any loading step failed; each
     * forwarding method checks it first.
     */
    private IAuthnHelper delegate;
    /**
     * Stays null if loading failed before the SDK_VERSION read.
     */
    private String sdkVersion;

    private AuthnHelper(Context context) {
        if (delegate == null) {
            try {
                DynamicLoader loader = new DynamicLoader(context);
                Class<?> cl = loader.loadClass("com.cmic.sso.sdk.auth.AuthnHelper");
                Method method = cl.getMethod("getInstance", Context.class);
                // The cast succeeds only if the loaded object implements this library's
                // IAuthnHelper as resolved through the same class loader; otherwise the
                // ClassCastException is caught below and delegate stays null.
                delegate = (IAuthnHelper) method.invoke(null, context);
                // Runs after delegate is assigned, so a missing SDK_VERSION field leaves the
                // delegate usable and only sdkVersion null.
                Field field = cl.getField("SDK_VERSION");
                sdkVersion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns sdkVersion as stored, so the result is null, not an empty string, when loading
     * failed.
     */
    public String getCoreSdkVersion() {
        String version = "";
        try {
            version = sdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The second null check inside the lock makes the constructor, and so the dynamic load, run
     * once even when several threads make the first call together.
     */
    public static AuthnHelper getInstance(Context context) {
        try {
            if (instance == null) {
                synchronized (AuthnHelper.class) {
                    if (instance == null) {
                        instance = new AuthnHelper(context);
                    }
                }
            }

            return instance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void init(String appId, String appSecret) {
        try {
            if (delegate != null) {
                delegate.init(appId, appSecret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(String appId, String appSecret, boolean debugMode) {
        try {
            if (delegate != null) {
                delegate.init(appId, appSecret, debugMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSimInfo(TokenListener listener) {
        try {
            if (delegate != null) {
                delegate.getSimInfo(listener);
            } else {
                // Without a delegate the listener still gets a callback, so callers waiting on it
                // are not left without a result.
                notifyLoadFailure(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void umcLoginPre(int loginType, TokenListener listener) {
        try {
            if (delegate != null) {
                delegate.umcLoginPre(loginType, listener);
            } else {
                notifyLoadFailure(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTokenImp(String token, TokenListener listener) {
        try {
            if (delegate != null) {
                delegate.getTokenImp(token, listener);
            } else {
                notifyLoadFailure(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSMS(String mobile, TokenListener listener) {
        try {
            if (delegate != null) {
                delegate.sendSMS(mobile, listener);
            } else {
                notifyLoadFailure(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTokenSms(String token, String smsCode, TokenListener listener) {
        try {
            if (delegate != null) {
                delegate.getTokenSms(token, smsCode, listener);
            } else {
                notifyLoadFailure(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        try {
            LogUtil.setDebug(true);
            if (delegate != null) {
                delegate.setDebugMode(debugMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearChache() {
        try {
            if (delegate != null) {
                delegate.clearChache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTimeOut() {
        // -1 is returned when no delegate is loaded or when the delegate call throws.
        int timeout = -1;
        try {
            if (delegate != null) {
                timeout = delegate.getTimeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }

    @Override
    public void setTimeOut(int timeout) {
        try {
            if (delegate != null) {
                delegate.setTimeOut(timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object whose only entry, "des", holds a load-failure message, and passes it to
     * onGetTokenComplete. If the put fails, the listener still receives the empty object. A null
     * listener is skipped.
     */
    private void notifyLoadFailure(TokenListener listener) {
        try {
            if (listener != null) {
                JSONObject o = new JSONObject();
                try {
                    o.put("des", "动态加载失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onGetTokenComplete(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
