/*
 * Checks that the whole string, not just part of it, matches the platform's built-in email address
 * pattern.
 */
package unnamed;

import android.util.Patterns;

public class RegexUtil {

	public static boolean isEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
