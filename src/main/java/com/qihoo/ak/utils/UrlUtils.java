/*
 * Replaces characters not allowed in file names, and URL-decodes a string repeatedly until it
 * stops changing.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

import static com.qihoo.ak.log.Logger2.devInfo;

public final class UrlUtils {
  private static final Pattern CONTROL_CHARACTER_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
  private static final Pattern FILENAME_ILLEGAL_PATTERN = Pattern.compile("[\\s\\\\/:*?\"<>|]");

  public static String sanitizeFileName(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return "";
    }
    // Each whitespace character and each of \ / : * ? " < > | becomes an underscore, so "a
    // b/c.apk" gives "a_b_c.apk".
    return FILENAME_ILLEGAL_PATTERN.matcher(fileName).replaceAll("_");
  }



  public static String urlDecode(String url) {

    try {
      String result = URLDecoder.decode(url, "UTF-8");
      String afterDecode = URLDecoder.decode(result, "UTF-8");

      // Decoding stops when another pass changes nothing, so "%2541" becomes "%41" and then "A".
      if (result.equals(afterDecode)) {
        return result;
      } else {
        return urlDecode(afterDecode);
      }

    } catch (Throwable tr) {
      devInfo("urlDecode failed " + tr.getMessage());
      return url; // Return original if decoding fails
    }
  }
}
