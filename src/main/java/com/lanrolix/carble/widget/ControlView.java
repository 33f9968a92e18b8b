/*
 * Lets an outside callback decide, event by event, whether this layout takes touches away from its
 * child views. Both touch overrides ask isIntercept, so taking the gesture and consuming it stay
 * in step.
 */
package com.lanrolix.carble.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 按键区域：isInterceptTouch()为true时拦截所有触摸，子按键收不到事件，按下时回调interceptTouch()
 */
public class ControlView extends RelativeLayout {

    /**
     * Null means never intercept. The callback is asked on every event, so its answer may change
     * between gestures.
     */
    private ControlViewInterceptTouchEvent interceptTouchEvent;

    public interface ControlViewInterceptTouchEvent {
        boolean isInterceptTouch();

        void interceptTouch();
    }

    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouchEvent(ControlViewInterceptTouchEvent interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    private boolean isIntercept() {
        return interceptTouchEvent != null && interceptTouchEvent.isInterceptTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children and routes the following events to
        // this view's onTouchEvent.
        return isIntercept() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIntercept()) {
            // Only ACTION_DOWN triggers the callback, so a tap made of down, moves and up calls
            // interceptTouch once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                interceptTouchEvent.interceptTouch();
            }
            // Consuming every event, including DOWN, keeps this view the target for the rest of
            // the gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
