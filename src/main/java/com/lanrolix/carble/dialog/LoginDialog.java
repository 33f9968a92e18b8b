/*
 * Asks for a password in a centered dialog 300 dp wide, built with setOutCancel(false). Confirm
 * passes the trimmed password to the callback's onConfirm. If the field is empty, it shows the
 * field's hint as a toast instead. The forget-password and reset-password links both call
 * onConfirm(null), so the callback can tell a link apart from a confirm only by the null argument,
 * and cannot tell the two links apart. Cancel shows the hint as a toast and then calls onCancel.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.utils.DensityUtils;

public class LoginDialog extends BaseDialogFragment {
    TextView titleTv, forgetPwdTv, resetPwdTv;
    EditText passEt;
    Button cancelBtn, confirmBtn;

    public LoginDialog() {

    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_login;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        setOutCancel(false);
        setmWidth(DensityUtils.dp2px(getContext(), 300));
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        forgetPwdTv = view.findViewById(R.id.tv_forget_pwd);
        resetPwdTv = view.findViewById(R.id.tv_reset_pwd);
        passEt = view.findViewById(R.id.et_pass);
        cancelBtn = view.findViewById(R.id.bt_cancel);
        confirmBtn = view.findViewById(R.id.bt_confirm);
        // Sends null rather than a string, and so does the forget-password link below.
        resetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重置密码
                if (getDialgCallback() != null)
                    getDialgCallback().onConfirm(null);
            }
        });
        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //忘记密码
                if (getDialgCallback() != null)
                    getDialgCallback().onConfirm(null);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareSet();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint read here is the one doBusiness sets from the password_hint string.
                showToast(passEt.getHint());
                if (getDialgCallback() != null)
                    getDialgCallback().onCancel();
            }
        });

    }

    @Override
    protected void doBusiness(Context mContext) {
        titleTv.setText(getString(R.string.login_title) + " ");
        // prepareSet and the cancel button use this hint as their toast text, so it must be set
        // before any click.
        passEt.setHint(getString(R.string.password_hint));
        forgetPwdTv.setText(getString(R.string.password_forget_go));
        resetPwdTv.setText(getString(R.string.password_reset));
        cancelBtn.setText(getString(R.string.btn_cancel_title));
        confirmBtn.setText(getString(R.string.btn_confirm_title));
    }

    private void prepareSet() {
        // Trimmed, so a field of only spaces counts as empty, and " abc " is passed on as "abc".
        String pas = passEt.getText().toString().trim();
        if (pas.isEmpty()) {
            showToast(passEt.getHint());
            return;
        }
        // Nothing else happens in this method after the callback. Anything more is left to the
        // callback.
        if (getDialgCallback() != null)
            getDialgCallback().onConfirm(pas);
    }
}
