/*
 * Keeps node, config and settings JSON as files in the app's private files directory, each at
 * files dir/folder/name plus AppConstants.FILE_EXTENSION, and fetches missing node files over
 * HTTP. getNodeData chains the steps: it tries readLocalNodeData in the app data folder, then
 * falls back to downloadNodeData. It stores any download with saveLocalFile and returns text
 * passed through CryptoUtils.decodeByFormat. getConfig decodes the stored default-content file
 * before JsonCodec parses it, while getSettings parses its file as stored. Errors are logged or
 * reported and become "", null or false instead of exceptions, so callers must check results.
 */
package unnamed;

import android.content.Context;

import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentCache {
    static String tag = LogUtils.toLogTag(ContentCache.class.getSimpleName());

    public static void log(String message) {
        LogUtils.debugIfLoggable(tag, message);
    }

    /**
     * A null id falls back to AppConstants.LANGUAGE_ID; an empty string is passed on unchanged.
     */
    public String getNodeOrDefault(String nodeId) {
        if (nodeId == null) {
            nodeId = AppConstants.LANGUAGE_ID;
        }
        return getNodeData(nodeId);
    }

    /**
     * Returns decoded node text, or null when there is no local copy and the download fails or
     * comes back empty. A local file holding only whitespace counts as missing and triggers a
     * download.
     */
    public String getNodeData(String nodeId) {
        log("Getting node data - node id:  " + nodeId);
        String response = readLocalNodeData(nodeId);
        if (response == null || response.trim().length() <= 0) {
            String downloaded = downloadNodeData(nodeId);
            // null means the request failed, and "" means a non-default id has no deploy folder
            // set; neither result is saved.
            if (downloaded == null || downloaded.trim().length() <= 0) {
                response = null;
            } else {
                response = CryptoUtils.decodeByFormat(downloaded);
                // the local copy keeps the encoded form, it is decoded on every read
                saveLocalFile(String.valueOf(PrefUtil.getAppDataFolder()), nodeId, downloaded);
            }

        } else {
            response = CryptoUtils.decodeByFormat(response);
        }

        return response;
    }

    /**
     * Gives "" rather than null for a missing file, which getNodeData takes as the cue to
     * download.
     */
    public String readLocalNodeData(String nodeId) {
        log("Getting node data - node id:  " + nodeId);
        return readLocalFile(String.valueOf(PrefUtil.getAppDataFolder()), nodeId);
    }

    /**
     * Returns "" for a null or blank name, for a missing file and when reading fails, so a partly
     * read file is never returned as if it were whole. A missing file returns early and
     * skips the timing log.
     */
    public static String readLocalFile(String folderName, String fileName) {
        long start = System.currentTimeMillis();

        String readData = "";
        if (fileName != null && fileName.trim().length() > 0) {

            FileInputStream fileInputStream = null;
            BufferedReader reader = null;
            try {
                Context context = VellavanContext.getAppContext();
                File filesDirPath = context.getFilesDir();

                File file = new File(filesDirPath.getAbsolutePath() + "/" + folderName + "/" + fileName + AppConstants.FILE_EXTENSION);
                if (file.exists()) {
                    log("Reading the file : " + file.getAbsolutePath());
                    fileInputStream = new FileInputStream(file);
                    reader = new BufferedReader(
                            new InputStreamReader(fileInputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators and nothing puts them back, so a file
                        // with "a" and "b" on two lines is returned as "ab".
                        readData += line;
                    }

                } else {
                    log("The file : " + file.getAbsolutePath() + " doesn't exist in local");
                    return readData;
                }
            } catch (Exception e) {
                e.printStackTrace();
                readData = "";
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        log("PERFORMANCE:LOCAL Total time taken for to read json from local:" + (System.currentTimeMillis() - start));
        return readData;
    }

    /**
     * Writes data in the platform default charset, replacing any existing file, and returns true
     * only when the write completes. The folder is created even when the name or data is blank; in
     * that case nothing is written and false is returned.
     */
    public boolean saveLocalFile(String folderName, String fileName, String data) {

        long start = System.currentTimeMillis();

        boolean isSuccess = false;
        Context context = VellavanContext.getAppContext();
        File filesDirPath = context.getFilesDir();
        File folderPath = new File(filesDirPath.getAbsolutePath() + "/" + folderName);
        if (!folderPath.exists()) {
            // The result of mkdirs is ignored. If it fails, opening the output stream below
            // throws, and the method returns false.
            folderPath.mkdirs();
        }
        if (fileName != null && fileName.trim().length() > 0 && data != null && data.trim().length() > 0) {
            String file = folderPath.getAbsolutePath() + "/" + fileName + AppConstants.FILE_EXTENSION;
            log("Saving file : " + file);
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] fileContents = data.getBytes();
                outputStream.write(fileContents);
                outputStream.close();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                log(e.getMessage());
            }

        }
        log("PERFORMANCE:LOCAL Total time taken for to write json to local:" + (System.currentTimeMillis() - start));
        return isSuccess;
    }

    /**
     * Fetches a node file with a GET request and returns its body with "\n" after every line. It
     * returns "" when a non-default id has no deploy folder. It returns null on any exception,
     * including the IOException that getInputStream throws for HTTP error statuses.
     */
    public String downloadNodeData(String nodeId) {
        long start = System.currentTimeMillis();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String result;
        try {
            String baseUrl = UrlBuilder.getBaseUrl();

            // The default content id, matched ignoring case, sits directly under the base URL. Any
            // other id lives under the configured deploy folder: id "42" with folder "v2" gives
            // base + "v2/42" + FILE_EXTENSION.
            if (AppConstants.DEFAULT_CONTENT_ID.equalsIgnoreCase(nodeId)) {
                baseUrl += nodeId + AppConstants.FILE_EXTENSION;

            } else {
                if (VellavanContext.config.deployFolder != null && VellavanContext.config.deployFolder.length() > 0) {
                    baseUrl += VellavanContext.config.deployFolder + "/" + nodeId + AppConstants.FILE_EXTENSION;
                } else {
                    return "";
                }
            }

            // The token query is built for TYPE_USER; downloadFile uses TYPE_SERVER instead.
            baseUrl += AppUtils.buildTokenQuery(AppConstants.TYPE_USER);
            log("DOWNLOADING from server : " + baseUrl);

            URL url = new URL(baseUrl);
            // Create the request, and open the connection
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(AppConstants.CONNECT_TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(AppConstants.READ_TIMEOUT_MILLIS);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                // Nothing to do.
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with "\n", so "\r\n" endings become "\n", and the result
                    // ends in a newline whenever a line was read.
                    buffer.append(line + "\n");
                }
            } else {
                return null;
            }

            result = buffer.toString();
            log("file data: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            return null;
        } finally {

            // Runs on every exit, including the early returns and the catch, so the connection is
            // released even when reading fails.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful read; every early return skips this timing log.
        log("PERFORMANCE:SERVER Total time taken for download json from server:" + (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Deletes only the two history files, matched by name ignoring case, and leaves anything else
     * in the history folder. If the folder is missing, listFiles returns null and nothing happens.
     */
    public void deleteHistoryFiles() {
        Context context = VellavanContext.getAppContext();
        File filesDirPath = context.getFilesDir();
        File folderPath = new File(filesDirPath.getAbsolutePath() + "/" + "history");
        if (folderPath != null && folderPath.listFiles() != null && folderPath.listFiles().length > 0) {
            for (File childFile : folderPath.listFiles()) {
                if (childFile.getName().equalsIgnoreCase("history.video.tm") || childFile.getName().equalsIgnoreCase("history.playlist.tm")) {
                    log("Deleting history file : " + childFile.getAbsolutePath());
                    childFile.delete();
                }
            }
        }
    }

    /**
     * Reads the stored default-content file from the app data folder and decodes it before
     * parsing. A missing file reads as "". If the decoded text is blank, parseConfig returns an
     * empty Config; if the text cannot be parsed, the result is null.
     */
    public Config getConfig() {
        Config config;
        String data = readLocalFile(String.valueOf(PrefUtil.getAppDataFolder()), AppConstants.DEFAULT_CONTENT_ID);
        data = CryptoUtils.decodeByFormat(data);
        config = new JsonCodec().parseConfig(data);
        return config;
    }

    /**
     * Unlike getConfig, this passes the settings file to the parser without decodeByFormat, so it
     * must be stored as plain JSON.
     */
    public Settings getSettings() {
        Settings settings;
        String data = readLocalFile(String.valueOf(PrefUtil.getAppDataFolder()), UrlBuilder.getSettingsPath());
        settings = new JsonCodec().parseSettings(data);
        return settings;
    }

    public static void noOp() {
    }

    /**
     * Deletes only the direct children of folderName. File.delete does not remove a subdirectory
     * that still has contents, so such an entry stays.
     */
    public void cleanDataFolder(String folderName) {
        log("cleanCurrentDataFolder called.");
        Context context = VellavanContext.getAppContext();
        File filesDirPath = context.getFilesDir();
        File folderPath = new File(filesDirPath.getAbsolutePath() + "/" + folderName);
        if (folderPath.exists()) {
            for (File childFile : folderPath.listFiles()) {
                log("Deleting the file : " + childFile.getAbsolutePath());
                childFile.delete();
            }
        }
    }

    /**
     * Downloads url + FILE_EXTENSION + the TYPE_SERVER token query and returns the body with "\n"
     * after each line, or null on any exception. Unlike downloadNodeData, it builds no path from
     * node ids or the deploy folder.
     */
    public String downloadFile(String url) {
        long start = System.currentTimeMillis();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String result;
        try {
            String baseUrl = url;
            baseUrl += AppConstants.FILE_EXTENSION;
            baseUrl += AppUtils.buildTokenQuery(AppConstants.TYPE_SERVER);
            log("DOWNLOADING from server : " + baseUrl);

            URL urlToProcess = new URL(baseUrl);

            // Create the request, and open the connection
            urlConnection = (HttpURLConnection) urlToProcess.openConnection();
            urlConnection.setConnectTimeout(AppConstants.CONNECT_TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(AppConstants.READ_TIMEOUT_MILLIS);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            StringBuffer buffer = new StringBuffer();
            if (bufferedInputStream == null) {
                // Nothing to do.
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(bufferedInputStream));

            String line;
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
            } else {
                return null;
            }

            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            return null;
        } finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        log("PERFORMANCE:SERVER Total time taken for download json from server:" + (System.currentTimeMillis() - start));
        return result;
    }
}
