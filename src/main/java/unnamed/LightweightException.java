package unnamed;

public abstract class LightweightException extends Exception {

	LightweightException() {
	}

	@Override
	public final Throwable fillInStackTrace() {
		return null;
	}
}
