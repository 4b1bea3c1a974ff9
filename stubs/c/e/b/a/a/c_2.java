package c.e.b.a.a;

/**
 * Stand-in for the ads SDK's ad request; a holds the request the loaders are given.
 */
public class c_2 {
    public final Object a;

    private c_2(Object request) {
        this.a = request;
    }

    /** Builder of a request: a() builds it. */
    public static class a_2 {
        public c_2 a() {
            return new c_2(new Object());
        }
    }
}
