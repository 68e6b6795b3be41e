/*
 * Unchecked exception type that carries only a message string.
 */
package app.ui;

public class AppRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AppRuntimeException(String s) {
        super(s);
    }
}
