/*
 * Checks parts below the screens: the barcode reader on codes drawn by ZXing, the firework view's
 * touch, sound and drawing cycle, the font given to views inflated from layouts, and the game
 * progress bar's drawn text. Codes are painted into an Android Bitmap before decoding, so the
 * reader gets pixels that passed through the platform's bitmap. The firework test watches the
 * view's live particle list while touching and redrawing, and stops the view in finally.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvebex.twig.dot.FireworkView;
import com.alvebex.twig.ui.GameActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FireworkParticle;
import unnamed.MultiFormatBarcodeReader;
import unnamed.TypefaceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

	/** Paints the code into an android Bitmap and reads it back through the app's reader. */
	private static BinaryBitmap image(BitMatrix code, int w, int h) {
		// Row-major ARGB pixels: each module set in the matrix becomes black, the rest white; a
		// null code gives a blank white image.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = code != null && code.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Writing and reading back through the Bitmap gives the reader the pixels as the platform
		// stores them.
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
	}

	@Test
	public void barcodeReaderDecodesQrAndOneDimensionalCodesAndFailsOnBlankImage() throws Exception {
		MultiFormatBarcodeReader reader = new MultiFormatBarcodeReader();
		// A 200x200 QR image must decode to the same text, with raw bytes and at least three
		// located points.
		BitMatrix qr = new MultiFormatWriter().encode("TWIG-SN-0042", BarcodeFormat.QR_CODE, 200, 200);
		Result data = reader.decode(image(qr, 200, 200));
		assertEquals("TWIG-SN-0042", data.getText());
		assertEquals(BarcodeFormat.QR_CODE, data.getBarcodeFormat());
		assertNotNull(data.getRawBytes());
		assertTrue(data.getResultPoints().length >= 3);

		Map<DecodeHintType, Object> hints = Collections.<DecodeHintType, Object>singletonMap(
				DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.CODE_128));
		BinaryBitmap oneD = image(new MultiFormatWriter().encode("4006381333931",
				BarcodeFormat.CODE_128, 300, 80), 300, 80);
		// The CODE_128 hint limits the search to that format; the one-dimensional result carries
		// exactly two points.
		data = reader.decode(oneD, hints);
		assertEquals("4006381333931", data.getText());
		assertEquals(BarcodeFormat.CODE_128, data.getBarcodeFormat());
		assertEquals(2, data.getResultPoints().length);

		// the hints choose the readers: with QR only, the 1D code is not read
		hints = Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.POSSIBLE_FORMATS,
				Collections.singletonList(BarcodeFormat.QR_CODE));
		assertNoCode(reader, oneD, hints);
		// A blank image with no hints has nothing to find, so decoding must end in
		// NotFoundException.
		assertNoCode(reader, image(null, 200, 200), null);
	}

	private static void assertNoCode(MultiFormatBarcodeReader reader, BinaryBitmap image,
			Map<DecodeHintType, ?> hints) {
		try {
			// Any other exception type escapes and fails the test, so only NotFoundException
			// counts as no code found.
			reader.decode(image, hints);
			fail("decoded an image without a readable code");
		} catch (NotFoundException expected) {
			// no reader found a code
		}
	}

	@Test
	public void touchLaunchesFireworkWithBlowSoundDrawsItAndRemovesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameActivity.stage = 400; // the width launches spread over; the caller sets it (none does yet)
		final FireworkView view = new FireworkView(activity);
		// A 480x320 layout gives the view its size before the touch.
		view.layout(0, 0, 480, 320);
		// The view's live particle list, watched while the view adds and removes entries on its
		// own.
		final Vector<?> particles = FireworkView.getParticles(view);
		try {
			// A touch at (50, 50) must launch exactly one firework particle and play the blow
			// sound through the SoundPool held by the shared soundPlayer.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
			Ui.waitFor(() -> particles.size() == 1);
			assertTrue(particles.get(0) instanceof FireworkParticle);
			SoundPool pool = ReflectionHelpers.getField(FireworkView.soundPlayer, "soundPool");
			assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.blow));

			// drawn: the explosion frames; then FireworkUpdater retires it and the next draw drops it
			final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
			Ui.waitFor(() -> {
				view.draw(new Canvas(frame));
				// The shadow bitmap records draw calls in its description; a Bitmap at entry means
				// an image was drawn onto the frame.
				return shadowOf(frame).getDescription().contains("Bitmap at");
			});
			Ui.waitFor(() -> {
				view.draw(new Canvas(frame));
				// Each pass draws the view again, so the list is watched until a draw finds the
				// particle retired and drops it.
				return particles.isEmpty();
			});
		} finally {
			// Runs in finally so the view stops even when a wait times out.
			view.setRunning(false);
		}
	}

	@Test
	public void hondaViewsFromLayoutCarryTheAssetFont() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Inflating through LayoutInflater must apply the app's asset font to views declared in
		// the layout.
		View about = LayoutInflater.from(activity).inflate(R.layout.about, null);
		Typeface asset = TypefaceHelper.getTypeface("default_font");
		assertNotNull(asset);
		// The helper's font must be a loaded asset font rather than the platform default, and both
		// views must hold that same instance.
		assertNotSame(Typeface.DEFAULT, asset);
		assertEquals("fonts/Eurostile.ttf", shadowOf(asset).getFontDescription().getFamilyName());
		assertSame(asset, ((TextView) about.findViewById(R.id.btn_back)).getTypeface());
		assertSame(asset, ((TextView) about.findViewById(R.id.tv_version)).getTypeface());
	}

	@Test
	public void gameProgressBarDrawsSecondsLeftOfTheRound() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View game = LayoutInflater.from(activity).inflate(R.layout.game, null);
		ProgressBar bar = (ProgressBar) game.findViewById(R.id.pb_step_time);
		// With progress 5 the first text the bar draws must be 07, two digits with a leading zero.
		bar.setProgress(5);
		// A fresh canvas over its own bitmap, so every drawn-text event on it comes from the bar.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 48, Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		assertEquals("07", shadowOf(canvas).getDrawnTextEvent(0).text);
	}
}
