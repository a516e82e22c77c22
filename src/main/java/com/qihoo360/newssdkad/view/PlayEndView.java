package com.qihoo360.newssdkad.view;

import app.ads.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlayEndView extends FrameLayout implements View.OnClickListener {
    private View replayBtn;
    private TextView downloadBtn;
    private View webBtn;

    private PlayEndListener listener;

    public static PlayEndView create(Context context) {
        return (PlayEndView) View.inflate(context, R.layout.adsdk_video_playend, null);
    }

    public PlayEndView(Context context) {
        super(context);
    }

    public PlayEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownload(boolean isDownload) {
        if (isDownload) {
            replayBtn.setVisibility(VISIBLE);
            downloadBtn.setVisibility(VISIBLE);
            webBtn.setVisibility(GONE);
        } else {
            replayBtn.setVisibility(VISIBLE);
            downloadBtn.setVisibility(GONE);
            webBtn.setVisibility(VISIBLE);
        }
    }

    public View getDownloadBtn() {
        return downloadBtn;
    }

    public View getWebBtn() {
        return webBtn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        replayBtn = findViewById(R.id.playend_replay);
        downloadBtn = (TextView) findViewById(R.id.playend_download);
        webBtn = findViewById(R.id.playend_web);
        replayBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        webBtn.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            if(v == replayBtn) {
                listener.onReplay();
            } else if(v == downloadBtn) {
                listener.onDownload();
            } else if(v == webBtn) {
                listener.onWeb();
            }
        }
    }

    public void setUiClickLitener(PlayEndListener listener) {
        this.listener = listener;
    }

    public interface PlayEndListener {
        void onReplay();

        void onDownload();

        void onWeb();
    }
}
