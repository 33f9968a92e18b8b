/*
 * A centered dialog that asks for a four-character password twice and reports it only when both
 * entries match. The confirm button runs prepareSet, which checks the trimmed inputs and then
 * either shows a toast or passes the password string to onConfirm. The login link also calls
 * onConfirm, but with null, so the callback tells the two apart by the argument. The
 * clickOutCancel flag is shared by initStyle and the cancel button.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.utils.DensityUtils;

public class SetPasswordDialog extends BaseDialogFragment {

    EditText passEt,surePassEt;
    TextView titleTv;
    TextView loginGoTv;
    Button cancelBtn;
    Button confirmBtn;

    /**
     * Read by initStyle when the dialog is styled and by the cancel button on each click, so
     * setClickOutCancel must be called before the dialog is shown for both to see the new value.
     */
    boolean clickOutCancel = false;

    @Override
    protected int initLayout() {
        return R.layout.dialog_set_password;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        setOutCancel(clickOutCancel);
        setmWidth(DensityUtils.dp2px(getContext(),300));
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        loginGoTv = view.findViewById(R.id.tv_login);
        passEt = view.findViewById(R.id.et_pass);
        surePassEt = view.findViewById(R.id.et_sure_pass);
        cancelBtn = view.findViewById(R.id.bt_cancel);
        confirmBtn = view.findViewById(R.id.bt_confirm);
        loginGoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getDialgCallback() != null){
                    getDialgCallback().onConfirm(null);
                }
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
                // 如果点击框框外面不能取消，则需要提示请输入密码
                if(!clickOutCancel){
                    // The toast shows the first field's hint, which doBusiness sets; onCancel is
                    // still called afterwards.
                    showToast(passEt.getHint());
                }
                if(getDialgCallback() != null){
                    getDialgCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        titleTv.setText(getString(R.string.password_set)+ " ");
        passEt.setHint(getString(R.string.password_hint));
        surePassEt.setHint(getString(R.string.password_sure_hint));
        loginGoTv.setText(getString(R.string.login_go));
        cancelBtn.setText(getString(R.string.btn_cancel_title));
        confirmBtn.setText(getString(R.string.btn_confirm_title));

    }

    private void prepareSet(){
        // Only leading and trailing whitespace is removed, so " 1234 " becomes "1234" and passes
        // the length check below.
        String pas = passEt.getText().toString().trim();
        String surePas = surePassEt.getText().toString().trim();
        // The checks run in order and stop at the first failure. For example, "123" shows the
        // first field's hint, "1234" with "12" shows the second field's hint, and "1234" with
        // "1243" shows the mismatch message.
        if(pas.length() != 4){
            showToast(passEt.getHint());
            return;
        }
        if(surePas.length() !=4 ){
            showToast(surePassEt.getHint());
            return;
        }

        if(!TextUtils.equals(pas,surePas)){
            showToast(getString(R.string.password_no_match));
            return;
        }
        // Only a trimmed password that passed every check reaches the callback; with no callback
        // set, nothing happens after validation.
        if (getDialgCallback() != null) {
            getDialgCallback().onConfirm(pas);
        }
    }

    public void setClickOutCancel(boolean clickOutCancel) {
        this.clickOutCancel = clickOutCancel;
    }
}
