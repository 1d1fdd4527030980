package unnamed;

/**
 * Decodes Aztec codes with zxing's AztecReader.
 */
public final class AztecReader extends ZxingDecoder {

	public AztecReader() {
		super(new com.google.zxing.aztec.AztecReader());
	}
}
