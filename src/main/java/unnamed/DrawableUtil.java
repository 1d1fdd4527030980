/*
 * Static image helpers: loading drawables and started animations, cutting a bitmap to rounded
 * corners, converting bitmaps to PNG bytes and back, and turning a photo upright.
 * readPictureDegree and rotateBitmap work as a pair: the degrees read from a file's EXIF data are
 * the clockwise turn rotateBitmap applies. bitmapToBytes and bytesToBitmap are inverses, with null
 * coming back for no picture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DrawableUtil {

	/**
	 * Decodes a bitmap resource into a drawable of its own, outside the resources' drawable cache,
	 * so the screen that loads it can drop it with setCallback(null) when it is destroyed.
	 */
	public static Drawable loadDrawable(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Loads an animation-list resource and starts it, so it runs as soon as a view shows it.
	 */
	@SuppressWarnings("deprecation")
	public static AnimationDrawable loadAnimation(Context context, int resId) {
		// The cast requires an animation-list resource; any other drawable type throws
		// ClassCastException here.
		AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(resId);
		animation.start();
		return animation;
	}

	/**
	 * Draws the bitmap through a rounded rectangle with the given corner radius; a square bitmap
	 * with half its width as radius comes out as a circle.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
		// ARGB_8888 keeps an alpha channel, so the corners outside the rounded shape stay
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// This draws the mask first: an opaque rounded rectangle the size of the bitmap. Only its
		// alpha matters, not its color.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the mask is already drawn, so the bitmap shows
		// inside the shape and nothing outside it. A radius of 0 gives a plain copy with square
		// corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * PNG, so the head keeps its quality each time it is stored and read back.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap bytesToBitmap(byte[] bytes) {
		// Null and empty both mean no picture; bytes that do not decode also give null from
		// decodeByteArray.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Rotation in degrees from the picture's EXIF orientation; 0 when the file has none or
	 * cannot be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL, and flipped or transposed orientations
			// fall through the switch, so both give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns a new bitmap turned clockwise by the given degrees.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The whole bitmap is drawn through the matrix and filtered. For 90 or 270 degrees, width
		// and height swap, so a 400 x 300 bitmap comes back 300 x 400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}
}
