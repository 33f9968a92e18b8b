/*
 * Lets the user edit the four tyre pressures of one GearBean, next to read-only status rows for
 * startup, stall, total pressure, current gear and Bluetooth state. Callers set these values
 * through the chained setters before the dialog is shown, and doBusiness copies them into the
 * views. Only gearBean is also saved in the arguments. Each pressure field runs through
 * InputFilterMinMax, so its text stays within minPsi..maxPsi. Tapping the container, pressing the
 * confirm button or pressing the keyboard's Done key all call inputFinish. That method writes the
 * four numbers back into the bean and passes it to the callback.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrolix.carble.Bean.GearBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.constants.Constants;
import com.lanrolix.carble.utils.DensityUtils;

public class GearSettingDialog extends BaseDialogFragment {
    TextView titleTv, connectStateTv, totalPsiTv, curGearTv, startUpTv, stallTv;
    ImageView bleStateIv, bleIconIv;
    EditText leftFPsiEt, leftAPsiEt, rightFPsiEt, rightAPsiEt;
    Button confirmBtn;
    int startUpState, startUpGear, shutLowOnState, totalPsi, bleState, gearType;
    GearBean gearBean;
    RelativeLayout containerLayout;
    /**
     * Shared by getPsi, which clamps the values shown, and by the input filters, which limit what
     * can be typed. Change both together through these fields.
     */
    int minPsi = 0, maxPsi = 180;

    public GearSettingDialog() {
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_gear_setting;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        setmWidth(DensityUtils.dp2px(getContext(), 300));
        setmHeight(DensityUtils.dp2px(getContext(), 450));
    }

    @Override
    protected void initData(Context mContext) {
        // getArguments is null when setGearBean was never called. gearBean then stays null.
        if (gearBean == null && getArguments() != null) {
            gearBean = (GearBean) getArguments().getSerializable("gearBean");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        containerLayout = view.findViewById(R.id.rl_view_layout);
        connectStateTv = view.findViewById(R.id.tv_connect_text);
        bleStateIv = view.findViewById(R.id.iv_state);
        bleIconIv = view.findViewById(R.id.iv_ble);
        totalPsiTv = view.findViewById(R.id.tv_total_psi);
        curGearTv = view.findViewById(R.id.tv_gear);
        startUpTv = view.findViewById(R.id.tv_start_value);
        stallTv = view.findViewById(R.id.tv_end_value);

        leftFPsiEt = view.findViewById(R.id.et_left_front_psi);
        leftAPsiEt = view.findViewById(R.id.et_left_after_psi);
        rightFPsiEt = view.findViewById(R.id.et_right_front_psi);
        rightAPsiEt = view.findViewById(R.id.et_right_after_psi);
        leftFPsiEt.setOnEditorActionListener(onEditroListener);
        leftAPsiEt.setOnEditorActionListener(onEditroListener);
        rightFPsiEt.setOnEditorActionListener(onEditroListener);
        rightAPsiEt.setOnEditorActionListener(onEditroListener);
        confirmBtn = view.findViewById(R.id.bt_confirm);

        // A tap on the dialog's container commits the edits, the same as the confirm button.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFinish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputFinish();
            }
        });
        // setFilters replaces the whole filter array, so any filters set in the layout no longer
        // apply to these fields.
        leftFPsiEt.setFilters(new InputFilter[]{new InputFilterMinMax(minPsi, maxPsi)});
        leftAPsiEt.setFilters(new InputFilter[]{new InputFilterMinMax(minPsi, maxPsi)});
        rightFPsiEt.setFilters(new InputFilter[]{new InputFilterMinMax(minPsi, maxPsi)});
        rightAPsiEt.setFilters(new InputFilter[]{new InputFilterMinMax(minPsi, maxPsi)});

    }

    @Override
    protected void doBusiness(Context mContext) {
        titleTv.setText(getString(R.string.gear_calibration_title) + " ");
        confirmBtn.setText(getString(R.string.confirm_calibration));
        String startUp = "OFF";
        String stall = "OFF";
        // For example, ON with gear 3 shows "ON 3", and ON with gear 0 shows just "ON". A state
        // that matches neither constant keeps the default "OFF".
        if (startUpState == Constants.START_UP_ON) {
            startUp = "ON";
            if (startUpGear != 0) {
                startUp += " " + startUpGear;
            }
        } else if (startUpState == Constants.START_UP_OFF) {
            startUp = "OFF";
        }
        if (shutLowOnState == Constants.STALL_ON) {
            stall = "ON";
        } else if (shutLowOnState == Constants.STALL_OFF) {
            stall = "OFF";
        }
        // The grey colour is chosen by comparing the final text with "OFF", not by the state
        // constant.
        startUpTv.setTextColor(ContextCompat.getColor(getContext(), startUp.equals("OFF") ? R.color.color10 : R.color.colorWhite));
        stallTv.setTextColor(ContextCompat.getColor(getContext(), stall.equals("OFF") ? R.color.color10 : R.color.colorWhite));
        startUpTv.setText(startUp);
        stallTv.setText(stall);
        totalPsiTv.setText(String.valueOf(totalPsi));
        if (gearBean != null) {
            // setText also passes through the field's filters, so an unclamped value such as 200
            // would be rejected and leave the field empty. getPsi shows 180 instead. The bean
            // keeps 200 until a confirm writes 180 back.
            leftFPsiEt.setText(String.valueOf(getPsi(gearBean.getLeftFPsi())));
            leftAPsiEt.setText(String.valueOf(getPsi(gearBean.getLeftAPsi())));
            rightFPsiEt.setText(String.valueOf(getPsi(gearBean.getRightFPsi())));
            rightAPsiEt.setText(String.valueOf(getPsi(gearBean.getRightAPsi())));
            // GEAR_TYPE_NONE is shown as "-", and any other type as its number.
            if (gearBean.getGearType() == Constants.GEAR_TYPE_NONE) {
                curGearTv.setText("-");
            } else {
                curGearTv.setText(String.valueOf(gearBean.getGearType()));

            }
        }
        // Only BLE_CONNECT_SUCCESS shows the icons. INVISIBLE keeps their layout space, so the
        // row does not shift.
        if (bleState == Constants.BLE_CONNECT_SUCCESS) {
            bleStateIv.setVisibility(View.VISIBLE);
            bleIconIv.setVisibility(View.VISIBLE);
        } else {
            bleStateIv.setVisibility(View.INVISIBLE);
            bleIconIv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Clamps a value into minPsi..maxPsi: -5 becomes 0, 200 becomes 180, and 35 stays 35.
     */
    private int getPsi(int value) {
        if (value > maxPsi) {
            return maxPsi;
        } else if (value < minPsi) {
            return minPsi;
        } else {
            return value;
        }
    }

    /**
     * Precondition: gearBean is set. While any field is empty nothing is written or confirmed, so
     * the dialog stays open with the edits. The caller's bean is changed in place.
     */
    private void inputFinish() {
        for (EditText editText : new EditText[]{leftFPsiEt, leftAPsiEt, rightFPsiEt, rightAPsiEt}) {
            if (editText.getText().toString().trim().isEmpty()) {
                return;
            }
        }

        // The filters only allow text that parses as an integer in range, so once the empty check
        // has passed, parseInt gets strings such as "35".
        gearBean.setLeftFPsi(Integer.parseInt(leftFPsiEt.getText().toString().trim()));
        gearBean.setLeftAPsi(Integer.parseInt(leftAPsiEt.getText().toString().trim()));
        gearBean.setRightFPsi(Integer.parseInt(rightFPsiEt.getText().toString().trim()));
        gearBean.setRightAPsi(Integer.parseInt(rightAPsiEt.getText().toString().trim()));
        // The callback gets the same bean object that setGearBean stored, now holding the new
        // values.
        if (getDialgCallback() != null)
            getDialgCallback().onConfirm(gearBean);
    }

    private TextView.OnEditorActionListener onEditroListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the Done action commits, after the keyboard is hidden. Returning true consumes
            // the action; any other action returns false and is left to the default handling.
            if (i == EditorInfo.IME_ACTION_DONE) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) textView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                }
                inputFinish();
                return true;
            }
            return false;
        }
    };


    /**
     * None of these values except gearBean go into the arguments, so after a rebuild they are back
     * to 0.
     */
    public GearSettingDialog setStartUpState(int startUpState) {
        this.startUpState = startUpState;
        return this;
    }

    public GearSettingDialog setStartUpGear(int startUpGear) {
        this.startUpGear = startUpGear;
        return this;
    }

    public GearSettingDialog setShutLowOnState(int shutLowOnState) {
        this.shutLowOnState = shutLowOnState;
        return this;
    }

    public GearSettingDialog setTotalPsi(int totalPsi) {
        this.totalPsi = totalPsi;
        return this;
    }

    /**
     * setArguments replaces any bundle set earlier, so this is the only argument this dialog
     * carries.
     */
    public GearSettingDialog setGearBean(GearBean gearBean) {
        this.gearBean = gearBean;
        // 系统重建dialog时从arguments中取回
        Bundle bundle = new Bundle();
        bundle.putSerializable("gearBean", gearBean);
        setArguments(bundle);
        return this;
    }

    public GearSettingDialog setGearType(int gearType) {
        this.gearType = gearType;
        return this;
    }

    public GearSettingDialog setBleState(int bleState) {
        this.bleState = bleState;
        return this;
    }

    /**
     * Accepts an edit only if the text it would produce parses as an integer between min and max.
     */
    class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                //此处 dest 是原输入框内容，需要将原输入框内容移除 [dstart,dend] 选中区内容，然后新增用户输入的内容 source
                String destStr = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                // Inserts the typed text where the replaced range began. For example, dest "18"
                // with the cursor at the end and source "5" gives "185".
                destStr = destStr.substring(0, dstart) + source.toString() + destStr.substring(dstart, destStr.length());
                int input = Integer.parseInt(destStr);
                // All-zero strings longer than three characters, such as "0000", are refused even
                // though their value 0 is in range.
                if (destStr.length() > 3 && input == 0) {
                    return "";
                }
                if (isInRange(min, max, input)) {
                    // null keeps the edit unchanged. For example, "18" plus "0" gives "180", which
                    // is in range and accepted.
                    return null;
                }

            } catch (NumberFormatException nfe) {

            }
            // An empty result refuses the inserted text. For example, "185" is out of range and
            // the "5" is dropped. A deletion that empties the field fails to parse, but because it
            // inserts nothing, returning "" still lets the deletion happen.
            return "";
        }

        private boolean isInRange(int min, int max, int input) {
            // Bounds are accepted in either order: (180, 0) behaves like (0, 180), inclusive at
            // both ends.
            return max > min ? input >= min && input <= max : input >= max && input <= min;
        }
    }
}
