/*
 * Holds one shared Gson instance, created when the class loads.
 */
package app.http.service;

import com.google.gson.Gson;

public class GsonHolder {

    public static Gson gson;

    static {
        gson = new Gson();
    }
}
