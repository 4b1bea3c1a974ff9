package app.photo.contract;

/**
 * Edit controller of the editor: reset() runs when a seek bar drag starts.
 */
public interface PhotoContract {
    void reset();
}
