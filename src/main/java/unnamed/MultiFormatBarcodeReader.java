/*
 * Decodes a barcode image by trying several ZXing readers in turn. setHints builds the reader list
 * from the POSSIBLE_FORMATS and TRY_HARDER hints and keeps the hints that decodeInternal passes to
 * each reader. decode with hints rebuilds the list on every call. decode without hints builds a
 * default list only the first time and reuses the last list after that. The first reader that
 * returns a result wins.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Attempts to decode a barcode from an image, using a series of {@link Reader}s, based on the format hints
 * specified previously.
 */
public final class MultiFormatBarcodeReader implements Reader {

	/**
	 * These are the last hints given to setHints. Each reader receives them on every decode.
	 */
	private Map<DecodeHintType, ?> hints;
	/**
	 * The array stays null until setHints runs. Its order is the order in which decoding is tried.
	 */
	private Reader[] readers;

	/**
	 * Tries each reader in order and returns the first result. A reader's failure only moves on to
	 * the next. Throws the shared NotFoundException when none succeeds or no readers are set.
	 */
	private Result decodeInternal(BinaryBitmap image) throws NotFoundException {
		if (readers != null) {
			for (Reader reader : readers) {
				try {
					return reader.decode(image, hints);
				} catch (ReaderException re) {
					// continue
				}
			}
		}
		throw NotFoundException.getNotFoundInstance();
	}

	public Result decode(BinaryBitmap image) throws NotFoundException {
		// Later calls keep the previous hints and readers instead of resetting them.
		if (readers == null) {
			setHints(null);
		}
		return decodeInternal(image);
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
		setHints(hints);
		return decodeInternal(image);
	}

	@Override
	public void reset() {
		if (readers != null) {
			for (Reader reader : readers) {
				reader.reset();
			}
		}
	}

	public void setHints(Map<DecodeHintType, ?> hints) {
		this.hints = hints;
		// TRY_HARDER counts as on whenever the key is present, whatever its value.
		boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
		@SuppressWarnings("unchecked")
		Collection<BarcodeFormat> formats = hints == null ? null :
		(Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
		Collection<Reader> readers = new ArrayList<Reader>();
		if (formats != null) {
			// Any one of these 1D formats is enough to add the single combined 1D reader.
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
				// The 1D reader goes first in normal mode. For example, {QR_CODE, EAN_13} gives
				// [1D, QR].
				readers.add(new MultiFormatOneDReader(hints));
			}
			if (formats.contains(BarcodeFormat.QR_CODE)) {
				readers.add(new QRCodeReader());
			}
			if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
				readers.add(new DataMatrixReader());
			}
			if (formats.contains(BarcodeFormat.AZTEC)) {
				readers.add(new AztecReader());
			}
			if (formats.contains(BarcodeFormat.PDF_417)) {
				readers.add(new PDF417Reader());
			}
			if (formats.contains(BarcodeFormat.MAXICODE)) {
				readers.add(new MaxiCodeReader());
			}
			// At end in "try harder" mode
			if (addOneDReader && tryHarder) {
				// With TRY_HARDER, the same formats give [QR, 1D], so slower 1D scanning runs
				// last.
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// The full default set is used when there are no formats, when the set is empty, or when
		// it names nothing handled above.
		if (readers.isEmpty()) {
			if (!tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
			readers.add(new QRCodeReader());
			readers.add(new DataMatrixReader());
			readers.add(new AztecReader());
			readers.add(new PDF417Reader());
			readers.add(new MaxiCodeReader());
			if (tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// The list is copied into an array, so the new readers replace the old ones in a single
		// assignment.
		this.readers = readers.toArray(new Reader[readers.size()]);
	}

}
