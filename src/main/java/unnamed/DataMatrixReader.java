package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes Data Matrix codes with zxing's DataMatrixReader.
 */
public final class DataMatrixReader implements Decoder {

	private final com.google.zxing.datamatrix.DataMatrixReader reader = new com.google.zxing.datamatrix.DataMatrixReader();

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		return RequestData.read(reader, image, hints);
	}

	@Override
	public void reset() {
		reader.reset();
	}
}
