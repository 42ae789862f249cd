package com.chinamobile.mcloudtv.base;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;

/**
 * RxSubscribe for screens: every reply goes to _onNext as it came (callers read the result code
 * themselves, token failures included); failures of the connection itself reach _onError as the
 * screen's "network error" text, other failures as their message.
 */
public abstract class RxSubscribeWithCommonHandler<T> extends RxSubscribe<T> {

    private static final String TAG = "RxSubscribeWithCommonHandler";

    /**
     * May be null. errorMessage then falls back to the superclass text.
     */
    protected Context mContext;

    public RxSubscribeWithCommonHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onNext(T t) {
        // Replies that are not BaseRsp, or that carry no Result, pass straight through. A non-OK
        // code is only logged and never becomes an error.
        if (t instanceof BaseRsp) {
            Result result = ((BaseRsp) t).getResult();
            if (result != null && !Result.RESULT_OK.equals(result.getResultCode())) {
                TvLogger.i(TAG, "result " + result.getResultCode() + " " + result.getResultDesc());
            }
        }
        _onNext(t);
    }

    @Override
    protected String errorMessage(Throwable e) {
        // Only IOException, which covers connection failures, gets the network-error text. Every
        // other failure keeps the superclass message.
        if (e instanceof IOException && mContext != null) {
            return mContext.getString(R.string.net_error);
        }
        return super.errorMessage(e);
    }
}
