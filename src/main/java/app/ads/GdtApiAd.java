/*
 * Holds one ad and builds its tracking requests by filling placeholder tokens in the ad's tracking
 * URLs. Click links, action-item links and video-status reports each take the first tracking entry
 * whose isGdt() is true. They fill it from the view, the touch points, rwh, clickId or the video
 * fields set on this object. getHelper lazily makes a GdtApiEventReporter that calls back into
 * getActionItem, so clickId must be set before action events are sent for the link to carry it.
 * openDeepLink brackets the launch with the two deep-link events.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import java.net.URISyntaxException;

public class GdtApiAd extends AdInfo {
  private static final String TAG = "kt";

  /**
   * Action ids written into __ACTION_ID__ by getActionItem; GdtApiEventReporter picks one per
   * event, e.g. BEGIN_DOWNLOAD sends 5.
   */
  public final int actionBeginDownload = 5;
  public final int actionInstallComplete = 6;
  public final int actionDownload = 7;
  public final int actionDeepLinkPreOpen = 137;
  public final int actionDeepLinkSucOpen = 138;

  /**
   * Sets the behavior value in reportVideoStatus: 1 when true, 2 when false.
   */
  public boolean autoPlay;

  /**
   * The video fields below are read by reportVideoStatus but never changed in this class, so they
   * must be set before each report.
   */
  public int videoStatus;
  public ReportManager.VideoEvent videoState;
  /**
   * Starts true, so reports use type 1 until it is cleared outside this class.
   */
  public boolean isVideoFirstPlay = true;
  public int videoBeginTime;
  public boolean playCompleted;
  public int sceneType;
  public String videoUrl;

  public GdtApiAd() {
    super(9);
  }

  @Override
  public final BaseAdReporter getHelper() {
    if (helper == null) {
      helper = new GdtApiEventReporter(this);
    }
    return helper;
  }

  @Override
  public final String[] getMultiImgs() {
    if (content != null && content.type != null) {
      if(content.type.equalsIgnoreCase("10004")
              && content.screen != null && content.screen.url != null) {
        return new String[]{content.screen.url};
      }
      return super.getMultiImgs();
    }
    return null;
  }

  public final boolean isFullScreen() {
    // True only when the first size entry is smaller than the second, e.g. {720, 1280} gives true;
    // a null size gives false.
    int[] size = getScreenSize();
    return size != null && size[0] < size[1];
  }

  /**
   * Uses the first isGdt entry of the click list with a non-empty url and returns "" when the list
   * is null or has no such entry. The click list is read from this object, while rwh is read from
   * the ad argument.
   */
  public final String getClickLink(GdtApiAd ad, View view, Point down, Point up) {
    if (events.click == null) {
      return "";
    }

    int rw = 0;
    int rh = 0;

    try {
      // An rwh such as "640x360" or "640X360" gives rw 640 and rh 360; any other shape or a parse
      // error leaves both at 0.
      String[] wh = ad.rwh.split("(?i)X");
      if (wh.length == 2) {
        rw = Integer.valueOf(wh[0]);
        rh = Integer.valueOf(wh[1]);
      }
    } catch (Exception e) {}

    // A missing or not yet measured view (size 0) falls back to the screen size from SdkConfig,
    // one dimension at a time.
    int w = view == null ? 0 : view.getWidth();
    int h = view == null ? 0 : view.getHeight();

    SdkConfig config;

    if (w == 0) {
      config = SdkConfig.INSTANCE;
      w = SdkConfig.getScreenWidth();
    }

    if (h == 0) {
      config = SdkConfig.INSTANCE;
      h = SdkConfig.getScreenHeight();
    }

    AdInfo.TrackingUrl[] tracking = events.click;
    for (AdInfo.TrackingUrl trackingUrl : tracking) {
      if (trackingUrl == null || !trackingUrl.isGdt()) {
        continue;
      }

      if (!TextUtils.isEmpty(trackingUrl.url)) {
        // A zero requested size writes the token in place of itself, so __REQ_WIDTH__ and
        // __REQ_HEIGHT__ stay in the link unreplaced.
        String reqWidth = rw == 0 ? "__REQ_WIDTH__" : String.valueOf(rw);
        String reqHeight = rh == 0 ? "__REQ_HEIGHT__" : String.valueOf(rh);
        String width = String.valueOf(w);
        String height = String.valueOf(h);
        // Missing touch points report 0 for both coordinates.
        String downX = down == null ? "0" : "" + down.x;
        String downY = down == null ? "0" : "" + down.y;
        String upX = up == null ? "0" : "" + up.x;
        String upY = up == null ? "0" : ""  + up.y;
        String replacedUrl = trackingUrl.url.replace("__REQ_WIDTH__", reqWidth);
        replacedUrl = replacedUrl.replace("__REQ_HEIGHT__", reqHeight);
        replacedUrl = replacedUrl.replace("__WIDTH__", width);
        replacedUrl = replacedUrl.replace("__HEIGHT__", height);
        replacedUrl = replacedUrl.replace("__DOWN_X__", downX);
        replacedUrl = replacedUrl.replace("__DOWN_Y__", downY);
        replacedUrl = replacedUrl.replace("__UP_X__", upX);
        replacedUrl = replacedUrl.replace("__UP_Y__", upY);
        return replacedUrl;
      }
    }
    return "";
  }

  /**
   * Reads the beginDownload list whatever the action and copies its first isGdt entry, so the
   * template URL keeps its tokens for later calls. For example, actionId 137 turns __ACTION_ID__
   * into 137 and __CLICK_ID__ into the current clickId. Returns null when the list is null or has
   * no isGdt entry.
   */
  public final AdInfo.TrackingUrl getActionItem(int actionId) {
    if (events.beginDownload == null) {
      return null;
    }

    AdInfo.TrackingUrl[] tracking = events.beginDownload;
    for (AdInfo.TrackingUrl trackingUrl : tracking) {
      if (trackingUrl == null || !trackingUrl.isGdt()) {
        continue;
      }
      AdInfo.TrackingUrl item = new AdInfo.TrackingUrl();
      item.url = trackingUrl.url;
      item.method = trackingUrl.method;
      item.body = trackingUrl.body;
      item.channel = trackingUrl.channel;
      item.reported = trackingUrl.reported;


      String replacedUrl = item.url.replace("__ACTION_ID__", String.valueOf(actionId));
      replacedUrl = replacedUrl.replace("__CLICK_ID__", clickId);
      item.url = replacedUrl;
      return item;
    }
    return null;
  }

  /**
   * Fills the first isGdt videoComplete link with playback values and sends it as a GET whose
   * result is only logged. The last-frame flag compares endTime with duration, e.g. duration 15
   * and endTime 15 give __PLAY_LAST_FRAME__ 1.
   */
  public final void reportVideoStatus(int endTime, boolean isReplay) {
    int duration = this.duration;
    int beginTime = this.videoBeginTime;

    // The first-frame flag is 1 only when the last recorded video event was VIDEO_START.
    boolean playFirstFrame = videoState == ReportManager.VideoEvent.VIDEO_START;
    boolean playLastFrame = endTime == this.duration;
    int scene = isReplay ? 4 : 1;
    // Type is 1 for the first play, 2 after a VIDEO_CONTINUE event and 3 otherwise; scene is 4 for
    // a replay and 1 otherwise.
    int type = 0;
    if (isVideoFirstPlay) {
      type = 1;
    } else if (videoState == ReportManager.VideoEvent.VIDEO_CONTINUE) {
      type = 2;
    } else {
      type = 3;
    }
    int behavior = autoPlay ? 1 : 2;
    int status = this.videoStatus;

    String reportUrl = "";

    if (events.videoComplete != null) {
      AdInfo.TrackingUrl[] tracking = events.videoComplete;
      for (AdInfo.TrackingUrl trackingUrl : tracking) {
        if (trackingUrl == null || !trackingUrl.isGdt()) {
          continue;
        }

        if (!TextUtils.isEmpty(trackingUrl.url)) {
          String videoTime = String.valueOf(duration);
          String beginTime2 = String.valueOf(beginTime);
          String endTime2 = String.valueOf(endTime);
          String playFirstFrame2 = playFirstFrame ? "1" : "0";
          String playLastFrame2 = playLastFrame ? "1" : "0";
          String scene2 = String.valueOf(scene);
          String type2 = String.valueOf(type);
          String behavior2 = String.valueOf(behavior);
          String status2 = String.valueOf(status);

          String replacedUrl = trackingUrl.url.replace("__VIDEO_TIME__", videoTime);
          replacedUrl = replacedUrl.replace("__BEGIN_TIME__", beginTime2);
          replacedUrl = replacedUrl.replace("__END_TIME__", endTime2);
          replacedUrl = replacedUrl.replace("__PLAY_FIRST_FRAME__", playFirstFrame2);
          replacedUrl = replacedUrl.replace("__PLAY_LAST_FRAME__", playLastFrame2);
          replacedUrl = replacedUrl.replace("__SCENE__", scene2);
          replacedUrl = replacedUrl.replace("__TYPE__", type2);
          replacedUrl = replacedUrl.replace("__BEHAVIOR__", behavior2);
          replacedUrl = replacedUrl.replace("__STATUS__", status2);
          reportUrl = replacedUrl;
          break;
        }
      }
    }

    // Copied into an effectively final local because reportUrl is reassigned and so cannot be
    // captured by the callbacks.
    String reportedUrl = reportUrl;
    HttpManager.getInstance().getString(reportUrl, new StringResponseCallback() {
      @Override
      public final void onSuccess(String result, Object... extras) {
        String content = (String) result;
        Logger2.debug(GdtApiAd.TAG, "reportVideoStatus onSuccess. reportUrl: " + reportedUrl + ", content: " + content);
      }

      @Override
      public final void onFailure(int errorCode, Object errorMessage) {
        Logger2.debug(GdtApiAd.TAG, "reportVideoStatus onFailure. reportUrl: " + reportedUrl + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage);
      }
    });
  }

  /**
   * DEEP_LINK_PRE_OPEN is sent before parsing. DEEP_LINK_SUC_OPEN is sent only if parsing and
   * startActivity return without throwing, so a URISyntaxException propagates after the pre-open
   * event has already gone out.
   */
  public final void openDeepLink(Context context) throws URISyntaxException {
    BaseAdReporter helper = getHelper();
    helper.onEvent(AdEvent.DEEP_LINK_PRE_OPEN);
    String clickUrl = deepLink;
    Intent intent;
    // Links starting with "intent:" are parsed with the intent URI scheme so the intent fields
    // encoded in them are restored; others become a plain data URI.
    if (clickUrl.startsWith("intent:")) {
      intent = Intent.parseUri(clickUrl, Intent.URI_INTENT_SCHEME);
    } else {
      intent = Intent.parseUri(clickUrl, 0);
    }
    // BROWSABLE plus cleared component and selector make the intent resolve like a link opened
    // from a browser, not a named component; NEW_TASK lets it start from a context that is not an
    // Activity.
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(null);
    intent.setSelector(null);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
    helper.onEvent(AdEvent.DEEP_LINK_SUC_OPEN);
  }
}
