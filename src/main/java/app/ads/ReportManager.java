/*
 * Builds ad analytics events as JSON and posts them. Each EventType constant holds its endpoint
 * path and a set of mutable parameters set through chained setters. report or reportBatch turns ad
 * templates, or the parameters when no templates are given, into a payload through buildJson and
 * buildPayload. send then posts the payload with a ReportCallback that resends failures to the
 * error path, and several constants add fields or extra per-parameter dotting through
 * AdDottingUtil.NewsAdReporter. The constants are singletons, so parameters set before one report
 * stay in place for later reports until they are overwritten.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.qihoo.ak.utils.ServerAddress;

/**
 * Holds only nested enums and a static helper; there is no instance state.
 */
public final class ReportManager {
	/**
	 * The label string, not the constant name, is what goes into payloads and state comparisons;
	 * for example, RESPONSE compares its state against SUCCESS.label.
	 */
	public enum ResultStatus {
		STARTED("started"),
		SUCCESS("success"),
		FAIL("fail"),
		FAIL_NOT_INITED("fail_not_inited"),
		FAIL_INVALID("fail_invalid"),
		FAIL_INVALID_PARAM("fail_invalid_param"),
		FAIL_WID_EMPTY("fail_wid_empty"),
		FAIL_NOT_TURN("fail_not_turn"),
		FAIL_REQUEST_FINISHED("fail_request_finished"),
		FAIL_REQUEST_TIMEOUT("fail_request_timeout"),
		FAIL_TIMES_LIMIT("fail_times_limit"),
		FAIL_NOT_SUPPORT("fail_not_support"),
		;

		public String label;

		ResultStatus(String label) {
			this.label = label;
		}
	}

	/**
	 * Landing kinds, each with a numeric code (-1 for unknown) and a label.
	 */
	public enum LandingType {
		UNKNOWN(-1, "UNKNOWN"),
		LANDING_PAGE(0, "BROWSE"),
		DOWNLOAD(1, "DOWNLOAD"),
		DEEPLINK(2, "DEEPLINK"),
		;

		public int code;
		private String label;

		LandingType(int code, String label) {
			this.code = code;
			this.label = label;
		}
	}

	/**
	 * The label is exposed both as a public field and through getLabel; code 0 stands for unknown,
	 * as the note below says.
	 */
	public enum CloseReason {
		CLOSE_INVALID(0, "unknown"),
		// 0:未知，1：手动，2:系统

		CLOSE_MANUAL(1, "manual"),
		CLOSE_AUTO(2, "auto"),
		;

		private int code;
		public String label;

		CloseReason(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public final String getLabel() {
			return this.label;
		}
	}

	/**
	 * Numeric codes 81 to 85 for video playback; EventType holds the separate path strings for the
	 * same events.
	 */
	public enum VideoEvent {
		VIDEO_START(81), // 视频开始
		VIDEO_PAUSE(82), // 视频播放暂停
		VIDEO_CONTINUE(83), // 视频播放继续
		VIDEO_EXIT(84), // 视频播放退出
		VIDEO_COMPLETE(85), // 视频播放完成
		;

		private int code;

		VideoEvent(int code) {
			this.code = code;
		}
	}

	/**
	 * Each constant is one report kind, and its path is appended to the report server base. Every
	 * field below is shared state on a singleton: callers set the fields through the chainable
	 * setters and then call report, reportBatch or send, and the values stay for later calls.
	 */
	public enum EventType {
		REQUEST("request") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				// Adds request counters and flow fields to the common payload; nothing is added
				// when the base returns null.
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					// reqNum is sent as a string, so 3 becomes "3".
					JsonUtils.put(json, "req_num", reqNum + "");
					
					JsonUtils.put(json, "level", level);
					JsonUtils.put(json, "priority", priority);
					JsonUtils.put(json, "split_flow", splitFlow);
					JsonUtils.put(json, "combiner_state", combinerState);
				}
				return json;
			}

			@Override
			public void reportBatch(List<AdTemplateBase> adList) {
				// Two sources skip the server post, but the per-parameter pull-start dotting below
				// still runs for every source.
				if (!"alpha".equals(source) && !"gdtapi".equals(source)) {
					super.reportBatch(adList);
				}

				String source = this.source;
				List<AdParam> adParams = this.adParams;
				String requestState = this.requestState;

				// Sends one pull-start report per AdParam, each tagged with the current source and
				// requestState; nothing happens when adParams is null or empty.
				if (adParams != null && adParams.size() > 0) {
					Object[] logArgs = {"dottingRequest adParams.size:", adParams.size()};
					for (int i = 0; i < adParams.size(); i++) {
						AdParam adParam = adParams.get(i);
						AdDottingUtil.NewsAdReporter.reportPullStart(
							GopSdk.appContext,
							adParam,
							source,
							requestState
						);
					}
				}
			}
		},
		RESPONSE("response") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				// duration goes out as a string under dur, next to the response counters and flow
				// fields.
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					JsonUtils.put(json, "resp_num", responseNum + "");
					JsonUtils.put(json, "dur", duration + "");
					JsonUtils.put(json, "resp_state", responseState);
					JsonUtils.put(json, "level", level);
					JsonUtils.put(json, "priority", priority);
					JsonUtils.put(json, "split_flow", splitFlow);
					JsonUtils.put(json, "combiner_state", combinerState);
				}
				return json;
			}

			@Override
			public void reportBatch(List<AdTemplateBase> adList) {
				// Same source filter as REQUEST: the dotting below still runs when the post is
				// skipped.
				if (!"alpha".equals(source) && !"gdtapi".equals(source)) {
					super.reportBatch(adList);
				}

				String source = this.source;
				List<AdParam> adParams = this.adParams;
				String responseState = this.responseState;

				// Pairs index i of adParams with adList: when adList is non-null and has fewer
				// entries, that index and all later ones are reported as failed. For example, with
				// 3 params, 2 ads and a success state, the pull statuses are 1, 1, 3.
				if (adParams != null && adParams.size() > 0) {
					for (int i = 0; i < adParams.size(); i++) {
						boolean success = true;
						if (adList != null) {
							success = i < adList.size();
							if (!success) {
								// Only the local copy changes, so the shared responseState field
								// keeps its value for later reports.
								responseState = ResultStatus.FAIL.label;
							}
						}
						Context context = GopSdk.appContext;
						AdParam adParam = adParams.get(i);
						Object[] param = {
							"reportNewsAdAnalysisResponseInfo",
							adParam.getSceneId()
						};
						// The charge status is "1" only when the state equals the success label,
						// and "3" otherwise.
						AdDottingUtil.NewsAdReporter.reportChargeAction(
							context,
							adParam,
							"pull",
							ResultStatus.SUCCESS.label.equals(responseState) ? "1" : "3",
							source
						);
						// The extra position dotting runs only when isTuesday returns true and the
						// param's extra map holds the list action key.
						if (adParam != null
						    && AdDottingUtil.NewsAdReporter.isTuesday()) {
							HashMap<String, Serializable> extra = adParam.extra;
							boolean hasPosInfo = extra.containsKey(
								"news_list_action_dotting");
							if (hasPosInfo) {
								HashMap<String, String> parameter = new HashMap<>();
								String newsAction = AdDottingUtil.NewsAdReporter.stringOf(extra.get("news_list_action_dotting"));
								String refreshCount = AdDottingUtil.NewsAdReporter.stringOf(extra.get("news_list_refresh_count_dotting"));
								parameter.put("type", "pull");
								parameter.put("sign", AdDottingUtil.NewsAdReporter.stringOf(extra.get("news_list_sign_dotting")));
								parameter.put("list_position", AdDottingUtil.NewsAdReporter.stringOf(extra.get("news_list_position_dotting")));
								parameter.put("news_channel", AdDottingUtil.NewsAdReporter.stringOf(extra.get("news_list_channel_dotting")));
								parameter.put("news_action", newsAction);
								parameter.put("refresh_count", refreshCount);
								parameter.put("pull_times", "1");
								parameter.put("ad_source", source);
								// pull_status carries the local state, which may have been
								// downgraded to fail above.
								parameter.put("pull_status", responseState);
								AdDottingUtil.NewsAdReporter.reportSpaceEvent(
									"ad_analysis_extra_info",
									parameter
								);
							}
						}
					}
				}
			}
		},
		TIMEOUT("timeout") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					JsonUtils.put(json, "dur", duration + "");
					JsonUtils.put(json, "level", level);
					JsonUtils.put(json, "priority", priority);
					JsonUtils.put(json, "split_flow", splitFlow);
					JsonUtils.put(json, "combiner_state", combinerState);
				}
				return json;
			}

			@Override
			public void reportBatch(List<AdTemplateBase> adList) {
				// The self source skips the server post; the charge actions below still run.
				if (!"self".equals(source)) {
					super.reportBatch(adList);
				}

				String source = this.source;
				List<AdParam> adParams = this.adParams;
				if (adParams != null && adParams.size() > 0) {
					// Charge actions with status "2" are sent only when both lists are non-empty,
					// once for each index below adList.size(), and each one passes the first
					// AdParam.
					if (adList != null && adList.size() > 0) {
						for (int i = 0; i < adParams.size(); i++) {
							boolean success = i < adList.size();
							if (success) {
								AdDottingUtil.NewsAdReporter.reportChargeAction(
									GopSdk.appContext,
									adParams.get(0),
									"pull",
									"2",
									source
								);
							}
						}
					}
				}
			}
		},
		PV("pv") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				// Adds the exposure size set through setWh; PPV and CLICK add the same field.
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					JsonUtils.put(json, "wh", wh);
				}
				return json;
			}
		},
		PPV("ppv") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					JsonUtils.put(json, "wh", wh);
				}
				return json;
			}
		},
		CLICK("click") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					JsonUtils.put(json, "wh", wh);
				}
				return json;
			}

			@Override
			public void report(AdTemplateBase adTemplate) {
				// Runs the normal server report first, then a news list click action for the same
				// template; adTemplate must be non-null because srcName is read directly.
				super.report(adTemplate);

				AdDottingUtil.NewsAdReporter.reportNewsListAction(
					GopSdk.appContext,
					"click",
					adTemplate.srcName,
					adTemplate
				);
			}
		},
		DOWNLOAD_START("down_s") {
			@Override
			public void report(AdTemplateBase adTemplate) {
				super.report(adTemplate);
				AdDottingUtil.NewsAdReporter.reportNewsListAction(
					GopSdk.appContext,
					"download",
					adTemplate.srcName,
					adTemplate
				);
			}
		},
		DOWNLOAD_FAIL("down_fail") {
			@Override
			public void report(AdTemplateBase adTemplate) {
				super.report(adTemplate);
				AdDottingUtil.NewsAdReporter.reportNewsListAction(
					GopSdk.appContext,
					"download_fail",
					adTemplate.srcName,
					adTemplate
				);
			}
		},
		/**
		 * These constants use the base behaviour unchanged: the payload comes from buildJson and
		 * is posted to their own path.
		 */
		DOWNLOAD_OK("down_ok"),
		INSTALL("inst"),
		INSTALL_OK("inst_ok"),
		INSTALL_FAIL("inst_fail"),
		INSTALL_REPLACE("inst_rep"),
		INSTALL_UNKNOWN("inst_unk"),
		ACTIVE("active") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					// activeType is sent as a string, and is "0" when it was never set.
					JsonUtils.put(json, "active_type", String.valueOf(activeType));
				}
				return json;
			}
		},
		CLOSE("close") {
			@Override
			protected JSONObject buildJson(List<AdTemplateBase> adList) {
				JSONObject json = super.buildJson(adList);
				if (json != null) {
					// Joins the non-empty causes with commas, so ["manual", "", "auto"] becomes
					// "manual,auto"; null or empty causes give an empty cause field.
					StringBuilder sb = new StringBuilder();
					if (closeCauses != null && closeCauses.size() > 0) {
						for (String cause : closeCauses) {
							if (!TextUtils.isEmpty(cause)) {
								if (sb.length() > 0) {
									sb.append(",");
								}
								sb.append(cause);
							}
						}
					}
					JsonUtils.put(json, "cause", sb.toString());
				}
				return json;
			}
		},
		VIDEO_START("video_s"),
		VIDEO_PAUSE("video_p"),
		VIDEO_CONTINUE("video_ctn"),
		VIDEO_EXIT("video_exit"),
		VIDEO_COMPLETE("video_ok"),
		ERROR("error") {
			// Overrides send to post with a callback that does not report on failure, which stops
			// a failed error report from being resent to this path endlessly.
			@Override
			public void send(String postBody) {
				Logger2.i("ReportManager", "url: " + ServerAddress.of("http://report.example/f/") + path + " ; postBody: " + postBody);
				HttpManager.getInstance().postJson(ServerAddress.of("http://report.example/f/") + path, postBody, new ReportCallback(false, postBody));
			}
		};

		/**
		 * Endpoint suffix appended to the report server base; fixed per constant.
		 */
		protected String path;

		// parameters
		protected String source;
		/**
		 * placement, extra and subType, like source, fill the payload only when buildJson gets no
		 * templates; extra goes into scene_id and subType into space_id.
		 */
		protected String placement;
		protected String extra;
		protected String subType;
		/**
		 * The first param supplies dotting for the no-template payload, and REQUEST, RESPONSE and
		 * TIMEOUT loop over all of them.
		 */
		protected List<AdParam> adParams;
		/**
		 * Held weakly so a stored event does not keep the scene policy alive; buildJson
		 * dereferences it only in the no-template path.
		 */
		protected WeakReference<AdScenePolicy> adSpaceRef;

		/**
		 * When true, buildPayload sets extra.oncomclick for template-based payloads; it starts as
		 * false.
		 */
		protected boolean oncomClick;

		/*
		 * pv的曝光尺寸
		 * */
		protected String wh;

		/**
		 * Request and response counters and states read only by the REQUEST, RESPONSE and TIMEOUT
		 * payloads.
		 */
		protected int reqNum;
		protected String requestState;

		protected String responseState;
		protected int responseNum;
		protected long duration;

		/**
		 * Read only by CLOSE.
		 */
		protected List<String> closeCauses;
		/**
		 * The flow fields are written by REQUEST, RESPONSE and TIMEOUT after buildPayload has run,
		 * so they overwrite any level or similar keys taken from a template's viewConfig.
		 */
		protected int level;

		protected int priority;
		protected double splitFlow;
		protected int combinerState;

		protected int levelCode;
		protected int activeType; // 激活类型

		EventType(String path) {
			this.path = path;
		}

		/**
		 * Each setter returns this constant so calls chain, as in
		 * EventType.CLICK.setWh(size).report(ad).
		 */
		public final EventType setSource(String source) {
			this.source = source;
			return this;
		}

		public final EventType setPlacement(String placement) {
			this.placement = placement;
			return this;
		}

		public final EventType setExtra(String extra) {
			this.extra = extra;
			return this;
		}

		public final EventType setSubType(String subType) {
			this.subType = subType;
			return this;
		}

		public final EventType setAdParams(List<AdParam> adParams) {
			this.adParams = adParams;
			return this;
		}

		/**
		 * Makes a new WeakReference on each call; passing null gives a reference whose get returns
		 * null.
		 */
		public final EventType setAdSpace(AdScenePolicy adSpace) {
			this.adSpaceRef = new WeakReference<>(adSpace);
			return this;
		}

		public final EventType setReqNum(int reqNum) {
			this.reqNum = reqNum;
			return this;
		}

		public final EventType setRequestState(String requestState) {
			this.requestState = requestState;
			return this;
		}

		public final EventType setResponseState(String responseState) {
			this.responseState = responseState;
			return this;
		}

		public final EventType setResponseNum(int responseNum) {
			this.responseNum = responseNum;
			return this;
		}

		public final EventType setDuration(long duration) {
			this.duration = duration;
			return this;
		}
		
		/**
		 * Only clears the flag, so template payloads built after this omit oncomclick.
		 */
		public final EventType disableOncomClick() {
			this.oncomClick = false;
			return this;
		}

		public final EventType setWh(String wh) {
			this.wh = wh;
			return this;
		}
		
		public final EventType setCloseCauses(List<String> closeCauses) {
			this.closeCauses = closeCauses;
			return this;
		}

		public final EventType setLevelCode(int levelCode) {
			this.levelCode = levelCode;
			return this;
		}

		public final EventType setActiveType(int activeType) {
			this.activeType = activeType;
			return this;
		}

		public final EventType setLevel(int level) {
			this.level = level;
			return this;
		}

		public final EventType setPriority(int priority) {
			this.priority = priority;
			return this;
		}

		public final EventType setSplitFlow(double splitFlow) {
			this.splitFlow = splitFlow;
			return this;
		}

		public final EventType setCombinerState(int combinerState) {
			this.combinerState = combinerState;
			return this;
		}
		
		/**
		 * Wraps one template in a list so single and batch reports both go through reportBatch and
		 * any override of it.
		 */
		public void report(AdTemplateBase adTemplate) {
			List<AdTemplateBase> temp = new ArrayList<>();
			temp.add(adTemplate);
			reportBatch(temp);
		}

		/**
		 * Builds the JSON and posts it as a string; the overrides add their own dotting around
		 * this base call.
		 */
		public void reportBatch(List<AdTemplateBase> adList) {
			final String postBody = buildJson(adList).toString();
			send(postBody);
		}

		/**
		 * Logs, then posts with a callback that resends the body to ERROR on failure.
		 */
		public void send(String postBody) {
			Logger2.i("ReportManager", "url: ".concat(ServerAddress.of("http://report.example/f/")).concat(path) + " ; postBody: " + postBody);
			HttpManager.getInstance().postJson(ServerAddress.of("http://report.example/f/") + path, postBody, new ReportCallback(true, postBody));
		}

		/**
		 * With templates, the first template supplies the source, bid, scene and space ids, param
		 * and policy, and oncomClick applies. With none, the setter fields supply these values and
		 * oncomClick is forced off.
		 */
		protected JSONObject buildJson(List<AdTemplateBase> adList) {
			if (adList != null && adList.size() > 0) {
				AdTemplateBase adTemplate = adList.get(0);
				return buildPayload(
					adTemplate.srcName,
					adTemplate.bid,
					adTemplate.sceneId,
					adTemplate.spaceId,
					adList,
					adTemplate.adParam,
					adTemplate.adData,
					oncomClick);
			}

			String source = this.source;
			String placement = this.placement;
			String extra = this.extra;
			String subType = this.subType;
			List<AdParam> adParams = this.adParams;
			// adParam stays null when adParams is null or empty, which only skips the dotting
			// entry in extra.
			AdParam adParam = null;
			if (adParams != null && adParams.size() > 0) {
				adParam = adParams.get(0);
			}
			return buildPayload(
				source,
				placement,
				extra,
				subType,
				null,
				adParam,
				adSpaceRef.get(),
				false);
		}

		/**
		 * Gathers device, app and SDK fields plus ad details. If any put in the first block
		 * throws, the partly filled object is returned without an extra object.
		 */
		private static JSONObject buildPayload(String source, String placement,
			String sceneId, String subType, List<AdTemplateBase> adList,
			AdParam adParam, AdScenePolicy adSpace, boolean oncomClick) {
			JSONObject json = new JSONObject();
			JSONObject extraJson;
			try {
				json.put("src", source);
				json.put("bid", placement);
				json.put("os", 2);
				json.put("m2", SdkConfig.getAppId());
				json.put("oaid", SdkConfig.getOaid());
				json.put("aid", SdkConfig.getHashedAndroidId());
				json.put("azid", SdkConfig.getAndroidId());

				// A null or empty subType is sent as the literal "empty".
				json.put("space_id", TextUtils.isEmpty(subType) ? "empty" : subType);
				json.put("app_pkg", SdkConfig.getPackageName2());
				json.put("app_v", SdkConfig.getAppVersion());
				json.put("advsdk_v", "3.30.3");
				json.put("adx_v", SdkConfig2.getSdkVersion());
				json.put("channel", SdkConfig.getSubChannel());

				json.put("network", NetworkUtils.getNetworkType(GopSdk.appContext));

				json.put("model", Build.MODEL);
				json.put("brand", Build.BRAND);
				json.put("os_v", Build.VERSION.RELEASE);

				json.put("qid", SdkConfig.getUaOverride());

				json.put("plugin_pkg", SdkConfig.getPlatform());
				json.put("plugin_v", SdkConfig.getUid());

				// Without a policy, strkey is empty and strid is 0.
				json.put("strkey", adSpace != null ? adSpace.sceneTag : "");
				json.put("strid", adSpace != null ? adSpace.sceneVersion : 0L);

				json.put("intf_v", "3");
				json.put("scene_id", sceneId);
				// Joins the app key and scene id with an underscore, so key k and scene 7 give
				// "k_7".
				json.put("subscn_id", SdkConfig.getAppKey() + "_" + sceneId);
				// Per-template values are joined into comma lists in list order, and null entries
				// are skipped.
				if (adList != null && !adList.isEmpty()) {
					StringBuilder adTypeBuilder = new StringBuilder();
					StringBuilder gtTypeBuilder = new StringBuilder();
					StringBuilder cpkgBuilder = new StringBuilder();
					StringBuilder cpmBuilder = new StringBuilder();
					for (AdTemplateBase adTemplate : adList) {
						if (adTemplate != null) {
							if (adTypeBuilder.length() > 0) {
								adTypeBuilder.append(",");
							}
							adTypeBuilder.append(adTemplate.containerType);
							if (gtTypeBuilder.length() > 0) {
								gtTypeBuilder.append(",");
							}
							gtTypeBuilder.append(adTemplate.getType().code);
							if (cpkgBuilder.length() > 0) {
								cpkgBuilder.append(",");
							}

							cpkgBuilder.append(adTemplate.getDownloadInfo().packageName);
							if (cpmBuilder.length() > 0) {
								cpmBuilder.append(",");
							}
							// An empty extraText adds nothing to cpm.
							if (!TextUtils.isEmpty(adTemplate.extraText)) {
								cpmBuilder.append(adTemplate.extraText);
							}

							// These scalar keys are overwritten on each pass, so the values of the
							// last non-null template remain.
							if (adTemplate.viewConfig != null) {
								JsonUtils.put(json, "level", adTemplate.viewConfig.level);
								JsonUtils.put(json, "combiner_state", adTemplate.viewConfig.combinerState);
								JsonUtils.put(json, "priority", adTemplate.viewConfig.priority);
								JsonUtils.put(json, "split_flow", adTemplate.viewConfig.splitRatio);
							}

							JsonUtils.put(json, "str_type", String.valueOf(adTemplate.errorCode));
							if (adTemplate.adInfo != null) {
								JsonUtils.put(json, "deal_cpm", String.valueOf(adTemplate.adInfo.dealCpm));
								JsonUtils.put(json, "coef", String.valueOf(adTemplate.adInfo.coef));
								JsonUtils.put(json, "s_errno", adTemplate.adInfo.serverErrno);
								JsonUtils.put(json, "formula", adTemplate.adInfo.formula);
								JsonUtils.put(json, "price_type", adTemplate.adInfo.priceType);
							} else {
								JsonUtils.put(json, "s_errno", adTemplate.alternateBid);
							}
						}
					}
					JsonUtils.put(json, "ad_type", adTypeBuilder.toString());
					JsonUtils.put(json, "gt_type", gtTypeBuilder.toString());
					JsonUtils.put(json, "cpkg", cpkgBuilder.toString());
					JsonUtils.put(json, "cpm", cpmBuilder.toString());
				} else {
					// Without templates, str_type comes from the policy's first adapter instead.
					fillAdTypes(adSpace, json, subType, 1);
				}
				// space_type is filled on both paths.
				fillAdTypes(adSpace, json, subType, 2);

				// Makes sure an extra object exists before the second block writes into it.
				extraJson = json.optJSONObject("extra");
				if (extraJson == null) {
				    extraJson = new JSONObject();
				    JsonUtils.put(json, "extra", extraJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return json;
			}

			// Failures here are ignored because the main payload is already complete.
			try {
				if (oncomClick) {
					extraJson.put("oncomclick", true);
				}
				if (adParam != null && adParam.extra != null
					&& adParam.extra.containsKey("extra_dotting")) {
					extraJson.put("dotting", adParam.extra.get("extra_dotting"));
				}
			} catch (Exception e) {
				// ignore
			}

			return json;
		}

		/**
		 * Reads only the policy's first adapter and does nothing without a policy or adapters.
		 * Type 1 sets str_type, and only when that adapter's placement equals subType; any other
		 * type sets space_type.
		 */
		private static void fillAdTypes(AdScenePolicy adSpace, JSONObject json,
			String subType, int type) {
			if (adSpace == null) {
				return;
			}

			if (adSpace.adapters != null && !adSpace.adapters.isEmpty()) {
				AdBaseAdapter adapter = adSpace.adapters.get(0);
				if (type == 1) {
					if (TextUtils.equals(adapter.placement, subType)) {
						List<String> levels = adSpace.ext.strType;
						String levelStr = "level_".concat((adapter.level + ""));
						boolean contains = levels != null && !levels.isEmpty()
							&& levels.contains(levelStr);
						int strType;
						// For example, adapter level 3 is looked up as "level_3" in ext.strType:
						// if listed it gives 2; otherwise a split ratio other than 100.0 gives 1,
						// and 100.0 gives 0.
						if (contains) {
							strType = 2;
						} else if (adapter.splitRatio != 100.0) {
							strType = 1;
						} else {
							strType = 0;
						}
						JsonUtils.put(json, "str_type", String.valueOf(strType));
					}
				} else {
					// A space type of "0" is sent as "2"; other values pass through unchanged.
					JsonUtils.put(json, "space_type", adapter.spaceType.equals("0") ? "2" : adapter.spaceType);
				}
			}
		}
	}

	/**
	 * exposeReported makes exposure tracking fire only once per template; exceptions there, such
	 * as a null viewConfig, are swallowed.
	 */
	public static void reportPv(final AdTemplateBase adTemplate) {
		if(!adTemplate.exposeReported) {
			adTemplate.exposeReported = true;
			try {
				AdTracker.reportExposure(adTemplate.sceneId,
					adTemplate.srcName, adTemplate.viewConfig.level);
			} catch (Exception e) {
			}
		}

		// The scene pv goes through reportScenePvOnce when a param exists; the news list pv action
		// below is sent on every call.
		if(adTemplate.adParam != null) {
			SceneReporter.reportScenePvOnce(
					adTemplate.adParam.getSceneId(),
					SceneReporter.SceneStep.S02,
					adTemplate.bid);
		}

		AdDottingUtil.NewsAdReporter.reportNewsListAction(
			GopSdk.appContext,
			"pv",
			adTemplate.srcName,
			adTemplate);
	}
}
