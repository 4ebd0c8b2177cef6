package com.app.naijaloving.live;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The site's call the background chat service polls; the same call as Api's. */
public interface HyperTrackLiveService {

    @FormUrlEncoded
    @POST("forUnseenStatus")
    Call<ResponseBody> forUnseenStatus(@Field("userid") String userid, @Field("time") String time);
}
