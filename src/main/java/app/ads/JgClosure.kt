/*
 * Runs as a Runnable to check an installed app against an expected hash. It reports
 * INSTALL_UNKNOWN when it cannot check, and INSTALL_REPLACE when the hash of the installed package
 * file differs from expectedMd5.
 */
package app.ads

import android.content.Context
import android.text.TextUtils

class JgClosure(private val item: AdTemplateBase,
                private val context: Context,
                private val expectedMd5:String?):Runnable {
    override fun run() {
        // 判断md5
        try {
            var info = PackageUtils.getApplicationInfo(context, item.downloadInfo.packageName)
            // A missing app, an empty expected hash or an empty sourceDir leaves nothing to
            // compare, so the result is reported as unknown.
            if (info == null || TextUtils.isEmpty(expectedMd5) || TextUtils.isEmpty(info.sourceDir)) {
                ReportManager.EventType.INSTALL_UNKNOWN.report(item)
                return
            }
            val m2 = HashUtil.hashFile(info.sourceDir)
            // The comparison ignores case, so an upper-case expected hash still matches a
            // lower-case computed one.
            if (!expectedMd5.equals(m2, true)) {
                // 上报检查到安装包被替换的信息
                ReportManager.EventType.INSTALL_REPLACE.report(item)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
