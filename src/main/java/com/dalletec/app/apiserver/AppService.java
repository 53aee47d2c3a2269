package com.dalletec.app.apiserver;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API; every parameter is a string, including page and time.
 */
public interface AppService {
    /**
     * 请求房间列表
     * @param lines 线路
     * @param name 名称
     * @param page  页码
     * @param status    房间状态
     * @param userid    用户ID
     * @param time    时间戳
     * @param hash  hash
     */
    @GET("room/list?")
    Flowable<ResponseBean> getRoomList(@Query("lines") String lines, @Query("name") String name, @Query("page") String page, @Query("status") String status, @Query("userid") String userid,@Query("time") String time,@Query("hash") String hash);

}
