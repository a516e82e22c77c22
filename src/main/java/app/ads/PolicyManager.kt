/*
 * Builds and caches per-scene ad policies from cloud JSON configs and serves them to callers. When
 * the object starts, it registers itself as an observer on every scene config in SceneConfigStore.
 * Any config change then reaches update, which reparses that scene into policyCache and, for the
 * splash scene, also stores the splash timing flags. loadPolicyAsync and loadSplashPolicy fill the
 * cache lazily from the scene's stored versioned data on first request, then return a copy of the
 * cached policy with CsjAdapter instances removed when ProgramAdSwitch is off. The async path
 * calls back on the main thread, while the splash path answers synchronously.
 */
package app.ads

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam
import com.qihoo360.newssdkad.model.cloud.CloudSceneData
import org.json.JSONObject
import java.util.Observable
import java.util.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object PolicyManager : Observer {
    private var loaded = AtomicBoolean(false)
    /**
     * Keyed by scene id. Each value wraps a possibly null policy, so a scene whose config was
     * empty or unparsable still has an entry and is not reread on every load.
     */
    private val policyCache = ConcurrentHashMap<String, PolicyHolder>()

    init {
        // Runs once, on first access to the object, so scenes must already be present in
        // SceneConfigStore.scenes by then to be observed.
        for ((_, v) in SceneConfigStore.scenes) {
            v.config.addObserver(this)
        }
    }

    fun savePolicy(policy: String, cfg: String?) {
        parsePolicy(policy, cfg)
    }

    /**
     * Ignores notifications from other Observable types or with a non-String argument. A null
     * argument is accepted and ends up caching a null policy for that scene.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o !is AdSceneConfig) return
        if (arg != null && arg !is String) return
        val policy = o.name
        val cfg = arg as String?
        parsePolicy(policy, cfg)

        // Requires a "splash" entry in SceneConfigStore.scenes. The splash fields are extracted
        // only when the notifying config is that scene's config.
        val splashScene = SceneConfigStore.scenes["splash"]!!
        if (splashScene.config == o) {
            var splashTime = 0
            var isRadical = 0
            // If cfg does not parse as JSON, the catch leaves both values at 0, so 0 and false are
            // still saved below.
            try {
                val jsonObject = JSONObject(cfg)
                val ext = jsonObject.optJSONObject("ext")
                splashTime = ext?.optInt("splashtime", 0) ?: 0
                isRadical = ext?.optInt("splashradical", 0) ?: 0
            } catch (t: Throwable) {
                Logger2.e("gopsdk-policy", t.localizedMessage)
            }
            AdCloudConfigStore.saveSplashTime(GopSdk.getContext(), splashTime)
            // Only exactly 1 counts as true; for example, splashradical 2 saves false.
            AdCloudConfigStore.saveSplashRadical(GopSdk.getContext(), isRadical == 1)
        }
    }

    /**
     * Always overwrites the cache entry for this policy name, storing a null policy when cfg is
     * null, empty or fails Gson parsing.
     */
    private fun parsePolicy(policy: String, cfg: String?) {
        Logger2.d("gopsdk-policy", "parseJson $policy")

        val adScenePolicy = if (!cfg.isNullOrEmpty()) {
            val configBean = try {
                Gson().fromJson<CloudSceneData>(cfg, object : TypeToken<CloudSceneData>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.e("gopsdk-policy", e.localizedMessage)
                null
            }
            if (configBean != null) {
                val adapters = mutableListOf<AdBaseAdapter?>()
                if (configBean.browser_info != null && !configBean.browser_info.isNullOrEmpty()) {
                    // Entries that are null, fail valid(), or for which AdBaseAdapter.create
                    // returns null are skipped. The remaining entries keep their browser_info
                    // order.
                    for (adInfo in configBean.browser_info) {
                        if (adInfo == null || !adInfo.valid()) {
                            continue
                        }
                        val adapter: AdBaseAdapter = AdBaseAdapter.create(
                            adInfo.src, adInfo.priority, adInfo.spaceId, adInfo.percent, adInfo
                        ) ?: continue
                        adapters.add(adapter)
                    }
                }
                AdScenePolicy(policy, configBean.strid, configBean.strkey, configBean.ext, adapters)
            } else {
                null
            }
        } else {
            null
        }

        policyCache[policy] = PolicyHolder(adScenePolicy)
    }

    /**
     * A null param, an empty sceneId or an unknown scene answers null synchronously on the
     * caller's thread. Only the normal path moves to a daemon thread and then back to main.
     */
    @JvmStatic
    fun loadPolicyAsync(adParam: AdParam?, loader: PolicyCallback) {
        if (adParam == null || adParam.sceneId.isNullOrEmpty()) {
            Logger2.e("gopsdk-policy", "policy: null or empty sceneId")
            loader.onLoaded(null)
            return
        }
        val scene = SceneConfigStore.scenes[adParam.sceneId]
        if (scene?.config == null) {
            Logger2.e("gopsdk-policy", "不存在这个场景")
            loader.onLoaded(null)
            return
        }

        MainThreadHelper.runOnDaemon(Runnable {
            var policy: AdScenePolicy? = null
            // The non-null assertion below holds because savePolicy always stores an entry for
            // this id.
            if (policyCache[adParam.sceneId] == null) {
                val cfg: String? = scene.config.readVersionedData(GopSdk.getContext())
                savePolicy(adParam.sceneId, cfg)
            }
            policy = policyCache[adParam.sceneId]!!.policy?.copy()?.also {
                // 未开启时移除穿山甲适配器
                if (!ProgramAdSwitch.isEnabled() && it.adapters.isNotEmpty()) {
                    // Removing through the iterator needs a list that supports remove at runtime.
                    val iterator = (it.adapters as MutableList<AdBaseAdapter>).iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() is CsjAdapter) {
                            iterator.remove()
                        }
                    }
                    // Source groups carry their own adapter lists, so they are filtered
                    // separately.
                    it.sourceGroups.forEach { group -> group.adapters.removeAll { adapter -> adapter is CsjAdapter } }
                }
            }
            MainThreadHelper.runOnMain(Runnable {
                loader.onLoaded(policy)
            })
        })
    }

    /**
     * Synchronous counterpart of loadPolicyAsync for the splash path. It uses the same lazy cache
     * fill and CsjAdapter filtering, but filters only the top-level adapters list, not
     * sourceGroups, and returns the result directly.
     */
    @JvmStatic
    fun loadSplashPolicy(param: AdParam): AdScenePolicy? {
        ElapsedTimer.logElapsed("PolicyManager: loadSplashPolicy: start")
        if (param.sceneId.isNullOrEmpty()) {
            Logger2.e("gopsdk-policy", "policy: null or empty sceneId")
            return null
        } else {
            val adParam: AdParam = param
            val scene = SceneConfigStore.scenes[param.sceneId]
            if (scene?.config == null) {
                Logger2.e("gopsdk-policy", "不存在这个场景")
                return null
            } else {
                if (policyCache[adParam.sceneId] == null) {
                    val cfg: String? = scene.config.readVersionedData(GopSdk.getContext())
                    parsePolicy(adParam.sceneId, cfg)
                }
                val result: AdScenePolicy? = policyCache[adParam.sceneId]!!.policy?.copy()?.also {
                    // 未开启时移除穿山甲适配器
                    if (!ProgramAdSwitch.isEnabled() && it.adapters.isNotEmpty()) {
                        val iterator = (it.adapters as MutableList<AdBaseAdapter>).iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next() is CsjAdapter) {
                                iterator.remove()
                            }
                        }
                    }
                }
                ElapsedTimer.logElapsed("PolicyManager: loadSplashPolicy: end")
                return result
            }
        }
    }

    /**
     * Receives the filtered policy copy, or null when the sceneId is empty, the scene is unknown,
     * or its config yielded no policy.
     */
    interface PolicyCallback {
        fun onLoaded(policy: AdScenePolicy?)
    }
}
