package app.widget;

/**
 * Told of each colour the user picks on the colour wheel, before the dialog's ok.
 */
public interface ListenerStub {
    void onSizeChanged(int color);
}
