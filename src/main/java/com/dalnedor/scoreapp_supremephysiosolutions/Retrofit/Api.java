/*
 * Declares the Retrofit endpoints the app calls. Each method is a form-encoded POST to a PHP
 * script, resolved against the Retrofit base URL, and the @Field names become the form keys. The
 * login, student and score calls return Call objects that the caller executes or enqueues. The two
 * player-list lookups return RxJava Observables that emit the decoded list.
 */
package com.dalnedor.scoreapp_supremephysiosolutions.Retrofit;

import com.dalnedor.scoreapp_supremephysiosolutions.Model.CheckUserResponse;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.DoublePlayer;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.Player;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.Students;
import com.dalnedor.scoreapp_supremephysiosolutions.Model.User;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    @FormUrlEncoded
            @POST("checkuser.php")
    Call<CheckUserResponse> checkUserExists(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("getinformation.php")
     Call<User> getUserInformation(@Field("email") String email);

    /**
     * The referee's id is sent under the form key "id"; getDoublePlayersByRef and
     * checkExistStudent use the same key.
     */
    @FormUrlEncoded
    @POST("getplayers.php")
    Observable<List<Player>> getPlayersByRef(@Field("id") String id);

    @FormUrlEncoded
    @POST("getdoubleplayers.php")
    Observable<List<DoublePlayer>> getDoublePlayersByRef(@Field("id") String id);

    /**
     * Hole and score are sent as strings, so the caller is responsible for any number formatting.
     */
    @FormUrlEncoded
    @POST("update_score_in.php")
    Call<Students> updateScoreIn(@Field("hole") String hole, @Field("score") String score, @Field("stu_id") String stu_id);

    /**
     * Identifies the doubles pair with two form fields, first and second, instead of the single
     * stu_id that updateScoreIn uses.
     */
    @FormUrlEncoded
    @POST("update_score_double.php")
    Call<Students> updateScoreDouble(@Field("hole") String hole,
                                     @Field("score") String score,
                                     @Field("first") String first,
                                     @Field("second") String second);

    @FormUrlEncoded
    @POST("check_student.php")
    Call<CheckUserResponse> checkExistStudent(@Field("id") String stu_id);
}
