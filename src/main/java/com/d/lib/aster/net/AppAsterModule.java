/*
 * Configures the networking module with fixed timeouts and retry settings, and builds header
 * interceptors that add device, client and signature headers to requests. Each interceptor keeps
 * the Params it was built from and computes the signature from them on every intercept call. Two
 * small helpers join strings with commas and test a response model for success.
 */
package com.d.lib.aster.net;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.interceptor.IHeadersInterceptor;

import com.d.lib.aster.okhttp3.OkHttpModule;
import com.d.lib.aster.okhttp3.model.BaseRespModel;
import com.d.lib.aster.utils.DeviceUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppAsterModule extends OkHttpModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull Config.Builder builder) {
        // Sets an empty base URL, 15000 ms for connect, read and write, a retry count of 0 with a
        // 3000 ms retry delay, and debug enabled.
        builder.baseUrl("")
                .connectTimeout(15000)
                .readTimeout(15000)
                .writeTimeout(15000)
                .retryCount(0)
                .retryDelayMillis(3000)
                .debug(true)
                .build();
    }

    public static IHeadersInterceptor.OnHeadInterceptor getOnHeadInterceptorNoToken(final Params params) {
        return new IHeadersInterceptor.OnHeadInterceptor() {
            @Override
            public void intercept(Map<String, String> map) {
                String sign = AuthHeader.signNoToken(params);
                String system = "Android/" + Build.VERSION.RELEASE;
                // The device header reads FaMovieKit.mContext, so that context must be set before
                // any request is intercepted.
                map.put(API.CommonHeader.cmsDevice, DeviceUtil.getImei(FaMovieKit.mContext));
                map.put(API.CommonHeader.cmsClient, API.CMS_CLIENT);
                map.put(API.CommonHeader.cmsSign, sign);
                map.put(API.CommonHeader.cSystem, system);
            }
        };
    }

    /**
     * Differs from the no-token variant by sending a fixed client id and no c-System header.
     */
    public static IHeadersInterceptor.OnHeadInterceptor getOnHeadInterceptorMovie(final Params params) {
        return new IHeadersInterceptor.OnHeadInterceptor() {
            @Override
            public void intercept(Map<String, String> map) {
                String sign = AuthHeader.signNoToken(params);
                String system = "Android/" + Build.VERSION.RELEASE;
                map.put(API.CommonHeader.cmsDevice, DeviceUtil.getImei(FaMovieKit.mContext));
                map.put(API.CommonHeader.cmsClient, "002-001-000-0");
                map.put(API.CommonHeader.cmsSign, sign);
            }
        };
    }

    //拼接传入的示例数组集合
    public static String peelArray(List<String> results) {
        StringBuilder builder = new StringBuilder();
        // Each item is appended with a trailing comma and the last comma is then removed, so [a,
        // b] gives a,b, and an empty list gives an empty string.
        if (results.size() > 0) {
            for (Iterator<String> iterator = results.iterator(); iterator.hasNext(); ) {
                builder.append(iterator.next() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static boolean isSuccess(BaseRespModel base) {
        // A null model counts as failure, and only a statusCode of 200 counts as success.
        return null != base && base.statusCode == 200;
    }
}
