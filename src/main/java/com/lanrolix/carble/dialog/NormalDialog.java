/*
 * A centered two-button confirmation dialog whose title, message and button labels are supplied
 * through chained setters. The setters only store strings, and doBusiness copies each non-null one
 * into its view. Text must therefore be set before the dialog fills its views, and a null value
 * leaves the layout's default text in place. The on button reports onConfirm(true) and the off
 * button reports onCancel to the callback.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.utils.DensityUtils;

public class NormalDialog extends BaseDialogFragment {

    /**
     * Each value stays null until its setter is called, and doBusiness skips null values.
     */
    String title,content,cancel,confirm;
    TextView titleTv,contentTv;
    Button onBtn,offBtn;

    @Override
    protected int initLayout() {
        return R.layout.dialog_normal;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        setmWidth(DensityUtils.dp2px(getContext(),300));
        setmHeight(DensityUtils.dp2px(getContext(),230));
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv=view.findViewById(R.id.tv_title);
        contentTv = view.findViewById(R.id.tv_content);
        onBtn = view.findViewById(R.id.bt_on);
        offBtn =  view.findViewById(R.id.bt_off);
        // The callback decides what happens next; with no callback set, neither button does
        // anything here.
        onBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialgCallback()!=null){
                    getDialgCallback().onConfirm(true);
                }
            }
        });
        offBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialgCallback()!=null){
                    getDialgCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        if (title!=null)
            titleTv.setText(title+ " ");
        if (content!=null)
            contentTv.setText(content);
        if (cancel!=null)
            offBtn.setText(cancel);
        if (confirm!=null)
            onBtn.setText(confirm);
    }


    /**
     * Returns this so that calls can be chained, for example new
     * NormalDialog().setTitle(a).setContent(b). Calling it after the views are filled does not
     * change the screen, because only the field is updated.
     */
    public NormalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public NormalDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }
}
