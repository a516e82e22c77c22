/*
 * File-backed cache whose entries are strings used as their own keys, stored under the directory
 * returned by UnactiveTokenDirs.
 */
package com.qihoo.ak.utils.log;

import com.qihoo.ak.utils.FileBackedCache;
import com.qihoo.ak.utils.UnactiveTokenDirs;

final class LogFormatter extends FileBackedCache {
    @Override
    public final String getKey(Object value) {
        return (String)value;
    }

    @Override
    public final String getDirPath() {
        return UnactiveTokenDirs.getUnactiveTokenDir();
    }
}
