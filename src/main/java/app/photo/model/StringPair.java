/*
 * Mutable holder of two public strings, first and second, with no methods.
 */
package app.photo.model;

public class StringPair {
    public String first, second;
}
