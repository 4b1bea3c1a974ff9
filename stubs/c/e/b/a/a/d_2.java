package c.e.b.a.a;

/**
 * Stand-in for the ads SDK's banner size; a is the standard banner.
 */
public class d_2 {
    public static final d_2 a = new d_2();

    private d_2() {
    }
}
