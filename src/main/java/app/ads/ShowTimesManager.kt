/*
 * Keeps per-day show counts for ad spaces in shared preferences. Each count is grouped under a
 * preference name made from the date and scene, and keyed by date, scene version and spaceId;
 * clearExpiredRecords deletes the preference files whose date is not today. All public methods are
 * @Synchronized, so a read and the following save do not overlap with other calls to them.
 */
package app.ads

import android.content.Context
import android.text.TextUtils
import java.io.File

object ShowTimesManager {

    private val tag = ShowTimesManager::class.java.simpleName
    @Synchronized
    fun getShowTimes(context: Context, scene: String, sceneVersion: Long, spaceId: String?, date: String): Int {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(date) || TextUtils.isEmpty(scene)) {
            return 0
        }
        // With sceneVersion 3 and spaceId "s1", the key is "<date>_3_s1" inside the preference
        // group named by buildShowTimesKey.
        val key  =date + "_$sceneVersion" + "_" + spaceId
        return PrefsStore.getInt(context, key, 0, buildShowTimesKey(date, scene))
    }

    @Synchronized
    fun saveShowTimes(context: Context, scene: String, sceneVersion: Long, spaceId: String?, date: String, count: Int) {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(date) || TextUtils.isEmpty(scene)) {
            return
        }
        val key  =date + "_$sceneVersion" + "_" + spaceId
        PrefsStore.putInt(context, key, count, buildShowTimesKey(date, scene))
    }

    private fun buildShowTimesKey(date: String, scene: String): String {
        return "key_scene_show_times_prefix_${date}|" + scene
    }

    @Synchronized
    fun clearExpiredRecords(context: Context) {
        MainThreadHelper.postDaemon{
            val today = TokenFormatter.formatCurrentTime("yyyy-MM-dd")
            // Derives the shared_prefs folder from the files folder, so ".../files" becomes
            // ".../shared_prefs".
            val filesDir = context.filesDir.absolutePath.replace("/files", "/shared_prefs")
            val file = File(filesDir)
            if (file.exists() && file.isDirectory ) {
                file.listFiles()?.let {
                    val willCleanFiles = ArrayList<File>()
                    it.forEach {
                        val isOutOfDate = if (it.name.startsWith("key_scene_show_times_prefix_")) {
                            // For a file named with the prefix plus "D|charge", removing the
                            // prefix and splitting on "|" gives ["D", "charge"]; the file is
                            // deleted when D differs from today. Names without "|" give one part
                            // and are kept.
                            var arr = it.name.replace("key_scene_show_times_prefix_", "").split("|")
                            if (!arr.isNullOrEmpty() && arr.size >= 2 && today != arr[0]) true else false
                        } else {
                            false
                        }
                        if (isOutOfDate) willCleanFiles.add(it)
                    }
                    willCleanFiles.forEach {
                        it.delete()
                    }
                }
            }
        }
    }
}
