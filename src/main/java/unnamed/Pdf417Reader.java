package unnamed;

/**
 * Decodes PDF417 codes with zxing's PDF417Reader.
 */
public final class Pdf417Reader extends ZxingDecoder {

	public Pdf417Reader() {
		super(new com.google.zxing.pdf417.PDF417Reader());
	}
}
