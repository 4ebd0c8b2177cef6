/*
 * Declares the site's endpoints as a Retrofit interface, which ApiFactory.getClient().create turns
 * into working calls. Every method returns Call<ResponseBody>, so nothing is sent until the caller
 * executes or enqueues the call, and the raw JSON is left for the caller to parse. Form calls put
 * each argument under its @Field key, and Retrofit leaves out a field whose value is null. The
 * Java parameter order never changes the keys, so some methods take userid last. Keys such as
 * hight and have_childern must stay spelled exactly as written.
 */
package com.app.naijaloving.webservices;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The dating site's server calls. Every call is a POST to a path named after the method, with
 * form fields named after the site's own keys; the answer is JSON read by the caller.
 */
public interface Api {

    // ---------------------------------------------------------------- account

    @FormUrlEncoded
    @POST("getLogin")
    Call<ResponseBody> getLogin(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("getLogout")
    Call<ResponseBody> getLogout(@Field("userid") String userid);

    /**
     * The new password is the first argument and the old one the second; both are plain strings,
     * so swapping them at a call site would still compile.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ResponseBody> changePassword(@Field("newpassword") String newpassword, @Field("oldpassword") String oldpassword,
                                      @Field("userid") String userid);

    /**
     * Takes whoseid rather than userid, so the caller names whose address it wants.
     */
    @FormUrlEncoded
    @POST("emailaddress")
    Call<ResponseBody> emailaddress(@Field("whoseid") String whoseid);

    // ---------------------------------------------------------------- profile wizard

    @FormUrlEncoded
    @POST("getbody_types")
    Call<ResponseBody> getbody_types(@Field("userid") String userid, @Field("body_type") String bodyType);

    /**
     * Height goes under the key hight and comes first, unlike the neighbouring wizard calls that
     * put userid first.
     */
    @FormUrlEncoded
    @POST("setHeight")
    Call<ResponseBody> setHeight(@Field("hight") String height, @Field("userid") String userid);

    /**
     * Each wizard step sends the member id plus one chosen value, for example education "Masters
     * Degree", which the home test later reads back under the same key.
     */
    @FormUrlEncoded
    @POST("geteducation")
    Call<ResponseBody> geteducation(@Field("userid") String userid, @Field("education") String education);

    @FormUrlEncoded
    @POST("getethnicity")
    Call<ResponseBody> getethnicity(@Field("userid") String userid, @Field("ethnicity") String ethnicity);

    @FormUrlEncoded
    @POST("getreligion")
    Call<ResponseBody> getreligion(@Field("userid") String userid, @Field("religion") String religion);

    @FormUrlEncoded
    @POST("getsmoker")
    Call<ResponseBody> getsmoker(@Field("userid") String userid, @Field("smoker") String smoker);

    @FormUrlEncoded
    @POST("getdrinker")
    Call<ResponseBody> getdrinker(@Field("userid") String userid, @Field("drinker") String drinker);

    /**
     * The form key is have_childern as spelled; only the Java parameter name is spelled
     * differently.
     */
    @FormUrlEncoded
    @POST("havechildern")
    Call<ResponseBody> havechildern(@Field("userid") String userid, @Field("have_childern") String haveChildren);

    @FormUrlEncoded
    @POST("getmaritalstatus")
    Call<ResponseBody> getmaritalstatus(@Field("userid") String userid, @Field("marital_status") String maritalStatus);

    @FormUrlEncoded
    @POST("getoccupation")
    Call<ResponseBody> getoccupation(@Field("userid") String userid, @Field("occupation") String occupation);

    @FormUrlEncoded
    @POST("getlooking")
    Call<ResponseBody> getlooking(@Field("userid") String userid, @Field("looking") String looking);

    /**
     * Writes the same key as setMyinterest, what_things_interest_you, which the home test reads as
     * one comma-joined string.
     */
    @FormUrlEncoded
    @POST("setHobbies")
    Call<ResponseBody> setHobbies(@Field("userid") String userid, @Field("what_things_interest_you") String hobbies);

    /**
     * Text comes first and userid last; describe_your_self is the key the home test reads after
     * editing About me.
     */
    @FormUrlEncoded
    @POST("updatedescribe")
    Call<ResponseBody> updatedescribe(@Field("describe_your_self") String describe, @Field("userid") String userid);

    // ---------------------------------------------------------------- photos

    /** Profile photo (home camera icon, wizard): becomes the member's picture. */
    @Multipart
    @POST("getUploadImage")
    Call<ResponseBody> getUploadImage(@Part("userid") RequestBody userid, @PartMap Map<String, RequestBody> map);

    /** Another photo for the member's album. */
    @Multipart
    @POST("uploadPhoto")
    Call<ResponseBody> getUploadImage(@PartMap Map<String, RequestBody> map, @Part("userid") RequestBody userid);

    /**
     * Because it is keyed by whoseid, it can fetch any member's album, including the caller's own.
     */
    @FormUrlEncoded
    @POST("get_Photos")
    Call<ResponseBody> get_Photos(@Field("whoseid") String whoseid);

    /**
     * Deletes by image id alone, with no member id, so the id has to come from an earlier
     * get_Photos answer.
     */
    @FormUrlEncoded
    @POST("delete_photos")
    Call<ResponseBody> delete_photos(@Field("img_id") String imgId);

    // ---------------------------------------------------------------- my profile (home)

    @FormUrlEncoded
    @POST("selectprofileinfo")
    Call<ResponseBody> selectprofileinfo(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("fetchbioinfo")
    Call<ResponseBody> fetchbioinfo(@Field("userid") String userid);

    /**
     * Writes all sixteen bio fields in one request. Retrofit drops null fields, so a value meant
     * to stay has to be passed again; the home test checks that body_type is still Athletic after
     * only religion and occupation were edited.
     */
    @FormUrlEncoded
    @POST("bioinfoone")
    Call<ResponseBody> bioinfoone(@Field("smoker") String smoker,
                                  @Field("body_type") String bodyType,
                                  @Field("hight") String height,
                                  @Field("education") String education,
                                  @Field("ethnicity") String ethnicity,
                                  @Field("religion") String religion,
                                  @Field("looking") String looking,
                                  @Field("drinker") String drinker,
                                  @Field("have_childern") String haveChildren,
                                  @Field("marital_status") String maritalStatus,
                                  @Field("occupation") String occupation,
                                  @Field("age") String age,
                                  @Field("country") String country,
                                  @Field("state") String state,
                                  @Field("gender") String gender,
                                  @Field("userid") String userid);

    /**
     * About-me text and ideal-date text are read by two separate calls, each looked up by member
     * id.
     */
    @FormUrlEncoded
    @POST("getdescribe")
    Call<ResponseBody> getdescribe(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getdescribeideal")
    Call<ResponseBody> getdescribeideal(@Field("userid") String userid);

    /**
     * Despite its get prefix this call writes: it sends new ideal-date text under
     * describe_your_ideal_date.
     */
    @FormUrlEncoded
    @POST("getupdatedescribeideal")
    Call<ResponseBody> getupdatedescribeideal(@Field("userid") String userid, @Field("describe_your_ideal_date") String ideal);

    @FormUrlEncoded
    @POST("fetchmyinterest")
    Call<ResponseBody> fetchmyinterest(@Field("userid") String userid);

    /**
     * Sends the whole list as one string, not a single item. After adding Chess to five interests,
     * the home test finds Cooking,Dancing,Music,Reading,Travel,Chess stored, and after removing
     * Cooking it finds the other five.
     */
    @FormUrlEncoded
    @POST("setMyinterest")
    Call<ResponseBody> setMyinterest(@Field("what_things_interest_you") String interests, @Field("userid") String userid);

    /**
     * Reads the stored perfect-match preferences that newperfectmetch writes.
     */
    @FormUrlEncoded
    @POST("selectperfectmetch")
    Call<ResponseBody> selectperfectmetch(@Field("userid") String userid);

    /**
     * Ranges travel as text. The home test's age slider at 25 to 35 is stored as age_range
     * "25.0-35.0", and height 5 to 6.5 as "5.0-6.5" under hight. Unlike bioinfoone, this call
     * carries city but no looking, occupation or gender.
     */
    @FormUrlEncoded
    @POST("newperfectmetch")
    Call<ResponseBody> newperfectmetch(@Field("age_range") String ageRange,
                                       @Field("body_type") String bodyType,
                                       @Field("drinker") String drinker,
                                       @Field("ethnicity") String ethnicity,
                                       @Field("country") String country,
                                       @Field("state") String state,
                                       @Field("city") String city,
                                       @Field("education") String education,
                                       @Field("hight") String height,
                                       @Field("marital_status") String maritalStatus,
                                       @Field("smoker") String smoker,
                                       @Field("have_childern") String haveChildren,
                                       @Field("religion") String religion,
                                       @Field("userid") String userid);

    // ---------------------------------------------------------------- places

    @POST("getCountries")
    Call<ResponseBody> getCountries();

    @FormUrlEncoded
    @POST("getState")
    Call<ResponseBody> getState(@Field("country") String country);

    /**
     * The state goes under state_id, together with the caller's id.
     */
    @FormUrlEncoded
    @POST("getcitylist")
    Call<ResponseBody> getcitylist(@Field("state_id") String stateId, @Field("userid") String userid);

    // ---------------------------------------------------------------- search

    @FormUrlEncoded
    @POST("searchData")
    Call<ResponseBody> searchData(@Field("age") String age,
                                  @Field("body_type") String bodyType,
                                  @Field("looking") String looking,
                                  @Field("race") String race,
                                  @Field("occupation") String occupation,
                                  @Field("marital_status") String maritalStatus,
                                  @Field("education") String education,
                                  @Field("ethnicity") String ethnicity,
                                  @Field("religion") String religion,
                                  @Field("have_childern") String haveChildren,
                                  @Field("country") String country,
                                  @Field("drinker") String drinker,
                                  @Field("smoker") String smoker,
                                  @Field("userid") String userid);

    /**
     * Interests go under the key interests here, not what_things_interest_you as in the profile
     * calls.
     */
    @FormUrlEncoded
    @POST("searchmyinterest")
    Call<ResponseBody> searchmyinterest(@Field("userid") String userid, @Field("interests") String interests);

    // ---------------------------------------------------------------- member lists

    @FormUrlEncoded
    @POST("getOnlineNowData")
    Call<ResponseBody> getOnlineNowData(@Field("userid") String userid);

    /**
     * Each list call takes only the caller's id, so which members come back depends on that id
     * alone.
     */
    @FormUrlEncoded
    @POST("getMutualMatchData")
    Call<ResponseBody> getMutualMatchData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getYouLikeData")
    Call<ResponseBody> getYouLikeData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getThatLikeYouData")
    Call<ResponseBody> getThatLikeYouData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getPeopleInterestedInYou")
    Call<ResponseBody> getPeopleInterestedInYou(@Field("userid") String userid);

    /**
     * Entries in this list are the ones deleteContactsData removes with type "profileview".
     */
    @FormUrlEncoded
    @POST("getViewsData")
    Call<ResponseBody> getViewsData(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getWinkData")
    Call<ResponseBody> getWinkData(@Field("userid") String userid);

    // ---------------------------------------------------------------- another member

    @FormUrlEncoded
    @POST("viewProfile")
    Call<ResponseBody> viewProfile(@Field("userid") String userid, @Field("whoseid") String whoseid);

    /**
     * Member-to-member actions send userid as the member acting and whoseid as the member acted
     * on.
     */
    @FormUrlEncoded
    @POST("saveFavourites")
    Call<ResponseBody> saveFavourites(@Field("userid") String userid, @Field("whoseid") String whoseid);

    @FormUrlEncoded
    @POST("getWink")
    Call<ResponseBody> getWink(@Field("userid") String userid, @Field("whoseid") String whoseid);

    @FormUrlEncoded
    @POST("getAddFriend")
    Call<ResponseBody> getAddFriend(@Field("userid") String userid, @Field("whoseid") String whoseid);

    /**
     * Both description and reason are free strings; no set of reasons is fixed here.
     */
    @FormUrlEncoded
    @POST("forReport")
    Call<ResponseBody> forReport(@Field("userid") String userid, @Field("whoseid") String whoseid,
                                 @Field("description") String description, @Field("reason") String reason);

    /** status "0" looks the member up by username, "1" blocks them. */
    @FormUrlEncoded
    @POST("blockUserData")
    Call<ResponseBody> blockUserData(@Field("username") String username, @Field("userid") String userid,
                                     @Field("status") String status);

    /**
     * Lists by the caller's id alone; entries are added through blockUserData with status "1".
     */
    @FormUrlEncoded
    @POST("blockList")
    Call<ResponseBody> blockList(@Field("userid") String userid);

    /**
     * type "youlike" and "thatlikeyou": removes the favourite given by the first member to the second;
     * type "profileview": removes the view of the first member's profile by the second.
     */
    @FormUrlEncoded
    @POST("deleteContactsData")
    Call<ResponseBody> deleteContactsData(@Field("first") String first, @Field("second") String second,
                                          @Field("type") String type);

    // ---------------------------------------------------------------- say hi

    @FormUrlEncoded
    @POST("getplayhithere")
    Call<ResponseBody> getplayhithere(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("getsayhiyes")
    Call<ResponseBody> getsayhiyes(@Field("userid") String userid, @Field("whoseid") String whoseid);

    // ---------------------------------------------------------------- chat and notifications

    @FormUrlEncoded
    @POST("getChatList")
    Call<ResponseBody> getChatList(@Field("userid") String userid);

    /**
     * Uses sender_id and receiver_id instead of userid and whoseid; the first argument is the
     * sender.
     */
    @FormUrlEncoded
    @POST("sendMsg")
    Call<ResponseBody> sendMsg(@Field("sender_id") String senderId, @Field("receiver_id") String receiverId,
                               @Field("message") String message);

    /**
     * Takes both member ids, so it reads the exchange between that pair only.
     */
    @FormUrlEncoded
    @POST("getOldMsg")
    Call<ResponseBody> getOldMsg(@Field("userid") String userid, @Field("whoseid") String whoseid);

    /** What reached the member after the given time (the last chat time): messages, favourites, winks, say-hi. */
    @FormUrlEncoded
    @POST("forUnseenStatus")
    Call<ResponseBody> forUnseenStatus(@Field("userid") String userid, @Field("time") String time);

    /**
     * type is a free string here; which values are accepted is decided by the server, not by this
     * interface.
     */
    @FormUrlEncoded
    @POST("forUpdateNotification")
    Call<ResponseBody> forUpdateNotification(@Field("userid") String userid, @Field("type") String type);
}
