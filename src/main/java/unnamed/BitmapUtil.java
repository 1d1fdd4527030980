/*
 * Holds one bitmap helper for scaling.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * Returns a copy of the bitmap scaled to width x height.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		// filter true applies bilinear filtering while scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
