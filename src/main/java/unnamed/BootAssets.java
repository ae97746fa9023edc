/*
 * Reads the JSON files bundled in the "boot" asset folder, and can copy all of them into local
 * storage through a ContentCache. The named readers only choose a file name and pass it to
 * readBootFileNamed. That method appends AppConstants.FILE_EXTENSION and hands the name to
 * readAssetFile. The asset manager and the cache are created once, when the class loads, so the
 * app context must be available before first use.
 */
package unnamed;

import android.content.res.AssetManager;

import com.vellavan.mediahub.common.VellavanContext;

import java.io.InputStream;

public class BootAssets {

    static String tag = LogUtils.toLogTag(BootAssets.class.getSimpleName());

    static AssetManager assetManager = VellavanContext.getAppContext().getAssets();
    static ContentCache contentCache = new ContentCache();

    static void log(String message) {
        LogUtils.debugIfLoggable(tag, message);
    }

    public static String readSettingsJson() {
        return readBootFileNamed(UrlBuilder.getSettingsPath());
    }

    public static String readMasterRouteJson() {
        return readBootFileNamed(AppConstants.DEFAULT_CONTENT_ID);
    }

    public static String readDefaultNodeJson() {
        return readBootFileNamed(AppConstants.LANGUAGE_ID);
    }

    public static String readBootJson(String bootName) {
        return readBootFileNamed(bootName);
    }

    public static String readBootFileNamed(String bootName) {
        return readAssetFile("boot", bootName + AppConstants.FILE_EXTENSION);
    }

    /**
     * Returns the file as text in the platform default charset. If opening or reading throws, it
     * returns null; the error is reported, not rethrown.
     */
    public static String readAssetFile(String folderName, String fileName) {
        log("readFile File name: "+fileName);
        String jsonStr = null;

        try {
            InputStream is = assetManager.open(folderName + "/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonStr = new String(buffer);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }

        return jsonStr;
    }

    /**
     * Writes each asset in "boot" into folderName through saveLocalFile, keeping only the part of
     * the name before ".tm". For example, "settings.tm" is saved as "settings" plus
     * FILE_EXTENSION.
     */
    public static void copyBootFilesToLocal(String folderName) {
        log("dumpFiles called");
        try {
            String[] bootFiles = assetManager.list("boot");
            for (int i = 0; i < bootFiles.length; i++) {
                log("Writing to local : " + bootFiles[i]);
                InputStream is = assetManager.open("boot" + "/" + bootFiles[i]);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String jsonStr = new String(buffer);

                // A name without ".tm" makes indexOf return -1, so substring throws and control
                // jumps to the catch, which skips every later file. A blank file is not written,
                // because saveLocalFile rejects blank data.
                contentCache.saveLocalFile(folderName, bootFiles[i].substring(0, bootFiles[i].indexOf(".tm")), jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }
    }
}
