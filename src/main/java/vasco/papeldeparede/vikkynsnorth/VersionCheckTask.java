/*
 * Fetches a store listing page in the background, reads the whole body into memory as UTF-8 text
 * and pulls the version out with one regular expression. Any I/O failure, including a timeout,
 * yields null, just as a page without a match does.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version that the store's listing page of this app shows, or null when the page can't
 * be had or shows none. The system property {@link #STORE_SETTING} points it at another listing
 * address, to which the package name is appended.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, String> {
    public static final String STORE_SETTING = "vikkynsnorth.store";
    /**
     * Matches "Current Version", then one or more tags (each may have space before it), then
     * captures the text up to the next "<", trimmed. For example, "Current Version</div><span> 1.2
     * </span>" gives "1.2".
     */
    private static final Pattern VERSION = Pattern.compile("Current Version(?:\\s*<[^>]+>)+\\s*([^<\\s][^<]*?)\\s*<");

    @Override
    protected String doInBackground(Void... voids) {
        String address = System.getProperty(STORE_SETTING, "http://play.google.com/store/apps/details?id=")
                + MAplication.getAppContext().getPackageName();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Allows five seconds to connect and five seconds between reads, so a stalled server
            // ends in an IOException and null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
                Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
                return matcher.find() ? matcher.group(1) : null;
            } finally {
                // Runs after the stream has closed, whether the read succeeded or failed.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
