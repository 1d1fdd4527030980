/*
 * Applies custom fonts to TextViews from layout attributes and caches each Typeface by style name
 * in a shared map. The style comes from an un-namespaced fontStyle attribute and defaults to
 * default_font. Its asset path is read from a font-style properties file, with a fallback font.
 */
package unnamed;

import android.app.Application;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TypefaceHelper {
	private static Map<String, Typeface> typefaces;

	public static Typeface getTypeface(String fontStyle) {
		if (typefaces != null && fontStyle != null)
			return typefaces.get(fontStyle);
		return null;

	}

	public static void applyFont(TextView textView, AttributeSet attrs) {

		if (textView == null || attrs == null) {
			return;
		}

		if (attrs != null) {
			final String namespace = "http://schemas.android.com/apk/res/android";
			// An explicit android:typeface attribute takes precedence, so the custom font is
			// skipped.
			String tf = attrs.getAttributeValue(namespace, "typeface");
			if (tf != null) {
				return;
			}
		}

		String fontStyle = "";
		if (attrs == null)
			fontStyle = "default_font";
		else {
			fontStyle = attrs.getAttributeValue(null, "fontStyle");
			if (fontStyle == null)
				fontStyle = "default_font";
		}

		Application application = (Application) textView.getContext()
				.getApplicationContext();
		Typeface typeface = getTypeface(fontStyle);
		if (typeface != null) {
			textView.setTypeface(typeface);
		} else {
			// On a cache miss the font is loaded from assets and cached, so later views with the
			// same style reuse it.
			typeface = Typeface.createFromAsset(
					application.getAssets(),
					PropertiesLoader.getInstance(application).getProperty(
							"fonts/font_style.properties", fontStyle,
							"fonts/Eurostile.ttf"));
			cacheTypeface(fontStyle, typeface);
			textView.setTypeface(typeface);
		}
		return;

	}

	public static void cacheTypeface(String key, Typeface typeface) {
		if (typefaces == null)
			typefaces = new HashMap<String, Typeface>();
		typefaces.put(key, typeface);
	}
}
