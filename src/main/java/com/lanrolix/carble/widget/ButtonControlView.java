/*
 * Draws a two-key up/down control over one shared background image and reports presses to a single
 * ControlPressListener. Each key's touch listener first restyles the icon tint and the background
 * for the press, then hands the event to handelTouchEvent, which turns DOWN, MOVE, UP and CANCEL
 * into TOUCH_IN and TOUCH_OUT states and click callbacks. Press classification relies on fields
 * that both keys share: the DOWN point in xDown and yDown, and the isLongClick flag. Icons,
 * background and labels come from XML attributes with mipmap defaults, and setOnlyText and
 * setOnlyImage swap whether labels or icons are visible.
 */
package com.lanrolix.carble.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrolix.carble.R;

public class ButtonControlView extends RelativeLayout {

    /**
     * Touch targets for the two keys; each listener passes along its own icon view, whose id then
     * decides up versus down.
     */
    private RelativeLayout upKeyLayout;
    private RelativeLayout downKeyLayout;

    private TextView upKeyTv;
    private TextView downKeyTv;

    private ImageView upKeyImgIv;
    private ImageView downKeyImgIv;

    /**
     * Shared background behind both keys; its image shows which key, if any, is being pressed.
     */
    private ImageView bgImgView;

    private String upText;
    private String downText;

    /**
     * norImg is the released background that gets restored on UP or CANCEL.
     */
    private int norImg;
    private int pressImg;

    /**
     * Icon resource ids; handelTouch reloads from these on every touch event, so the tint goes
     * onto a fresh mutated copy.
     */
    private int upIcon;
    private int downIcon;

    /**
     * Identifies which key a callback concerns.
     */
    public enum ControlClickType {
        NONE, PRESS_UP, PRESS_DOWN
    }

    /**
     * Marks whether a state callback is the start or the end of a press.
     */
    public enum ControlClickState {
        NONE, TOUCH_IN, TOUCH_OUT
    }

    private ControlPressListener pressListener;

    public ButtonControlView(Context context) {
        super(context);
    }

    /**
     * Attributes are read before initViews because initViews applies the icon, background and
     * label values they set.
     */
    public ButtonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initViews();
    }

    public ButtonControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        initViews();
    }

    public ButtonControlView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttrs(context, attrs);
        initViews();
    }


    private void initAttrs(Context context, AttributeSet attrs) {

        // The defaults apply when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonControlView);
        norImg = typedArray.getResourceId(R.styleable.ButtonControlView_normalBackground, R.mipmap.img_control_btn_bg_nor);
        pressImg = typedArray.getResourceId(R.styleable.ButtonControlView_pressedBackground, R.mipmap.img_control_btn_bg_press);

        upIcon = typedArray.getResourceId(R.styleable.ButtonControlView_upIcon, R.mipmap.icon_arrow_up);
        downIcon = typedArray.getResourceId(R.styleable.ButtonControlView_downIcon, R.mipmap.icon_arrow_down);
        // getString returns null when the attribute is absent; initViews checks for that and keeps
        // the layout's own label text.
        upText = typedArray.getString(R.styleable.ButtonControlView_upText);
        downText = typedArray.getString(R.styleable.ButtonControlView_downText);

        // Values were copied into fields first, so the TypedArray can be returned to its pool
        // here.
        typedArray.recycle();
    }


    private void initViews() {
        // With this view passed as root, the layout is attached under it and the returned view is
        // this view itself.
        View view = inflate(getContext(), R.layout.view_button_control, this);

        bgImgView = view.findViewById(R.id.iv_bg);
        upKeyLayout = view.findViewById(R.id.rl_shang_layout);
        downKeyLayout = view.findViewById(R.id.rl_xia_layout);

        upKeyTv = view.findViewById(R.id.tv_shang);
        downKeyTv = view.findViewById(R.id.tv_xia);

        upKeyImgIv = view.findViewById(R.id.iv_shang);
        downKeyImgIv = view.findViewById(R.id.iv_xia);

        upKeyImgIv.setImageResource(upIcon);
        downKeyImgIv.setImageResource(downIcon);
        bgImgView.setImageResource(norImg);

        if (upText != null) {
            upKeyTv.setText(upText);
        }
        if (downText != null) {
            downKeyTv.setText(downText);
        }

        //默认仅显示图标
        setOnlyImage();
        // Returning true claims the gesture so that MOVE, UP and CANCEL keep arriving at this
        // listener; the log calls only trace DOWN and UP.
        upKeyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("测试触摸", "抬起");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("测试触摸", "按下");
                }
                handelTouch(upKeyImgIv, motionEvent);
                return true;
            }
        });

        downKeyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                }
                handelTouch(downKeyImgIv, motionEvent);
                return true;
            }
        });
    }

    /***
     * button 触摸事件
     * @param imgView
     * @param motionEvent
     */
    private void handelTouch(ImageView imgView, MotionEvent motionEvent) {
        // A fresh mutated drawable is loaded for each event, so tinting it does not change the
        // state shared by other users of the icon.
        Drawable drawable = null;
        if (imgView.getId() == R.id.iv_shang) {
            drawable = ContextCompat.getDrawable(getContext(), upIcon).mutate();
        } else if (imgView.getId() == R.id.iv_xia) {
            drawable = ContextCompat.getDrawable(getContext(), downIcon).mutate();
        }

        // Release or cancel restores the plain background and the color2 tint; MOVE changes
        // neither visual.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            bgImgView.setImageResource(norImg);
            drawable.setTint(ContextCompat.getColor(getContext(), R.color.color2));
            imgView.setImageDrawable(drawable);
        }

        // A press tints the icon color1 and swaps in the background variant for the direction that
        // was pressed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            drawable.setTint(ContextCompat.getColor(getContext(), R.color.color1));
            imgView.setImageDrawable(drawable);
            if (imgView.getId() == R.id.iv_shang) {
                bgImgView.setImageResource(R.mipmap.img_control_btn_bg_preup_ss);
            } else if (imgView.getId() == R.id.iv_xia) {
                bgImgView.setImageResource(R.mipmap.img_control_btn_bg_predown_ss);
            }
        }

        //触摸事件
        handelTouchEvent(imgView, motionEvent);
    }

    /**
     * The point where the finger went down, in the key layout's coordinates; isLongPressed uses it
     * to measure drift.
     */
    float xDown;
    float yDown;

    /**
     * Set by the first qualifying MOVE and held until UP or CANCEL. That UP then sends only
     * TOUCH_OUT, with no extra onClickType.
     */
    boolean isLongClick = false;

    /**
     * Callback order: DOWN sends TOUCH_IN. A short press ends on UP with onClickType, then
     * TOUCH_OUT. A long hold calls onClickType on every MOVE, then ends with TOUCH_OUT. CANCEL
     * (a parent took the gesture) ends like a long hold, with TOUCH_OUT only.
     */
    private void handelTouchEvent(ImageView imgView, MotionEvent motionEvent) {
        // DOWN records the start point and reports TOUCH_IN for the touched key.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = motionEvent.getX();
            yDown = motionEvent.getY();
            if (imgView.getId() == R.id.iv_shang) {
                if (pressListener != null) {
                    pressListener.onClickState(this,
                            ControlClickType.PRESS_UP, ControlClickState.TOUCH_IN);
                }
            } else if (imgView.getId() == R.id.iv_xia) {
                if (pressListener != null) {
                    pressListener.onClickState(this,
                            ControlClickType.PRESS_DOWN, ControlClickState.TOUCH_IN);
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            //如果是长按或被取消 一次性返回
            if (isLongClick || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Clearing the shared flag here readies the next gesture on either key.
                isLongClick = false;
                if (imgView.getId() == R.id.iv_shang) {
                    if (pressListener != null) {
                        pressListener.onClickState(this,
                                ControlClickType.PRESS_UP, ControlClickState.TOUCH_OUT);
                    }
                } else if (imgView.getId() == R.id.iv_xia) {
                    if (pressListener != null) {
                        pressListener.onClickState(this,
                                ControlClickType.PRESS_DOWN, ControlClickState.TOUCH_OUT);
                    }
                }
            } else {
                // A tap released before any qualifying MOVE lands here; for example, a tap lifted
                // after 200 ms never set isLongClick.
                if (imgView.getId() == R.id.iv_shang) {
                    if (pressListener != null) {
                        pressListener.onClickType(this,ControlClickType.PRESS_UP);
                        pressListener.onClickState(this,
                                ControlClickType.PRESS_UP, ControlClickState.TOUCH_OUT);
                    }
                } else if (imgView.getId() == R.id.iv_xia) {
                    if (pressListener != null) {
                        pressListener.onClickType(this,ControlClickType.PRESS_DOWN);
                        pressListener.onClickState(this,
                                ControlClickType.PRESS_DOWN, ControlClickState.TOUCH_OUT);
                    }
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the flag is set the check is skipped, so drifting past 10 px later does not end
            // the hold, and onClickType keeps firing on each MOVE until UP or CANCEL.
            if (!isLongClick) {
                // 300 ms is the hold threshold, measured from getDownTime. Example: down at
                // (40,40) and a MOVE at (46,43) 350 ms later gives offsets 6 and 3, so the hold
                // starts; the same MOVE at 250 ms does not, but a later MOVE can still qualify.
                isLongClick = isLongPressed(xDown, yDown,
                        motionEvent.getX(), motionEvent.getY(),
                        motionEvent.getDownTime(), motionEvent.getEventTime(), 300);
            }
            if (isLongClick) {
                if (imgView.getId() == R.id.iv_shang) {
                    if (pressListener != null) {
                        pressListener.onClickType(this,ControlClickType.PRESS_UP);
                    }
                } else if (imgView.getId() == R.id.iv_xia) {
                    if (pressListener != null) {
                        pressListener.onClickType(this,ControlClickType.PRESS_DOWN);
                    }
                }
            }

        }
    }


    /**
     * onClickType carries taps and hold repeats, while onClickState brackets each press with
     * TOUCH_IN and TOUCH_OUT for the key whose layout received the gesture.
     */
    public interface ControlPressListener {

        void onClickType(View control, ControlClickType clickType);

        void onClickState(View control, ControlClickType clickType, ControlClickState clickState);

    }


    /**
     * INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift when
     * switching modes.
     */
    public void setOnlyText() {
        upKeyImgIv.setVisibility(INVISIBLE);
        downKeyImgIv.setVisibility(INVISIBLE);
        upKeyTv.setVisibility(VISIBLE);
        downKeyTv.setVisibility(VISIBLE);
    }

    public void setOnlyImage() {
        upKeyTv.setVisibility(INVISIBLE);
        downKeyTv.setVisibility(INVISIBLE);
        upKeyImgIv.setVisibility(VISIBLE);
        downKeyImgIv.setVisibility(VISIBLE);
    }

    public void setUpText(String text) {
        upKeyTv.setText(text);
    }

    public void setDownText(String text) {
        downKeyTv.setText(text);
    }

    /**
     * handelTouch reloads upIcon or downIcon on every touch event, so an image set here is
     * replaced at the next press on that key.
     */
    public void setUpImageRes(int res) {
        upKeyImgIv.setImageResource(res);
    }

    public void setDownImageRes(int res) {
        downKeyImgIv.setImageResource(res);
    }

    /**
     * 事件回调
     *
     * @param listener
     */
    public void setControlPressListener(ButtonControlView.ControlPressListener listener) {
        // With a null listener no callbacks are sent, but the visual press feedback still runs.
        pressListener = listener;
    }


    /**
     * @param lastX, thisX 移动前的位移
     * @param lastY, thisY 移动前的位移
     */
    private boolean isLongPressed(float lastX, float lastY,
                                  float thisX, float thisY,
                                  long lastDownTime, long thisEventTime, long longPressTime) {
        // Offsets are in pixels, from getX and getY of the key layout that received the event.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        // All three conditions must hold: drift of at most 10 px on each axis, and at least
        // longPressTime ms since DOWN.
        return offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime;
    }

}
