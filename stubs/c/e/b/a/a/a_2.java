package c.e.b.a.a;

/**
 * Stand-in for the ads SDK's ad listener: d() loaded, a() closed, a(int) failed with an error code.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
