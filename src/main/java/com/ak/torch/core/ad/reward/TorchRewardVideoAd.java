package com.ak.torch.core.ad.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;

/**
 * 激励视频广告
 */
public class TorchRewardVideoAd {
    private final IRewardVideoAdapter mIRewardVideoAdapter;

    public TorchRewardVideoAd(IRewardVideoAdapter adapter) {
        mIRewardVideoAdapter = adapter;
        mIRewardVideoAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
    }

    public void show(Activity activity) {
        mIRewardVideoAdapter.onAdShow(activity);
    }

    /**
     * 平台事件打点（10 展示，11 点击，视频 81-85）并在主线程转给开发者
     */
    public void setRewardAdListener(final TorchAdRewardListener listener) {
        mIRewardVideoAdapter.setRewardAdListener(new AkRewardListener() {
            @Override
            public void onReward() {
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReward();
                    }
                });
            }

            @Override
            public void onAdShowed(View view) {
                AkSystem.getMarkPointService().createMark(mIRewardVideoAdapter.getTkBean(), 10).send();
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onAdClick(View view, Point pointDown, Point pointUp) {
                AkSystem.getMarkPointService().createMark(mIRewardVideoAdapter.getTkBean(), 11)
                        .addClick(view, pointDown, pointUp).send();
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                ApplicationHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
            }

            @Override
            public void onVideoChanged(View view, int type, int position) {
                AkSystem.getMarkPointService().createMark(mIRewardVideoAdapter.getTkBean(), type).send();
                if (type == 85) {
                    ApplicationHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoComplete();
                        }
                    });
                }
            }
        });
    }
}
