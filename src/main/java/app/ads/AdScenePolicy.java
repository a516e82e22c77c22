/*
 * Turns a flat adapter list for one scene into an ordered queue of HierarchyRequest groups, one
 * group per distinct adapter level. The constructor groups adapters by level in first-seen order
 * and wraps each group with its first adapter's adSource. It then sorts the groups by level
 * through GroupPriorityComparator and fills sourceGroups. copy rebuilds each adapter that is still
 * queued, and a fresh constructor regroups them.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AdScenePolicy {
    public final String sceneId;
    public final Long sceneVersion;
    public final List<AdBaseAdapter> adapters;
    public final CloudSceneData.Ext ext;
    public final String sceneTag;

    /**
     * Public and reassignable; a ConcurrentLinkedQueue, so groups can be polled or iterated from
     * several threads without extra locking.
     */
    public ConcurrentLinkedQueue<HierarchyRequest> sourceGroups;

    public AdScenePolicy(String sceneId,
                         Long sceneVersion,
                         String sceneTag,
                         CloudSceneData.Ext ext,
                         List<? extends AdBaseAdapter> adapters) {
        this.sceneId = sceneId;
        this.sceneVersion = sceneVersion;
        this.sceneTag = sceneTag;
        this.ext = ext;
        this.adapters = (List<AdBaseAdapter>) adapters;

        // 按层级分组，保持插入顺序
        final Map<Integer, List<AdBaseAdapter>> grouped = new LinkedHashMap<>();
        // An empty list yields an empty queue; a null list throws NullPointerException here.
        for (AdBaseAdapter adapter : adapters) {
            Integer level = adapter.level;
            List<AdBaseAdapter> group = grouped.get(level);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(level, group);
            }
            group.add(adapter);
        }
        sourceGroups = new ConcurrentLinkedQueue<>();
        //noinspection CollectionWithoutInitialCapacity
        List<HierarchyRequest> temp = new ArrayList<>();
        // For adapters a, b, c at levels 2, 1, 2 the map holds {2:[a,c], 1:[b]}, so this loop
        // builds two requests in that order; the sort below moves the level-1 request to the
        // front.
        for (Map.Entry<Integer, List<AdBaseAdapter>> entry : grouped.entrySet()) {
            int level = entry.getKey();
            List<AdBaseAdapter> sources = entry.getValue();
            if (sources != null && !sources.isEmpty()) {
                // All adapters in a group share a level, but only the first one's adSource is
                // carried into the request.
                CloudSceneData.AdSource item = sources.get(0).adSource;
                temp.add(new HierarchyRequest(sceneId, this, item, sources));
            }
        }
        // 按层级排序
        CollectionsKt.sortWith(temp, GroupPriorityComparator.INSTANCE);
        // Groups enter the queue only after sorting, so polling the head yields the lowest level
        // first.
        sourceGroups.addAll(temp);
        temp.clear();
    }

    public AdScenePolicy copy() {
        ConcurrentLinkedQueue<HierarchyRequest> queue = new ConcurrentLinkedQueue<>();
        //noinspection CollectionWithoutInitialCapacity
        List<AdBaseAdapter> set = new ArrayList<>();
        // Iterates the live queue, so groups already removed from sourceGroups are absent from the
        // copy; adapters for which create returns null are dropped.
        for (HierarchyRequest group : this.sourceGroups) {
            //noinspection CollectionWithoutInitialCapacity
            List<AdBaseAdapter> sourcePolicies = new ArrayList<>();
            for (AdBaseAdapter e : group.adapters) {
                AdBaseAdapter copy = AdBaseAdapter.create(e.adName,
                        e.adIndex,
                        e.placement,
                        e.adSlot,
                        e.adSource);
                if (copy != null) {
                    sourcePolicies.add(copy);
                }
            }
            // Adapters are flattened in queue order; the new policy's constructor regroups them
            // from scratch, using each copy's own level.
            set.addAll(sourcePolicies);
            queue.add(new HierarchyRequest(group.sceneId, this, group.adSource, sourcePolicies));
        }
        return new AdScenePolicy(this.sceneId,
                this.sceneVersion,
                this.sceneTag,
                this.ext,
                set);
    }

    @Override
    public final String toString() {
        return "{ adapters:" +
                this.sourceGroups +
                " }";
    }
}
