package app.photo.contract;

/**
 * Declares no members; implementing it adds no methods to a class.
 */
public interface PhotoContract {
}
