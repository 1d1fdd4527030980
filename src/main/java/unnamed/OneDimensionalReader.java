package unnamed;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decodes the 1D formats (UPC, EAN, Code 39/93/128, Codabar, ITF, RSS) with zxing's
 * MultiFormatOneDReader; the hints given here choose the formats.
 */
public final class OneDimensionalReader extends ZxingDecoder {

	public OneDimensionalReader(Map<DecodeHintType, ?> hints) {
		super(new com.google.zxing.oned.MultiFormatOneDReader(hints));
	}
}
