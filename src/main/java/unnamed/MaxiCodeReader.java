package unnamed;

/**
 * Decodes MaxiCode with zxing's MaxiCodeReader.
 */
public final class MaxiCodeReader extends ZxingDecoder {

	public MaxiCodeReader() {
		super(new com.google.zxing.maxicode.MaxiCodeReader());
	}
}
