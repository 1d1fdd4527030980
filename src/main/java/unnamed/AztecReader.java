package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes Aztec codes with zxing's AztecReader.
 */
public final class AztecReader implements Decoder {

	private final com.google.zxing.aztec.AztecReader reader = new com.google.zxing.aztec.AztecReader();

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		return RequestData.read(reader, image, hints);
	}

	@Override
	public void reset() {
		reader.reset();
	}
}
