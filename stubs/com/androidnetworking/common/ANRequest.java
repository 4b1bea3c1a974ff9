package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the networking library's GET request, which is not served. It hands the work on to
 * OkHttp: getAsJSONObject(listener) fetches the URL on the calling thread and gives the listener,
 * on the main thread, the parsed JSON object or an error with its message.
 */
public class ANRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final GetRequestBuilder<T> builder;

    public ANRequest(GetRequestBuilder<T> builder) {
        this.builder = builder;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // Blocks until the response is read; the library's getAsJSONObject returns at once and
        // fetches on its own threads.
        try (Response response = CLIENT.newCall(new Request.Builder().url(builder.url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            final JSONObject json = new JSONObject(response.body().string());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(json);
                }
            });
        } catch (IOException | JSONException | IllegalArgumentException e) {
            final ANError error = new ANError(e.getMessage());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    /** Builder of a GET request for a URL. */
    public static class GetRequestBuilder<T> {
        public final String url;
        /**
         * Never read here; the library orders its queue by it.
         */
        public Priority priority;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder<T> setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }
    }
}
