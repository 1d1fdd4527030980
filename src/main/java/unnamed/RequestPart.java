package unnamed;

import com.google.zxing.ResultPoint;

/**
 * A point of interest of a decoded barcode (finder patterns, ends of a 1D code) in image pixels.
 */
public final class RequestPart extends ResultPoint {

	public RequestPart(float x, float y) {
		super(x, y);
	}
}
