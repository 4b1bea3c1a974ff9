package c.b.c;

/**
 * Stand-in for the networking library's request error.
 */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
