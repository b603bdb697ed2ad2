// Stand-in for Kotlin's NotImplementedError: an unchecked error for operations not written yet.
package errors;

public class MissingImplementationError extends Error {

    public MissingImplementationError(String message) {
        super(message);
    }
}
