/*
 * Wraps the caller's download listener for an express ad view. Each callback is forwarded to
 * owner.downloadListener when one is set and is then followed by a call to owner.setAdText, so the
 * view text follows download state even when no caller listener exists. The listener is read at
 * every event rather than captured, so the owner can swap it at any time.
 */
package com.qihoo.ak.ad.base.view;

import com.qihoo.ak.ad.listener.AkDownloadListener;

final class DownloadForwarder implements AkDownloadListener {
    private BaseExpressAdView owner;

    DownloadForwarder(BaseExpressAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        // The caller is notified before the text changes; if the caller throws, the text update
        // for that event is skipped.
        if (owner.downloadListener != null) {
            owner.downloadListener.onReady();
        }
        owner.setAdText("");
    }

    @Override
    public final void onStart() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onStart();
        }
        owner.setAdText("");
    }

    /**
     * onProgress is the only callback whose text depends on its argument: progress 42 is forwarded
     * as 42, and the text passed to setAdText contains the number 42.
     */
    @Override
    public final void onProgress(int progress) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onProgress(progress);
        }
        owner.setAdText("" + progress + "");
    }

    @Override
    public final void onCompleted(String path) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onCompleted(path);
        }
        owner.setAdText("");
    }

    @Override
    public final void onFailed(int code, String msg) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onFailed(code, msg);
        }
        owner.setAdText("");
    }

    @Override
    public final void onCancel() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onCancel();
        }
        owner.setAdText("");
    }

    @Override
    public final void onPause() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onPause();
        }
        owner.setAdText("");
    }

    @Override
    public final void onContinued() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onContinued();
        }
        owner.setAdText("");
    }

    @Override
    public final void onInstall(String path) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onInstall(path);
        }
        owner.setAdText("");
    }
}
