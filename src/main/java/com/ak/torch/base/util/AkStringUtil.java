/*
 * String cleanup helpers: filename-safe character substitution, whitespace stripping with a UTF-8
 * byte limit, and URL decoding repeated until the text stops changing.
 */
package com.ak.torch.base.util;

import android.text.TextUtils;

import com.ak.torch.base.log.AkLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AkStringUtil {

    /**
     * Matches whitespace and the characters \ / : * ? " < > |; for example "a/b:c d" becomes
     * "a_b_c_d".
     */
    private final static Pattern FILE_PATTERN = Pattern.compile("[\\s\\\\/:*?\"<>|]");
    /**
     * Through \s* this matches every whitespace run, so replace removes all whitespace, e.g. "a
     * b\n" becomes "ab".
     */
    private final static Pattern CHARACTER_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    public static String filenameFilter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Matcher matcher = FILE_PATTERN.matcher(str);
        str = matcher.replaceAll("_");
        return str;
    }

    //去特殊字符
    public static String replace(String text) {
        if (text != null) {
            Matcher matcher = CHARACTER_PATTERN.matcher(text);
            text = matcher.replaceAll("");
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Does not truncate: text whose UTF-8 form exceeds maxSize returns empty, e.g. "中文" is 6
     * bytes, so maxSize 5 yields "".
     */
    public static String lengthFilter(String str, int maxSize) {
        String temp = replace(str);
        byte[] bytes;
        if (!temp.isEmpty()) {
            try {
                bytes = temp.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
            if (bytes.length > maxSize) {
                return "";
            }
            return temp;
        } else {
            return "";
        }
    }

    public static String urlDecode(String url) {
        try {
            // Decodes until stable: "%2541" gives "%41" then "A", which differ, so it recurses on
            // "A" and returns it; on failure the input of that call comes back.
            String once = URLDecoder.decode(url, "UTF-8");
            String twice = URLDecoder.decode(once, "UTF-8");
            if (once.equals(twice)) {
                return once;
            }
            return urlDecode(twice);
        } catch (Throwable e) {
            AkLogUtils.dev("urlDecode failed " + e.getMessage());
            return url;
        }
    }

}
