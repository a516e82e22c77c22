package com.qihoo360.newssdkad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Random;

public class AccidentLayout extends FrameLayout {

    private int accidentRate;
    private AccidentListener listener;
    private boolean triggered;

    public interface AccidentListener {
        /**
         * 意外发生时回调
         */
        void onAccident();
    }

    public AccidentLayout(Context context) {
        this(context, null);
    }

    public AccidentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccidentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void configure(int rate, AccidentListener listener) {
        this.accidentRate = rate;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (accidentRate <= 0) {
            return super.onTouchEvent(event);
        }
        if (accidentRate >= 100) {
            if (listener != null) {
                listener.onAccident();
            }
            return false;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Decide once per gesture whether this touch counts as an accident
            triggered = accidentRate > new Random().nextInt(100);
        }
        if (triggered) {
            if (listener != null) {
                listener.onAccident();
            }
            return false;
        }
        return super.onTouchEvent(event);
    }
}
