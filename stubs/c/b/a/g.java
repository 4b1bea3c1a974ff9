package c.b.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import c.b.e.b_2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the networking library's GET request, which is not served. It hands the work on to
 * OkHttp: a(listener) fetches the URL on the calling thread and gives the listener, on the main
 * thread, the parsed JSON object or an error with its message.
 */
public class g<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final a_2<T> builder;

    public g(a_2<T> builder) {
        this.builder = builder;
    }

    public void a(final b_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try (Response response = CLIENT.newCall(new Request.Builder().url(builder.url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            final JSONObject json = new JSONObject(response.body().string());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(json);
                }
            });
        } catch (IOException | JSONException | IllegalArgumentException e) {
            final c.b.c.a_2 error = new c.b.c.a_2(e.getMessage());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(error);
                }
            });
        }
    }

    /** Builder of a GET request for a URL; a is its priority. */
    public static class a_2<T> {
        public final String url;
        public k a;

        public a_2(String url) {
            this.url = url;
        }
    }
}
