/*
 * Checked exception that carries only a detail message.
 */
package app.ui;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String detailMessage) {
		super(detailMessage);
	}
	
}
