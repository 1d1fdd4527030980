package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes MaxiCode with zxing's MaxiCodeReader.
 */
public final class MaxiCodeReader implements Decoder {

	private final com.google.zxing.maxicode.MaxiCodeReader reader = new com.google.zxing.maxicode.MaxiCodeReader();

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		return RequestData.read(reader, image, hints);
	}

	@Override
	public void reset() {
		reader.reset();
	}
}
