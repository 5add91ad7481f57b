/*
 * Reads the text of bundled assets through AssetReader, optionally after blocking the calling
 * thread first, and strips accents from strings.
 */
package es.lorroto.android.zederapp.data.util;

import android.os.SystemClock;

import java.text.Normalizer;

public class AssetUtils {
    private static int defaultDelaySeconds = 2;

    public static String transformDefault(String assetName) {
        return transformAfterDelay(assetName, defaultDelaySeconds);
    }

    public static String transformAfterDelay(String assetName, int delaySeconds) {
        // SystemClock.sleep blocks the current thread; with the default of 2 the delay is 2 * 1000
        // = 2000 ms before the read starts.
        SystemClock.sleep(delaySeconds * 1000);

        return es.lorroto.android.zederapp.data.AssetReader.readAsset(assetName);
    }

    public static String transformImmediately(String assetName) {
        return es.lorroto.android.zederapp.data.AssetReader.readAsset(assetName);
    }

    public static String stripDiacritics(String str) {
        str = Normalizer.normalize(str, Normalizer.Form.NFD);
        // NFD splits each accented letter into its base letter plus combining marks, and this
        // regex removes those marks, so "José" becomes "Jose".
        str = str.replaceAll("(?s)\\p{InCombiningDiacriticalMarks}", "");
        return str;
    }
}
