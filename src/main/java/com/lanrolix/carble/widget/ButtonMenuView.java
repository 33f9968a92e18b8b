/*
 * Turns taps on a button into single-click, double-click and long-press callbacks on an optional
 * ButtonMenuTouchListener. Each tap bumps a counter and schedules a check 300 ms later on the
 * handler. The first check to run reads the count, fires the matching callback, clears every
 * pending check and resets the count.
 */
package com.lanrolix.carble.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class ButtonMenuView extends AppCompatButton implements View.OnClickListener, View.OnLongClickListener {
    
    private int clickNum = 0;
    /**
     * Handler() binds to the looper of the thread that creates the view, and the delayed checks
     * run on that thread.
     */
    private Handler handler = new Handler();
    
    public ButtonMenuView(Context context) {
        super(context);
        init();
    }
    
    public ButtonMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ButtonMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init(){
        setOnClickListener(this);
        setOnLongClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        clickNum++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //在自定义的时间间隔内检测几次点击
                if (clickNum == 1) {
                    Log.d("btn listener:", "btn is clicked!");
                    if (menuTouchListener != null){
                        menuTouchListener.doClick();
                    }
                } else if (clickNum == 2) {
                    Log.d("btn listener:", "btn is doubleClicked!");
                    if (menuTouchListener != null){
                        menuTouchListener.doDoubleClick();
                    }
                } else {
                    //多击处理，不产生作用，可忽略
                }
                // Removing every queued check keeps the later taps' checks from firing again with
                // the reset count.
                handler.removeCallbacksAndMessages(null);//清空队列标识
                clickNum = 0;
            }
        }, 300);//判断双击的有效时间间隔
    }
    
    @Override
    public boolean onLongClick(View view) {
        if (menuTouchListener != null){
            menuTouchListener.doLongPress();
        }
        // Returning true consumes the long press, so no click follows it on release.
        return true;
    }

    public void setMenuTouchListener(ButtonMenuTouchListener menuTouchListener) {
        this.menuTouchListener = menuTouchListener;
    }

    private ButtonMenuTouchListener menuTouchListener;


    public interface ButtonMenuTouchListener{
        void doClick();
        void doLongPress();
        void doDoubleClick();
    }
}
