package app.ui;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Utility class for query string parsing and converting to-and-from {@link Bundle}.
 */
public final class QueryStringUtils {

  /**
   * Parses a query string into a new Bundle.
   */
  public static Bundle parseQuery(String queryString) {
    // Only pairs with exactly one '=' are kept: "a=1&b&c=2=3&d=" gives just a=1, because split
    // drops the empty value of "d=".
    Bundle bundle = new Bundle();
    if (queryString != null) {
      final String[] parts = queryString.split("&");
      for (String part : parts) {
        String[] keyValuePair = part.split("=");
        if (keyValuePair.length == 2) {
          // A repeated key keeps its last value. Decoding uses the platform default charset.
          bundle.putString(URLDecoder.decode(keyValuePair[0]), URLDecoder.decode(keyValuePair[1]));
        }
      }
    }
    return bundle;
  }

  /**
   * Builds a query string given a Bundle.
   *
   * String values only are included.
   */
  public static String buildQuery(Bundle bundle) {
    if (bundle == null) return "";
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    // Pair order follows bundle.keySet(). Non-String values, including null, are left out.
    for (String key : bundle.keySet()) {
      Object val = bundle.get(key);
      if (!(val instanceof String)) continue;
      if (first) {
        first = false;
      } else {
        builder.append("&");
      }
      builder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(bundle.getString(key)));
    }
    return builder.toString();
  }

  /**
   * Reads an input stream into a string.
   *
   * Closes the stream
   */
  public static String readStream(InputStream stream) throws IOException {
    StringBuilder builder = new StringBuilder();
    String line;
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 1000);
    // Line breaks are dropped, so "a\nb" reads as "ab".
    try {
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
    } finally {
      stream.close();
    }
    return builder.toString();
  }
}
