/*
 * Provides a base dialog whose subclasses supply a layout and four setup hooks, while the base
 * handles inflation, window size, dimming, gravity, background, animation and cancel behaviour.
 * onCreateView inflates or reuses the root view, then calls initStyle, initData, initView and
 * doBusiness in that order. onStart then copies the fields set through the setters into the
 * window's layout attributes. Setters therefore take effect only if called before onStart, for
 * example inside initStyle.
 */
package com.lanrolix.carble.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.toast.ToastUtils;
import com.lanrolix.carble.R;
import com.lanrolix.carble.callback.DialogActionCallback;

public abstract class BaseDialogFragment extends DialogFragment {

    //根布局
    public View rootView;
    //动画
    private int animStyle;
    //屏幕显示位置
    private int showGrivity = Gravity.CENTER;
    //对话框宽度
    private int mWidth;
    //对话框高度
    private int mHeight;
    //背景灰色透明度
    private float mDimAmount = 0.5f;
    //背景
    private Drawable bgDrawable;
    //外部窗口可取消
    private boolean outCancel = true;
    /**
     * Held for subclasses to report confirm or cancel; onDestroy sets it to null so the fragment
     * stops referencing the caller.
     */
    private DialogActionCallback dialgCallback;

    /**
     * Filled in onStart from the shown dialog, so it is null before the first start.
     */
    private Window window;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 样式须在创建dialog之前设置
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The root view is kept when the same fragment instance re-creates its view. It must first
        // be detached from its old parent, since a view can have only one parent and the new
        // dialog container could not add it otherwise.
        if (rootView == null) {
            // Inflating with no parent drops the layout root's own layout params, so the dialog's
            // size comes from mWidth and mHeight as applied in onStart.
            rootView = inflater.inflate(initLayout(), null);
        } else if (rootView.getParent() != null) {
            // 再次显示时从上一个dialog的容器中移除
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Runs before onStart, so values a subclass sets here through the setters are the ones
        // written to the window.
        initStyle();
        //初始化数据
        initData(getContext());
        //初始化view
        initView(rootView, savedInstanceState);
        //业务操作
        doBusiness(getContext());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获取Dialog布局参数（即DecorView布局参数）
        window = getDialog().getWindow();
        // lp is edited in place and written back with setAttributes at the end of this method,
        // after the background and animation calls.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = mDimAmount;
        lp.gravity = showGrivity;
        // Zero means unset and gives the full screen width, e.g. 1080 pixels on a 1080-wide
        // display. Any other value is used directly, so ViewGroup.LayoutParams.MATCH_PARENT (-1)
        // also works.
        if (mWidth == 0) {
            // 设置Dialog宽度为屏幕宽度
            lp.width = getResources().getDisplayMetrics().widthPixels;
        } else {
            lp.width = mWidth;
        }
        // Zero gives a wrap-content height; any other value is used as is.
        if (mHeight == 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = mHeight;
        }
        // 设置Dialog背景(透明背景)
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent background is always applied first, and a custom drawable, when set,
        // replaces it.
        if (bgDrawable != null) {
            window.setBackgroundDrawable(bgDrawable);
        }
        // 设置Dialog动画
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }

        // 设置Dialog是否可取消
        setCancelable(outCancel);
        setOutCancel(outCancel);

        // 应用Dialog布局参数（即DecorView布局参数）
        window.setAttributes(lp);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setDialgCallback(null);
    }

    /**
     * 自定义一个立即显示Dialog的方法
     *
     * @param manager FragmentManager
     */
    public void mShow(FragmentManager manager) {
        // showNow commits immediately, so the dialog's view exists when this returns. The tag is
        // the current time in milliseconds, so two calls in the same millisecond get equal tags.
        showNow(manager, String.valueOf(System.currentTimeMillis()));
    }

    public void show(FragmentManager manager) {
        // Unlike mShow, this commits asynchronously, so the view is not yet created when the call
        // returns.
        show(manager, String.valueOf(System.currentTimeMillis()));
    }

    public void show(FragmentTransaction transaction) {
        show(transaction, String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 方法描述: 初始化样式
     */
    protected abstract void initStyle();


    /**
     * 方法描述: 初始化数据
     */
    protected abstract void initData(Context context);

    /**
     * 方法描述: 初始化view
     */
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 方法描述: 初始化布局
     */
    protected abstract int initLayout();

    /**
     * 方法描述: 业务操作
     */
    protected abstract void doBusiness(Context context);

    //工具类
    protected void showToast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    /**
     * 获取屏幕的宽度（单位：px）
     *
     * @return 屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;// 屏幕宽度（单位：px）
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which is returned as 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public int getShowGrivity() {
        return showGrivity;
    }

    public void setShowGrivity(int showGrivity) {
        this.showGrivity = showGrivity;
    }

    public boolean isOutCancel() {
        return outCancel;
    }

    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public float getmDimAmount() {
        return mDimAmount;
    }

    public void setmDimAmount(float mDimAmount) {
        this.mDimAmount = mDimAmount;
    }


    public DialogActionCallback getDialgCallback() {
        return dialgCallback;
    }

    public void setDialgCallback(DialogActionCallback dialgCallback) {
        this.dialgCallback = dialgCallback;
    }
}
