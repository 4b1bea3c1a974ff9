package c.b.e;

import org.json.JSONObject;

import c.b.c.a_2;

/**
 * Stand-in for the networking library's JSON object listener: a(JSONObject) gets the response,
 * a(a_2) the error.
 */
public interface b_2 {
    void a(JSONObject response);

    void a(a_2 error);
}
