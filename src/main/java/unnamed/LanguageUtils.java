/*
 * Maps a language index to a locale code string, which App splits on the underscore into language
 * and country.
 */
package unnamed;

public class LanguageUtils {

	/**
	 * @param language
	 *            an index into R.array.languages
	 * @return its locale code: 0 and 1 Chinese, 3 French, any other English
	 */
	public static String toCode(int language) {
		// Index 2, and any index not listed, such as -1, falls to the default "en".
		switch (language) {
		case 0:
			return "zh_CN";
		case 1:
			return "zh_TW";
		case 3:
			return "fr";
		default:
			return "en";
		}
	}
}
