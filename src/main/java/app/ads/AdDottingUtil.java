/*
 * Sends analytics events to the event sink registered on GopSdk, and builds the attribute maps for
 * news-list ad events. Every path ends in reportEvent, which forwards to GopSdk's event interface
 * when one is set and catches any Throwable, printing it only in debug mode. NewsAdReporter reads
 * keys from an AdParam's extra map. A charge-detail event is sent when news_charge_action_dotting
 * is present and a context is given. An extra-info event is sent only on Tuesdays, and only when
 * news_list_action_dotting is present. reportNewsListAction also keeps a per-template pv counter
 * in the template itself, so that field carries state across calls.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public final class AdDottingUtil {
    /**
     * Forwards one event to the sink set through GopSdk.setQdasEventInterface. With no sink the
     * event is dropped, and a log line is written only when GopSdk.debug is set. Any Throwable
     * thrown by the sink is caught here, so reporting never fails a caller.
     */
    public static void reportEvent(final String eventId, final HashMap<String, String> attrs) {
        try {
            if (GopSdk.getQdasEventInterface() != null) {
                GopSdk.getQdasEventInterface().onEvent(eventId, attrs);
            }
            else if (GopSdk.debug) {
                Logger2.log("AdDottingUtil", "GopSdk#AdQdasEventInterface is null!!!");
            }

        } catch (Throwable t) {
            if (GopSdk.debug) {
                t.printStackTrace();
                Log.e("AdDottingUtil", t.toString());
            }
        }

    }

    /**
     * Builds attribute maps for news-list and charge ad events and sends each one through
     * reportSpaceEvent.
     */
    public static final class NewsAdReporter {

        /**
         * In debug mode it logs the id and the flattened attributes before reporting. The map is
         * passed on unchanged.
         */
        public static void reportSpaceEvent(String eventId, HashMap<String, String> attrs)
        {
            Object[] logArgs = {"space report ", eventId, attrs};
            if (GopSdk.debug)
            {

                Logger2.logInfo("AdDottingUtil", eventId + " " + mapToText(attrs));
            }
            reportEvent(eventId, attrs);
        }

        /**
         * Writes one line per entry as key:value followed by a space and a newline, in HashMap
         * iteration order, which is not fixed. For example, a map holding type=pv gives type:pv, a
         * space, then a newline. A null map gives an empty string.
         */
        private static String mapToText(HashMap attrs)
        {
            StringBuilder builder = new StringBuilder();
            if (attrs != null) {
                // The newline is appended in the for-update, so it comes after each entry's
                // trailing space.
                for(Iterator iterator = attrs.keySet().iterator(); iterator.hasNext(); builder.append("\n")) {
                    Object key = iterator.next();
                    builder.append(key);
                    builder.append(":");
                    builder.append(attrs.get(key));
                    builder.append(" ");
                }
            }

            return builder.toString();
        }

        /**
         * Uses the default calendar for the device's time zone, so the Tuesday-only reports below
         * follow the local day.
         */
        static boolean isTuesday() {
            return Calendar.getInstance().get (Calendar.DAY_OF_WEEK) ==
                    Calendar.TUESDAY;
        }

        /**
         * A null value becomes empty text, so a key missing from extra still appears in the
         * attributes with an empty value.
         */
        public static String stringOf(Object o) {
            if (o != null) {
                return o.toString();
            }
            return "";
        }

        /**
         * Does nothing when the template or its adParam is null. A pv first triggers the charge
         * report, which has its own checks for the charge key and a non-null context. The
         * extra-info event is built only on Tuesdays, and only for ads whose extra map holds
         * news_list_action_dotting.
         */
        public static void reportNewsListAction(Context context, String type, String adSrc, AdTemplateBase template) {
            if (template != null && template.adParam != null) {
                if ("pv".equals(type)) {
                    reportChargeAction(context, template.adParam, "pv", "", adSrc);
                }


                if (isTuesday()) {
                    // extra must be non-null on this path because containsKey is called on it
                    // directly.
                    HashMap<String, Serializable> map = template.adParam.extra;
                    if (map.containsKey("news_list_action_dotting")) {
                        HashMap<String, String> mapKVCommon = new HashMap<>();
                        mapKVCommon.put("type", type);
                        mapKVCommon.put("sign", stringOf(map.get("news_list_sign_dotting")));
                        mapKVCommon.put("list_position", stringOf(map.get("news_list_position_dotting")));
                        mapKVCommon.put("news_channel", stringOf(map.get("news_list_channel_dotting")));
                        mapKVCommon.put("news_action", stringOf(map.get("news_list_action_dotting")));
                        mapKVCommon.put("refresh_count", stringOf(map.get("news_list_refresh_count_dotting")));
                        mapKVCommon.put("pull_times", "1");
                        // containerType must be non-null here. Its typeId is turned into text, so
                        // 3 becomes the text 3.
                        mapKVCommon.put("container_type", "" + template.containerType.typeId);
                        String ADSource = adSrc;
                        if (ADSource == null) {
                            ADSource = "";
                        }

                        mapKVCommon.put("ad_source", ADSource);
                        // Unlike the null-tolerant check above, this calls equals on type, so type
                        // must be non-null once this branch is reached.
                        if (type.equals("pv")) {
                            // The counter lives on the template and is sent below as pv_times. The
                            // first pv on a template sends 1 and a second pv sends 2. Other types
                            // send the current count without changing it.
                            template.clickCount++;
                        }

                        // The title is attached only in debug mode. It is the title followed by
                        // the extra tag's text, which is empty when the tag is null.
                        if (GopSdk.debug) {
                            mapKVCommon.put("title", template.getTitle() + stringOf(template.getExtraTag()));
                        }

                        mapKVCommon.put("pv_times", String.valueOf(template.clickCount));
                        reportSpaceEvent("ad_analysis_extra_info", mapKVCommon);
                    }
                }
            }

        }

        /**
         * Reports the start of an ad pull. The charge report always runs and handles a null
         * adParam itself. After that, on Tuesdays, a start_pull extra-info event is sent with the
         * given source and pull status if extra holds the news-list key. With a null adParam
         * nothing is sent at all.
         */
        public static void reportPullStart(Context context, AdParam adParam, String source, String pullStatus) {
            String adSrc;
            if (adParam == null) {
                adSrc = "";
            } else {
                adSrc = adParam.getSceneId();
            }
            Object[] logArgs = {"reportNewsAdAnalysisStartPullInfo", adSrc};
            reportChargeAction(context, adParam, "pull", pullStatus, source);
            if (adParam != null) {
                if (isTuesday()) {
                    HashMap<String, Serializable> map = adParam.extra;
                    if (map.containsKey("news_list_action_dotting")) {
                        HashMap<String, String> mapKVCommon = new HashMap<>();
                        String newsAction = stringOf(map.get("news_list_action_dotting"));
                        String refreshCount = stringOf(map.get("news_list_refresh_count_dotting"));
                        mapKVCommon.put("type", "start_pull");
                        mapKVCommon.put("sign", stringOf(map.get("news_list_sign_dotting")));
                        mapKVCommon.put("list_position", stringOf(map.get("news_list_position_dotting")));
                        mapKVCommon.put("news_channel", stringOf(map.get("news_list_channel_dotting")));
                        mapKVCommon.put("news_action", newsAction);
                        mapKVCommon.put("refresh_count", refreshCount);
                        mapKVCommon.put("pull_times", "1");
                        mapKVCommon.put("ad_source", source);
                        mapKVCommon.put("pull_status", pullStatus);
                        Object[] pullLogArgs = {"space report pull", "ad_analysis_extra_info", mapKVCommon};
                        reportSpaceEvent("ad_analysis_extra_info", mapKVCommon);
                    } else {
                        Object[] skipLogArgs = {"space report not news list", map};
                    }
                }
            }
        }

        /**
         * Sends charge_ad_details only when adParam is non-null, its extra map has
         * news_charge_action_dotting, and context is non-null. Context is checked here but not
         * otherwise used. Any Exception, such as one from a null extra map, is printed and
         * swallowed. Null values are put into the map as they are.
         */
        public static void reportChargeAction(Context context, AdParam adParam, String type, String pullStatus, String adSrc) {
            try {
                if (adParam != null && adParam.extra.containsKey("news_charge_action_dotting") && context != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type);
                    map.put("pull_status", pullStatus);
                    map.put("ad_source", adSrc);
                    reportSpaceEvent("charge_ad_details", map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
