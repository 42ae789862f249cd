/*
 * Declares the Retrofit endpoints, each path relative to the base URL RetrofitHelper supplies.
 * Most POST a JsonRPCRequest body to user, clouds or task, so several methods share one path and
 * differ only in the method and params inside the request and in the response type Gson decodes
 * into. grantScanBindHD posts GrantScanBindHDParams instead, and every call returns a Flowable
 * through the RxJava2 adapter. Calling the wrong method for a request decodes the reply into the
 * wrong type.
 */
package com.peltetec.net.api;

import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.bean.CloudType;
import com.peltetec.bean.TaskDetail;
import com.peltetec.bean.TaskDetailFileOption;
import com.peltetec.bean.TaskPage;
import com.peltetec.bean.User;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.response.HttpResult;
import com.peltetec.net.response.JsonRPCResponse;
import com.peltetec.params.GrantScanBindHDParams;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PelteTecApi {

    /**
     * 用户登录 : user
     */
    @POST("user")
    Flowable<JsonRPCResponse<User>> loginForHeAlbum(@Body JsonRPCRequest json);


    /**
     * 已授权网盘列表 : clouds
     */
    @POST("clouds")
    Flowable<JsonRPCResponse<List<AuthCloudDisk>>> myCloud(@Body JsonRPCRequest json);


    /**
     * 网盘类型列表 : clouds
     */
    @POST("clouds")
    Flowable<JsonRPCResponse<CloudType>> getCloudTypeList(@Body JsonRPCRequest json);


    /**
     * 文件列表 : clouds
     */
    @POST("clouds")
    Flowable<JsonRPCResponse<CloudFilesPage>> fileList(@Body JsonRPCRequest json);


    /**
     * 授权网盘 : clouds
     */
    @POST("clouds")
    Flowable<JsonRPCResponse<String>> grant(@Body JsonRPCRequest json);


    /**
     * 扫码绑定授权 : controller/scanBindHD
     */
    @POST("controller/scanBindHD")
    Flowable<HttpResult<String>> grantScanBindHD(@Body GrantScanBindHDParams json);


    /**
     * 取消授权 : clouds
     */
    @POST("clouds")
    Flowable<HttpResult<String>> cancelGrant(@Body JsonRPCRequest json);


    /**
     * 查询任务 : task
     */
    @POST("task")
    Flowable<JsonRPCResponse<TaskPage>> taskList(@Body JsonRPCRequest json);


    /**
     * 任务操作 : task
     */
    @POST("task")
    Flowable<JsonRPCResponse<Map<String, String>>> taskOption(@Body JsonRPCRequest json);


    /**
     * 任务文件列表 : task
     */
    @POST("task")
    Flowable<JsonRPCResponse<TaskDetail>> taskFileList(@Body JsonRPCRequest json);


    /**
     * 任务文件操作 : task
     */
    @POST("task")
    Flowable<JsonRPCResponse<List<TaskDetailFileOption>>> taskFileOption(@Body JsonRPCRequest json);


    /**
     * 移动文件 : task
     */
    @POST("task")
    Flowable<HttpResult<String>> moveFile(@Body JsonRPCRequest json);

    @GET
    Flowable<HttpResult<String>> getUrl(@Url String url);

}
