/*
 * Resolves files in a picture subfolder of the app's cache. The folder is on external storage when
 * that is mounted and has a cache dir, and in internal cache otherwise. Each public method
 * re-resolves the folder and creates it if it is missing before it builds the file path.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureCacheUtils {
    private static File picturesDir;
    private static String picturesPath;

    private static void prepareCacheDir(Context context) {
        // Internal cache is used if the storage is unmounted or if getExternalCacheDir returns
        // null, for example while storage is unavailable.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || context.getExternalCacheDir() == null) {
            picturesPath = context.getCacheDir() + "/pictrues";
        } else {
            picturesPath = context.getExternalCacheDir() + "/pictrues";
        }
        picturesDir = new File(picturesPath);
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
    }

    public static void deleteCachedPicture(Context context, String fileName) {
        prepareCacheDir(context);
        File file = new File(picturesPath, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static File getCachedPictureFile(Context context, String fileName) {
        prepareCacheDir(context);
        // The folder is still prepared for a null or empty name, and those names return null.
        if (fileName == null || "".equals(fileName)) {
            return null;
        }
        return new File(picturesPath, fileName);
    }
}
