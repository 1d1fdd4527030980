package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Attempts to decode a barcode from an image, using a series of {@link Decoder}s, based on the format hints
 * specified previously.
 */
public final class MultiFormatBarcodeReader implements Decoder {

	private Map<DecodeHintType, ?> hints;
	private Decoder[] readers;

	/**
	 * Tries each reader in order and returns the first result. A reader's failure only moves on to
	 * the next. Throws the shared NoOpCallback instance when none succeeds or no readers are set.
	 */
	private RequestData decodeInternal(BinaryBitmap image) throws NoOpCallback {
		if (readers != null) {
			for (Decoder reader : readers) {
				try {
					return reader.decode(image, hints);
				} catch (LightweightException re) {
					// continue
				} catch (ReaderException re) {
					// continue
				}
			}
		}
		throw NoOpCallback.getInstance();
	}

	/**
	 * Builds the default reader list only on first use. Later calls reuse whatever hints were last
	 * set.
	 */
	public RequestData decode(BinaryBitmap image) throws NoOpCallback {
		if (readers == null) {
			setHints(null);
		}
		return decodeInternal(image);
	}

	@Override
	public RequestData decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NoOpCallback {
		// Rebuilds the reader list on every call, so these hints apply to this decode.
		setHints(hints);
		return decodeInternal(image);
	}

	@Override
	public void reset() {
		if (readers != null) {
			for (Decoder reader : readers) {
				reader.reset();
			}
		}
	}

	public void setHints(Map<DecodeHintType, ?> hints) {
		this.hints = hints;
		// TRY_HARDER counts whenever the key is present, whatever its value.
		boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
		@SuppressWarnings("unchecked")
		Collection<BarcodeFormat> formats = hints == null ? null :
		(Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
		Collection<Decoder> readers = new ArrayList<Decoder>();
		if (formats != null) {
			// The 1D reader goes first normally and last with TRY_HARDER.
			boolean addOneDReader =
					formats.contains(BarcodeFormat.UPC_A) ||
					formats.contains(BarcodeFormat.UPC_E) ||
					formats.contains(BarcodeFormat.EAN_13) ||
					formats.contains(BarcodeFormat.EAN_8) ||
					formats.contains(BarcodeFormat.CODABAR) ||
					formats.contains(BarcodeFormat.CODE_39) ||
					formats.contains(BarcodeFormat.CODE_93) ||
					formats.contains(BarcodeFormat.CODE_128) ||
					formats.contains(BarcodeFormat.ITF) ||
					formats.contains(BarcodeFormat.RSS_14) ||
					formats.contains(BarcodeFormat.RSS_EXPANDED);
			// Put 1D readers upfront in "normal" mode
			if (addOneDReader && !tryHarder) {
				readers.add(new OneDimensionalReader(hints));
			}
			if (formats.contains(BarcodeFormat.QR_CODE)) {
				readers.add(new QrCodeReader());
			}
			if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
				readers.add(new DataMatrixReader());
			}
			if (formats.contains(BarcodeFormat.AZTEC)) {
				readers.add(new AztecReader());
			}
			if (formats.contains(BarcodeFormat.PDF_417)) {
				readers.add(new Pdf417Reader());
			}
			if (formats.contains(BarcodeFormat.MAXICODE)) {
				readers.add(new MaxiCodeReader());
			}
			// At end in "try harder" mode
			if (addOneDReader && tryHarder) {
				readers.add(new OneDimensionalReader(hints));
			}
		}
		// Also reached when the listed formats match no reader, so an unmatched list falls back to
		// all readers.
		if (readers.isEmpty()) {
			if (!tryHarder) {
				readers.add(new OneDimensionalReader(hints));
			}
			readers.add(new QrCodeReader());
			readers.add(new DataMatrixReader());
			readers.add(new AztecReader());
			readers.add(new Pdf417Reader());
			readers.add(new MaxiCodeReader());
			if (tryHarder) {
				readers.add(new OneDimensionalReader(hints));
			}
		}
		this.readers = readers.toArray(new Decoder[readers.size()]);
	}

}
