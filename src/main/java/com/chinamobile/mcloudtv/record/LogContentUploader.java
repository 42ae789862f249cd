/*
 * Sends one usage-log request to the family album network service. Callers get a Builder from
 * newBuilder and fill the request through chained setters, usually including setDefault, which
 * adds account, time, OS, device, version and resolution fields and captures the Context. They
 * then call build and send. send runs the upload on the IO scheduler with retries and discards
 * both the response and any error. Separately, a static timestamp can be recorded and read back.
 */
package com.chinamobile.mcloudtv.record;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadLogContentReq;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadLogContentRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.schedulers.Schedulers;

public class LogContentUploader extends CoreNetModel {

    /**
     * Event-type codes for setEventType; they are sent as strings in the request.
     */
    public static final String EVENT_LAUNCHER = "1";
    public static final String EVENT_UPGRADE = "2";
    public static final String EVENT_SHARE = "3";
    public static final String EVENT_AUTOLOGIN = "4";
    public static final String EVENT_Q_CODE = "5";

    private Context mContext;
    private UploadLogContentReq request;
    /**
     * Obtained from the CoreNetModel base class when the uploader is constructed, once per
     * instance.
     */
    private final FamilyAlbumNetService familyAlbumNetService = getService(FamilyAlbumNetService.class);

    private LogContentUploader(UploadLogContentReq request, Context context) {
        this.request = request;
        this.mContext =context;
    }

    /**
     * Static and shared by all instances; it stays zero until recordTime is first called.
     */
    private static long lastRecordTime;

    public static void recordTime(){
        lastRecordTime = System.currentTimeMillis();
    }

    public static long getTime(){
        return lastRecordTime;
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public void send() {
        // Failures are retried through RetryWithDelay with the arguments 3 and 1000 before they
        // reach _onError, which does nothing, so a failed log record is simply dropped.
        familyAlbumNetService.uploadLogContent(request)
            .retryWhen(new RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())
            .subscribe(new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object event) {
                    handleResponse((UploadLogContentRsp) event);
                }

                // Empty hook: a successful response is cast and then discarded.
                protected void handleResponse(UploadLogContentRsp event) {
                }

                @Override
                protected void _onError(String message) {

                }
            });
    }

    /**
     * Each builder owns one request object, and build hands it to the uploader without copying, so
     * setter calls made after build still change what that uploader sends.
     */
    public static class Builder {

        private UploadLogContentReq request;

        private Context context;

        public Builder() {
            request = new UploadLogContentReq();
        }


        public Builder setEventType(String eventType) {
            request.setEventType(eventType);
            return this;
        }

        public Builder setDestClientVer(String destClientVer) {
            request.setDestClientVer(destClientVer);
            return this;
        }

        public Builder setAccessInfo(Map<String, Object> accessInfo) {
            request.setAccessInfo(accessInfo);
            return this;
        }

        public Builder setExtInfo(Map<String, Object> extInfo) {
            request.setExtInfo(extInfo);
            return this;
        }

        public Builder setAccount(String account) {
            request.setAccount(account);
            return this;
        }

        public Builder setAccountType(String accountType) {
            request.setAccountType(accountType);
            return this;
        }

        public Builder setClientVer(String clientVer) {
            request.setClientVer(clientVer);
            return this;
        }

        public Builder setOwnerAccountName(String ownerAccountName) {
            request.setOwnerAccountName(ownerAccountName);
            return this;
        }

        public Builder setOwnerAccountType(String ownerAccountType) {
            request.setOwnerAccountType(ownerAccountType);
            return this;
        }

        public Builder setOnlineDuration(long onlineDuration) {
            request.setOnlineDuration(onlineDuration);
            return this;
        }

        public Builder setPhotoID(String photoID) {
            request.setPhotoID(photoID);
            return this;
        }

        public Builder setContID(String contID) {
            request.setContID(contID);
            return this;
        }

        public Builder setContName(String contName) {
            request.setContName(contName);
            return this;
        }

        public Builder setContSize(long contSize) {
            request.setContSize(contSize);
            return this;
        }

        public Builder setShareType(int shareType) {
            request.setShareType(shareType);
            return this;
        }
        /**
         * This overwrites any account, account type and client version set earlier, so call it
         * first and override those fields afterwards. Without it the context stays null and build
         * passes null to the subscriber handler.
         */
        public Builder setDefault(Context context) {//添加默认通用参数
            this.context =context;
            CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
            // Missing account info yields empty strings rather than nulls.
            String account = commonAccountInfo == null ? "" : commonAccountInfo.account;
            String accountType = commonAccountInfo == null ? "" : commonAccountInfo.accountType;
            request.setAccount(account);
            request.setAccountType(accountType);
            //operationTime
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String operationTime = format.format(new Date());
            request.setOperationTime(operationTime);

            //osVer
            String osVer = Build.VERSION.RELEASE;
            request.setOsVer(osVer);

            //deviceModel
            String deviceModel = Build.MODEL;
            request.setDeviceModel(deviceModel);

            //clientVer
            String clientVer = CommonUtil.getVersionName(context);
            request.setClientVer(clientVer);

            //resolution
            int[] wightAndHeight = CommonUtil.getDisplayByContext(context);
            // A display array of {1920, 1080} gives "1920x1080"; a null or shorter array leaves
            // the resolution null.
            String resolution = null;
            if(wightAndHeight != null && wightAndHeight.length >= 2){
                resolution = wightAndHeight[0] + "x" + wightAndHeight[1];
            }
            request.setResolution(resolution);
            return this;
        }
        public LogContentUploader build() {
            return new LogContentUploader(request, this.context);
        }
    }

    /**
     * Source retention means this marker annotation is discarded at compile time and serves only
     * source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }
}
