/*
 * Same shape as StringPair: two public mutable strings, no behaviour.
 */
package app.photo.model;

public class StringPairAlt {
    public String first, second;
}
