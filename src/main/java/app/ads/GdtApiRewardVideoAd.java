/*
 * Shows a rewarded video by starting GdtApiRewardVideoActivity and keeps the listener handed over
 * in onReady.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.source.gdtapi.GdtApiRewardVideoActivity;

public final class GdtApiRewardVideoAd extends GdtApiTemplateAd implements AdLifecycleListener {
  private boolean soundEnabled;
  public AdEventListener2 rewardListener;
  private int adPosition;

  private ContainerType containerType2;
  private AdParam adParam2;
  private AdScenePolicy policy;
  private GdtApiAd model;

  public GdtApiRewardVideoAd(int adPosition, ContainerType containerType, AdParam adParam, AdScenePolicy policy, GdtApiAd model) {
    super(adPosition, containerType, adParam, policy, model);
    this.adPosition = adPosition;
    this.containerType2 = containerType;
    this.adParam2 = adParam;
    this.policy = policy;
    this.model = model;
  }

  @Override
  public final void bindActivity(Activity activity) {
    // The static setters hand the flag and this ad to the activity, so they run before the intent
    // is sent.
    GdtApiRewardVideoActivity.setCloseEnabled(soundEnabled);

    GdtApiRewardVideoActivity.setAdTemplate(this);

    Intent intent = new Intent();
    // The activity starts from the SDK context, not the given activity, hence NEW_TASK; each call
    // also records one show.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    GopSdk ins = GopSdk.INSTANCE;
    intent.setClass(GopSdk.getContext(), GdtApiRewardVideoActivity.class);
    GopSdk ins2 = GopSdk.INSTANCE;
    GopSdk.getContext().startActivity(intent);
    RewardVideoUtils.recordShow();
  }

  @Override
  public final void onReady(AdEventListener2 listener) {
    // Replaces any listener stored earlier.
    this.rewardListener = listener;
  }
}
