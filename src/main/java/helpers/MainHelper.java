package helpers;

/**
 * Types shared by the main screen's helpers.
 */
public final class MainHelper {

    /**
     * What the exit dialog's listeners act on.
     */
    public interface Callback {
    }
}
