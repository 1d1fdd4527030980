/*
 * Lazily created singleton that reads properties files from the app's assets and caches each
 * file's Properties by name for later lookups. Only the context passed to the first getInstance
 * call is kept; later contexts are ignored.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesLoader {
	private static Context appContext;
	private static PropertiesLoader instance;
	private static Map<String, Properties> cache = new LinkedHashMap<String, Properties>();

	private PropertiesLoader() {
	}

	public static PropertiesLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PropertiesLoader();
			appContext = context;
		}
		return instance;
	}

    public String getProperty(String fileName, String propKey, String defValue) {
        if (cache.containsKey(fileName)) {
            return cache.get(fileName).getProperty(propKey, defValue);
        }
        

        Properties p = new Properties();
        try (InputStream in = appContext.getAssets().open(fileName)) {
			p.load(in);
		} catch (IOException e) {
			Log.e("load property error",  fileName,e);
			// A file that fails to load is not cached, so the next lookup tries it again.
			return defValue;
		}
        cache.put(fileName, p);
        return p.getProperty(propKey, defValue);
    }
}
