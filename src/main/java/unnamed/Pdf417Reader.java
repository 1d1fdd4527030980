package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes PDF417 codes with zxing's PDF417Reader.
 */
public final class Pdf417Reader implements Decoder {

	private final com.google.zxing.pdf417.PDF417Reader reader = new com.google.zxing.pdf417.PDF417Reader();

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		return RequestData.read(reader, image, hints);
	}

	@Override
	public void reset() {
		reader.reset();
	}
}
