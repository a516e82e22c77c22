package messaging;

public class IntegrityException extends RuntimeException {

	public IntegrityException(String message) {
		super(message);
	}
}
