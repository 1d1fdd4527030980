package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes the 1D formats (UPC, EAN, Code 39/93/128, Codabar, ITF, RSS) with zxing's
 * MultiFormatOneDReader; the hints given here choose the formats.
 */
public final class OneDimensionalReader implements Decoder {

	private final com.google.zxing.oned.MultiFormatOneDReader reader;

	public OneDimensionalReader(Map<DecodeHintType, ?> hints) {
		reader = new com.google.zxing.oned.MultiFormatOneDReader(hints);
	}

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		return RequestData.read(reader, image, hints);
	}

	@Override
	public void reset() {
		reader.reset();
	}
}
