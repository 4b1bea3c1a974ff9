/*
 * Plain string helpers: buildUrl joins base and value with nothing added in between, and
 * newBuilder starts a StringBuilder holding the given text.
 */
package app.support;

/**
 * String helpers for links and log lines.
 */
public final class AppSupport {
    private AppSupport() {
    }

    /** The base followed by the value, e.g. a store link and a package name. */
    public static String buildUrl(String base, String value) {
        return base + value;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
