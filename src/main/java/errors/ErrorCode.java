package errors;

/**
 * An error code passed to app.ui.HelperUtils.appendToBuilder, which only reads its toString().
 */
public class ErrorCode {
}
