/*
 * Holds static state shared across the activities: the server base URL, the user who signed in,
 * and a factory for the Retrofit Api service.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import com.dalnedor.scoreapp_supremephysiosolutions.Model.User;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.Api;
import com.dalnedor.scoreapp_supremephysiosolutions.Retrofit.RetrofitClient;

public class Common {

    /**
     * The system property "scoreapp.base_url" points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("scoreapp.base_url", "https://backend.example/");

    /**
     * Login assigns this after fetching the user's details; until then it is null.
     */
    public static User currentUser;

    public static String IS_LOGIN = "IsLogin";

    public static Api getApi()
    {
        return RetrofitClient.getClient(BASE_URL).create(Api.class);
    }

    public static String PlayerId = "", DoubleFirst="", DoubleSecond="";

}
