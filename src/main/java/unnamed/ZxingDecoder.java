package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;

import java.util.Map;

/**
 * A Decoder over one of zxing's readers, as MultiFormatBarcodeReader's readers are.
 */
abstract class ZxingDecoder implements Decoder {

	private final Reader reader;

	ZxingDecoder(Reader reader) {
		this.reader = reader;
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
