/*
 * Drives a Bluetooth Low Energy control screen: it scans for the device whose name equals
 * Constants.BLE_NAME, connects, records its readable, writable and notifying characteristics,
 * enables notifications and, once they succeed, sends a timed series of startup instructions.
 * Notification bytes come back as int buffers and are routed by their first byte: 0x85 carries a
 * gear preset or the password, 0x84 the settings and 0x06 the live values. These update shared
 * state (password, curSettingBuffer, currentGear, gearDatas, totalPsi) and then redraw the screen
 * through setUiData. Presses on six wheel buttons change the shown values and write adjustment
 * commands, and the menu opens dialogs whose choices rewrite curSettingBuffer and send it back.
 * doBusiness sets up EventBus and the Bluetooth status callback before any permission request or
 * scan, and onDestroy undoes all of it.
 */
package com.lanrolix.carble.fragment;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;
import cn.com.heaton.blelibrary.ble.queue.RequestTask;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;
import cn.com.heaton.blelibrary.ble.utils.ThreadUtils;
import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.hjq.toast.ToastUtils;
import com.lanrolix.carble.Bean.EventBean;
import com.lanrolix.carble.Bean.GearBean;
import com.lanrolix.carble.Bean.MenuBean;
import com.lanrolix.carble.Bean.MyBleDevice;
import com.lanrolix.carble.R;
import com.lanrolix.carble.activity.MainActivity;
import com.lanrolix.carble.base.BaseFragment;
import com.lanrolix.carble.callback.DialogActionCallback;
import com.lanrolix.carble.constants.Constants;
import com.lanrolix.carble.constants.EventConstants;
import com.lanrolix.carble.constants.Instruction;
import com.lanrolix.carble.dialog.GearListDialog;
import com.lanrolix.carble.dialog.GearSettingDialog;
import com.lanrolix.carble.dialog.LoginDialog;
import com.lanrolix.carble.dialog.LowOnSettingDialog;
import com.lanrolix.carble.dialog.MenuDialog;
import com.lanrolix.carble.dialog.NormalDialog;
import com.lanrolix.carble.dialog.SetPasswordDialog;
import com.lanrolix.carble.utils.ByteUtil;
import com.lanrolix.carble.utils.HashMapUtils;
import com.lanrolix.carble.utils.SPUtils;
import com.lanrolix.carble.utils.VibrateUtils;
import com.lanrolix.carble.widget.ButtonControlView;
import com.lanrolix.carble.widget.ButtonMenuView;
import com.lanrolix.carble.widget.ControlView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeFragment extends BaseFragment {

    /**
     * Library singleton typed for MyBleDevice; every scan, connect, read, write and notify in this
     * fragment goes through it, so its callbacks hand back MyBleDevice objects.
     */
    Ble<MyBleDevice> ble = Ble.getInstance();
    TextView connectStateTv;
    ImageView bleStateIv,bleIconIv;
    TextView totalPsiTv;
    ControlView keysControlView;
    ButtonMenuView menuBtn;
    ButtonControlView frontBtn, afterBtn, leftFBtn, leftABtn, rightFBtn, rightABtn;

    TextView leftFPsiTv, leftAPsiTv,rightFPsiTv, rightAPsiTv;

    ImageView leftFFlagIv, leftAFlagIv,rightFFlagIv,rightAFlagIv;
    ImageView leftFWheelIv,leftAWheelIv,rightFWheelIv,rightAWheelIv;
    TextView curGearTv, startUpTv, stallTv;
    /**
     * Changed only through setBleState; it decides whether the control area accepts touches,
     * whether a double-click unlocks, whether the reset-password event opens a dialog and whether
     * tapping the status text rescans.
     */
    int bleState;
    /**
     * startUpState and shutLowOnState stay -1 until the first 0x84 settings packet. setUiData
     * falls back to its "OFF" label for any value that matches neither constant.
     */
    int totalPsi, startUpState = -1, shutLowOnState = -1;
    /**
     * The upper bits of settings byte 1 (byte1 >> 1). Zero shows as a bare "ON".
     */
    int startUpGear;
    /**
     * The last 0x84 packet, stored whole with its trailing checksum, so its length is always above
     * four. The setting senders take curBuffers = curSettingBuffer without copying, so their
     * in-place edits stay in this field until the next 0x84 packet replaces it.
     */
    int[] curSettingBuffer;
    /**
     * Read by sendQuickGearIn. Only 1 to 5 map to an instruction. The value is not reset after
     * sending, so a later press that sets nothing resends the previous type.
     */
    int quickGearType = 0; //0，全部为0，不可发送  -- 1，前胎抬(工况设置)；2,前胎降(工况设置);3，中轮；4后胎抬；5后胎降；
    /**
     * In quick-gear mode the wheel buttons and the menu click pick a quick gear instead of
     * changing values.
     */
    int operatingState = Constants.OPERATING_STATE_NONE;//普通操作，OPERATING_STATE_QUICK_GEAR为快捷挡位操作
    /**
     * Four-digit string. It is filled from a 0x85/06 reply, from SPUtils in showLoginDialog, or at
     * once by sendSetPasswordIn.
     */
    String password;
    /**
     * Rebuilt from each 0x06 packet. It is null until the first one, so setUiData leaves the wheel
     * values and gear label alone before then.
     */
    GearBean currentGear;
    private final int VIBRATE_TIME = 80; //震动时间

    /**
     * Delay in milliseconds before lockInterface(true) shows the locked toast.
     */
    private final int LOCK_UI_TIME = 10000; //锁定界面的时间
    private final int LOCK_WHAT = 1;
    private final int UNLOCK_WHAT = 2;

    /**
     * Five presets with types 1 to 5, enabled and at zero, created in initData. 0x85 gear replies
     * overwrite their pressures, and both GearListDialog instances are built from this same list.
     */
    List<GearBean> gearDatas = new ArrayList<>();

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment. Its messages only show the lock and unlock toasts, but its postDelayed queue also
     * spaces out the BLE writes, and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCK_WHAT:
                    ToastUtils.show("界面已锁定");
                    break;
                case UNLOCK_WHAT:
                    ToastUtils.show("界面已解锁");
                    break;
            }
        }
    };

    @Override
    public void initData(Bundle bundle) {

        // Seeds the preset list in type order 1 to 5. The 0x85 gear branch finds an entry by
        // getGearType, so a type missing here means that reply is dropped.
        gearDatas.add(new GearBean(1, "1", true, 0, 0, 0, 0));
        gearDatas.add(new GearBean(2, "2", true, 0, 0, 0, 0));
        gearDatas.add(new GearBean(3, "3", true, 0, 0, 0, 0));
        gearDatas.add(new GearBean(4, "4", true, 0, 0, 0, 0));
        gearDatas.add(new GearBean(5, "5", true, 0, 0, 0, 0));

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        // Every view is looked up before initListenes runs, because that method dereferences these
        // fields at once.
        connectStateTv = findViewById(R.id.tv_connect_text);
        bleStateIv = findViewById(R.id.iv_state);
        bleIconIv = findViewById(R.id.iv_ble);
        totalPsiTv = findViewById(R.id.tv_total_psi);

        keysControlView = findViewById(R.id.rl_control_layout);

        menuBtn = findViewById(R.id.bt_menu);
        frontBtn = findViewById(R.id.bt_front_wheel);
        afterBtn = findViewById(R.id.bt_after_wheel);
        leftFBtn = findViewById(R.id.bt_left_front_wheel);
        leftABtn = findViewById(R.id.bt_left_after_wheel);
        rightFBtn = findViewById(R.id.bt_right_front_wheel);
        rightABtn = findViewById(R.id.bt_right_after_wheel);

        leftFPsiTv = findViewById(R.id.tv_left_front_psi);
        leftAPsiTv = findViewById(R.id.tv_left_after_psi);
        rightFPsiTv = findViewById(R.id.tv_right_front_psi);
        rightAPsiTv = findViewById(R.id.tv_right_after_psi);

        leftFFlagIv = findViewById(R.id.iv_left_front_hig);
        leftAFlagIv = findViewById(R.id.iv_left_after_hig);
        rightFFlagIv = findViewById(R.id.iv_right_front_hig);
        rightAFlagIv = findViewById(R.id.iv_right_after_hig);

        leftFWheelIv = findViewById(R.id.iv_left_f_wheel);
        leftAWheelIv = findViewById(R.id.iv_left_a_wheel);
        rightFWheelIv = findViewById(R.id.iv_right_f_wheel);
        rightAWheelIv = findViewById(R.id.iv_right_a_wheel);
        curGearTv = findViewById(R.id.tv_gear);
        startUpTv = findViewById(R.id.tv_start_value);
        stallTv = findViewById(R.id.tv_end_value);

        // controlPressListener is a field initializer, so it already exists when the buttons
        // receive it here.
        initListenes();
    }

    private void initListenes() {
        // All six buttons share one listener, and onControlViewClick and onControlViewClickState
        // tell them apart by view id.
        frontBtn.setControlPressListener(controlPressListener);
        afterBtn.setControlPressListener(controlPressListener);
        leftFBtn.setControlPressListener(controlPressListener);
        leftABtn.setControlPressListener(controlPressListener);
        rightFBtn.setControlPressListener(controlPressListener);
        rightABtn.setControlPressListener(controlPressListener);

        connectStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap retries only after a scan failure, a connect failure or a disconnect.
                // While scanning, connecting or connected it does nothing.
                if (bleState == Constants.BLE_SCAN_FAIL
                        || bleState == Constants.BLE_CONNECT_FAIL
                        || bleState == Constants.BLE_CONNECT_NONE) {
                    startScan();
                }
            }
        });

        // While not connected the control area swallows touches and shows a prompt, so no button
        // can reach writeData without a device.
        keysControlView.setInterceptTouchEvent(new ControlView.ControlViewInterceptTouchEvent() {
            @Override
            public boolean isInterceptTouch() {
                return bleState != Constants.BLE_CONNECT_SUCCESS;
            }

            @Override
            public void interceptTouch() {
                ToastUtils.show(getString(R.string.prompt_ble_connect));
            }
        });

        menuBtn.setMenuTouchListener(new ButtonMenuView.ButtonMenuTouchListener() {
            @Override
            public void doLongPress() {

                // Long press is ignored in quick-gear mode; it only opens the settings menu in
                // normal mode.
                if (operatingState == Constants.OPERATING_STATE_QUICK_GEAR) {
                    return;
                }
                VibrateUtils.vSimple(getContext(), VIBRATE_TIME);
                showMenuDialog();
            }

            @Override
            public void doClick() {
                // In quick-gear mode the menu button shows "3" (set in showQuickGear), and a click
                // sends quick type 3 instead of toggling the mode.
                if (operatingState == Constants.OPERATING_STATE_QUICK_GEAR) {
                    quickGearType = 3;
                    sendQuickGearIn(quickGearType);
                    return;
                }
                // In normal mode a click switches into quick-gear mode and sends nothing.
                showQuickGear(true);
            }

            @Override
            public void doDoubleClick() {
                // A double-click works only while connected. It cancels a pending lock message and
                // shows the unlocked toast.
                if (bleState != Constants.BLE_CONNECT_SUCCESS) {
                    return;
                }
                lockInterface(false);
            }
        });
    }


    @Override
    public void doBusiness() {
        // Registered before any BLE setup so the reset-password event can be received; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // Starts with a red indicator. initBleStatus then asks for permission now if Bluetooth is
        // on, or waits for the status callback.
        setBleState(Constants.BLE_CONNECT_NONE);
        initBleStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // A reset-password event opens the set-password dialog only while connected. It opens 300
        // ms later and can be dismissed by touching outside it.
        if (bean.getType() == EventConstants.EVNET_TYPE_RESET_PWD) {
            if (bleState == Constants.BLE_CONNECT_SUCCESS){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSetPasswordDialog(true);
                    }
                },300);

            }
        }
    }


    /**
     * In quick-gear mode the front and rear buttons choose types 1/2 and 4/5 from the press
     * direction, and the four single-wheel buttons just leave the mode. In normal mode each button
     * is mapped to the value labels it changes.
     */
    private void onControlViewClick(View view, ButtonControlView.ControlClickType type) {

        if (operatingState == Constants.OPERATING_STATE_QUICK_GEAR) {
            switch (view.getId()) {
                case R.id.bt_front_wheel:
                    if (type == ButtonControlView.ControlClickType.PRESS_UP) {
                        quickGearType = 1;
                    } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {
                        quickGearType = 2;
                    }
                    // A click type that is neither PRESS_UP nor PRESS_DOWN leaves quickGearType as
                    // it was. It then resends the previous type, or nothing if it is still 0.
                    sendQuickGearIn(quickGearType);
                    break;
                case R.id.bt_after_wheel:
                    if (type == ButtonControlView.ControlClickType.PRESS_UP) {
                        quickGearType = 4;
                    } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {
                        quickGearType = 5;
                    }
                    sendQuickGearIn(quickGearType);
                    break;
                case R.id.bt_left_front_wheel:
                case R.id.bt_left_after_wheel:
                case R.id.bt_right_front_wheel:
                case R.id.bt_right_after_wheel:
                    // A single-wheel button leaves quick-gear mode without sending any command.
                    showQuickGear(false);
                    break;
            }
            return;
        }

        switch (view.getId()) {
            case R.id.bt_front_wheel:
                // The front and rear buttons change both sides of their axle together. For
                // example, front up raises leftFPsiTv and rightFPsiTv by one each and sends one
                // command.
                changePsiValue(view, type, leftFPsiTv, rightFPsiTv);
                break;
            case R.id.bt_after_wheel:
                changePsiValue(view, type, leftAPsiTv, rightAPsiTv);
                break;
            case R.id.bt_left_front_wheel:
                changePsiValue(view, type, leftFPsiTv);
                break;
            case R.id.bt_left_after_wheel:
                changePsiValue(view, type, leftAPsiTv);
                break;
            case R.id.bt_right_front_wheel:
                changePsiValue(view, type, rightFPsiTv);
                break;
            case R.id.bt_right_after_wheel:
                changePsiValue(view, type, rightAPsiTv);
                break;
        }
    }


    /**
     * Shows a wheel's flag and wheel images while it is touched and hides them for any other
     * state. In quick-gear mode the images are left alone.
     */
    private void onControlViewClickState(View view, ButtonControlView.ControlClickType type, ButtonControlView.ControlClickState state) {
        if (operatingState == Constants.OPERATING_STATE_QUICK_GEAR) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_front_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    leftFFlagIv.setVisibility(View.VISIBLE);
                    leftFWheelIv.setVisibility(View.VISIBLE);
                    rightFFlagIv.setVisibility(View.VISIBLE);
                    rightFWheelIv.setVisibility(View.VISIBLE);
                } else {
                    leftFFlagIv.setVisibility(View.INVISIBLE);
                    leftFWheelIv.setVisibility(View.INVISIBLE);
                    rightFFlagIv.setVisibility(View.INVISIBLE);
                    rightFWheelIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bt_after_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    leftAFlagIv.setVisibility(View.VISIBLE);
                    leftAWheelIv.setVisibility(View.VISIBLE);
                    rightAFlagIv.setVisibility(View.VISIBLE);
                    rightAWheelIv.setVisibility(View.VISIBLE);
                } else {
                    leftAFlagIv.setVisibility(View.INVISIBLE);
                    leftAWheelIv.setVisibility(View.INVISIBLE);
                    rightAFlagIv.setVisibility(View.INVISIBLE);
                    rightAWheelIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bt_left_front_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    leftFFlagIv.setVisibility(View.VISIBLE);
                    leftFWheelIv.setVisibility(View.VISIBLE);
                } else {
                    leftFFlagIv.setVisibility(View.INVISIBLE);
                    leftFWheelIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bt_left_after_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    leftAFlagIv.setVisibility(View.VISIBLE);
                    leftAWheelIv.setVisibility(View.VISIBLE);
                } else {
                    leftAFlagIv.setVisibility(View.INVISIBLE);
                    leftAWheelIv.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.bt_right_front_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    rightFFlagIv.setVisibility(View.VISIBLE);
                    rightFWheelIv.setVisibility(View.VISIBLE);
                } else {
                    rightFFlagIv.setVisibility(View.INVISIBLE);
                    rightFWheelIv.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bt_right_after_wheel:
                if (state == ButtonControlView.ControlClickState.TOUCH_IN) {
                    rightAFlagIv.setVisibility(View.VISIBLE);
                    rightAWheelIv.setVisibility(View.VISIBLE);
                } else {
                    rightAFlagIv.setVisibility(View.INVISIBLE);
                    rightAWheelIv.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Clears any pending lock message first so only one can be queued. true queues the locked
     * toast for LOCK_UI_TIME (10 s), and false shows the unlocked toast at once.
     */
    private void lockInterface(boolean isLock) {
        if (handler.hasMessages(LOCK_WHAT)) {
            handler.removeMessages(LOCK_WHAT);
        }
        if (isLock) {
            handler.sendEmptyMessageDelayed(LOCK_WHAT, LOCK_UI_TIME);
        } else {
            handler.sendEmptyMessage(UNLOCK_WHAT);
        }
    }

    /**
     * Switches operatingState and the button looks together, so mode and visuals cannot disagree.
     */
    private void showQuickGear(boolean isShow) {
        if (isShow) {
            operatingState = Constants.OPERATING_STATE_QUICK_GEAR;
            frontBtn.setOnlyText();
            afterBtn.setOnlyText();
            menuBtn.setText("3");
            menuBtn.setBackgroundResource(R.mipmap.img_gear_bg);
        } else {
            operatingState = Constants.OPERATING_STATE_NONE;
            frontBtn.setOnlyImage();
            afterBtn.setOnlyImage();
            menuBtn.setText("");
            menuBtn.setBackgroundResource(R.mipmap.icon_button_menu_1);
        }
    }

    /**
     * Returns early when the fragment has no context, which leaves bleState at its old value. Only
     * BLE_CONNECT_SUCCESS turns the indicator green; every other state is red.
     */
    private void setBleState(int state) {
        if (getContext()==null){
            return;
        }
        bleState = state;
        if (bleState == Constants.BLE_CONNECT_SUCCESS) {
            bleStateIv.setColorFilter(Color.GREEN);
        } else {
            bleStateIv.setColorFilter(Color.RED);
        }
    }

    /**
     * Works in two passes. The first rejects the whole change if any label is already at a limit:
     * up needs every value below 200, and down needs every value above 0. For example, front-up
     * with left 200 and right 150 changes neither label and sends nothing. Each label must hold an
     * integer, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void changePsiValue(View view, ButtonControlView.ControlClickType type, TextView... textViews) {
        if (textViews.length == 0) {
            return;
        }
        boolean isCanSend = true;
        for (TextView tv : textViews) {
            String curValue = tv.getText().toString().trim();
            int curValueInt = Integer.parseInt(curValue);
            if (type == ButtonControlView.ControlClickType.PRESS_UP) {
                if (curValueInt >= 200) {
                    isCanSend = false;
                    break;
                }
            } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {
                if (curValueInt <= 0) {
                    isCanSend = false;
                    break;
                }
            }
        }

        if (!isCanSend) {
            Log.i("增加/减小气囊值", "达到设定的限制了[0，50]");
            return;
        }
        //动画和修改值
        for (TextView tv : textViews) {
            String curValue = tv.getText().toString().trim();
            int curValueInt = Integer.parseInt(curValue);
            switch (type) {
                case PRESS_UP:
                    curValueInt++;
                    break;
                case PRESS_DOWN:
                    curValueInt--;
                    break;
                default:
                    break;
            }
            // The animation is reloaded for each label, and clearAnimation runs before start so a
            // quick repeat press restarts the scale effect instead of stacking it.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.text_scale);
            animation.reset();
            tv.clearAnimation();
            tv.startAnimation(animation);
            tv.setText(String.valueOf(curValueInt));
        }
        // One command is sent after all labels are updated, whether one or two labels changed.
        sendPsiValueIn(view, type);
    }

    /**
     * Builds the start-up and stall labels from the decoded settings. For example, startUpState
     * START_UP_ON with startUpGear 3 gives "ON 3". "OFF" is drawn in color10 and anything else in
     * white. totalPsi is always redrawn, but the wheel values and gear label wait for currentGear.
     */
    private void setUiData() {

        // startUpState 0 启动打开 1 启动关闭
        // startUpGear 启动挡位
        // shutLowOnState 熄火低趴 0 开启 1 关闭
        String startUpStrs = "OFF";
        String stallStrs = "OFF";
        if (startUpState == Constants.START_UP_ON) {
            startUpStrs = "ON";
            if (startUpGear != 0) {
                startUpStrs = "ON " + startUpGear;
            }
        } else if (startUpState == Constants.START_UP_OFF) {
            startUpStrs = "OFF";
        }

        if (shutLowOnState == Constants.STALL_ON) {
            stallStrs = "ON";
        } else if (shutLowOnState == Constants.STALL_OFF) {
            stallStrs = "OFF";
        }


        startUpTv.setTextColor(ContextCompat.getColor(getContext(), startUpStrs.equals("OFF") ? R.color.color10 : R.color.colorWhite));
        stallTv.setTextColor(ContextCompat.getColor(getContext(), !stallStrs.equals("OFF") ? R.color.colorWhite : R.color.color10));
        startUpTv.setText(startUpStrs);
        stallTv.setText(stallStrs);

        totalPsiTv.setText(String.valueOf(totalPsi));
        if (currentGear != null) {
            leftFPsiTv.setText(String.valueOf(currentGear.getLeftFPsi()));
            leftAPsiTv.setText(String.valueOf(currentGear.getLeftAPsi()));
            rightFPsiTv.setText(String.valueOf(currentGear.getRightFPsi()));
            rightAPsiTv.setText(String.valueOf(currentGear.getRightAPsi()));

            // GEAR_TYPE_NONE shows "-" in place of a gear name.
            if (currentGear.getGearType() == Constants.GEAR_TYPE_NONE) {
                curGearTv.setText("-");
            } else {
                curGearTv.setText(currentGear.getGearName());
            }

        }


    }

    /**
     * 显示设置密码的dialog
     */
    private void showSetPasswordDialog(boolean isOut) {

        // The tag check keeps a second set-password dialog from stacking on one already in the
        // child fragment manager.
        if (isShow("pwdDialog")) return;

        SetPasswordDialog dialog = new SetPasswordDialog();
        // isOut decides both whether an outside touch cancels the dialog and whether onCancel
        // dismisses it. With false the dialog stays until a confirm.
        dialog.setClickOutCancel(isOut);
        dialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                // A String result is the new password. It is sent, and 500 ms later the dialog is
                // dismissed and the login dialog opened. Any other result closes it and goes
                // straight to login.
                if (object instanceof String) {
                    String pwd = (String) object;
                    //设置密码
                    sendSetPasswordIn(pwd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            showLoginDialog(true);
                        }
                    }, 500);
                } else {
                    //关闭
                    dialog.dismiss();
                    showLoginDialog(true);
                }
            }

            @Override
            public void onCancel() {
                if (isOut) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "pwdDialog");
    }

    /**
     * 展示登录的dialog
     */
    private void showLoginDialog(boolean isShow) {
        // Takes the password from the field, or else from SPUtils. With neither it does nothing at
        // all. isShow false logs in silently with the stored password, and true opens the dialog.
        if (password ==null || password.isEmpty()){
            password = SPUtils.getLoginPwd();
        }
        if (password ==null || password.isEmpty()){
            return;
        }
        if (!isShow) {
            sendLoginIn(password);
            return;
        }
        if (isShow("loginDialog")) return;
        LoginDialog dialog = new LoginDialog();
        dialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                if (object instanceof String) {
                    String pwd = (String) object;
                    // The typed entry is checked against the known password locally, and a wrong
                    // entry only shows a toast. The device receives the login only after this
                    // check passes.
                    if (!TextUtils.equals(password, pwd)) {
                        ToastUtils.show(getString(R.string.password_error));
                        return;
                    }
                    sendLoginIn(pwd);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // A non-String result switches to the set-password dialog with outside-cancel
                    // turned off.
                    showSetPasswordDialog(false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getChildFragmentManager(), "loginDialog");
    }

    /**
     * 展示菜单dialog
     */
    private void showMenuDialog() {
        // Dismisses the menu, then routes by item type. SETTING_TYPE_OTHER moves MainActivity to
        // page 1, and only when the host is a MainActivity.
        MenuDialog dialog = new MenuDialog();
        dialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                dialog.dismiss();
                // Assumes the callback hands back a MenuBean; any other object throws
                // ClassCastException.
                MenuBean menuBean = (MenuBean) object;
                switch (menuBean.getItemType()) {
                    case Constants.SETTING_TYPE_GEAR:
                        //档位设置
                        showGearListDialog();
                        break;
                    case Constants.SETTING_TYPE_FIRE:
                        //点火设置
                        showFireSettingDialog();
                        break;
                    case Constants.SETTING_TYPE_LOW:
                        //低趴设置
                        showLowOnSettingDialog();
                        break;
                    case Constants.SETTING_TYPE_OTHER:
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).slideToIndex(1);
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getChildFragmentManager());
    }

    private void showGearListDialog() {
        // Choosing a gear opens a confirm prompt while this list stays open. Confirm on an enabled
        // gear opens its settings, confirm on a disabled gear sends the enable switch, and cancel
        // sends the disable switch.
        GearListDialog dialog = new GearListDialog(gearDatas)
                .setTitle(getString(R.string.setting_gear_title));
        dialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                GearBean gearBean = (GearBean) object;

                NormalDialog tipDialog = new NormalDialog()
                        .setTitle(getString(R.string.gear_calibration_title))
                        .setContent(getString(R.string.gear_few, gearBean.getGearType()))
                        .setCancel(getString(R.string.btn_close_title))
                        .setConfirm(getString(R.string.btn_open_title));
                tipDialog.setDialgCallback(new DialogActionCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        tipDialog.dismiss();
                        //是否启用
                        if (gearBean.isEnable()) {
                            showGearSettingDialog(gearBean);
                        } else {
                            sendGearSwitchIn(gearBean,true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                        sendGearSwitchIn(gearBean,false);
                    }
                });
                tipDialog.show(getChildFragmentManager());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // sendGearCalibrationIn looks the list up by this tag so it can call update on it.
        dialog.show(getChildFragmentManager(), "gearListDialog");
    }

    /**
     * The dialog gets the state values current at opening time. Confirming asks a second time
     * before sendGearCalibrationIn writes the calibration.
     */
    private void showGearSettingDialog(GearBean gearBean) {
        GearSettingDialog gearSettingDialog = new GearSettingDialog()
                .setBleState(bleState)
                .setGearType(currentGear!=null?currentGear.getGearType():Constants.GEAR_TYPE_NONE)
                .setStartUpGear(startUpGear)
                .setStartUpState(startUpState)
                .setShutLowOnState(shutLowOnState)
                .setTotalPsi(totalPsi)
                .setGearBean(gearBean);
        gearSettingDialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                GearBean bean = (GearBean) object;
                Log.i("标定档位",bean.toString());
                gearSettingDialog.dismiss();
                NormalDialog tipDialog = new NormalDialog()
                        .setTitle(getString(R.string.gear_calibration_title))
                        .setContent(getString(R.string.gear_calibration))
                        .setCancel(getString(R.string.btn_cancel_title))
                        .setConfirm(getString(R.string.btn_confirm_title));
                tipDialog.setDialgCallback(new DialogActionCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        tipDialog.dismiss();
                        //标定档位
                        sendGearCalibrationIn(bean);
                    }

                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show(getChildFragmentManager());
            }

            @Override
            public void onCancel() {
                gearSettingDialog.dismiss();
            }
        });
        gearSettingDialog.show(getChildFragmentManager());
    }

    /**
     * 低趴设置
     */
    private void showLowOnSettingDialog() {
        // A flag of 1 means low mode: confirm sends the low-on command and cancel sends nothing. A
        // flag of 2 means stall-low: confirm turns it on and cancel turns it off through
        // sendShutLowOnIn.
        LowOnSettingDialog lowOnSettingDialog = new LowOnSettingDialog();
        lowOnSettingDialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                // The callback object is unboxed to int, so it must be an Integer.
                int flag = (int) object;
                lowOnSettingDialog.dismiss();
                NormalDialog tipDialog = new NormalDialog()
                        .setTitle(getString(R.string.setting_low_title))
                        .setContent(flag == 1 ? getString(R.string.lown_on) : getString(R.string.down_lown_on))
                        .setCancel(getString(R.string.btn_close_title))
                        .setConfirm(getString(R.string.btn_open_title));
                tipDialog.setDialgCallback(new DialogActionCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        tipDialog.dismiss();
                        //1 低趴，2 熄火低趴
                        if (flag == 1) {
                            sendLowOnIn(true);
                        } else if (flag == 2) {
                            sendShutLowOnIn(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                        if (flag == 2) {
                            sendShutLowOnIn(false);
                        }
                    }
                });
                tipDialog.show(getChildFragmentManager());
            }

            @Override
            public void onCancel() {

            }
        });
        lowOnSettingDialog.show(getChildFragmentManager());
    }

    /**
     * 点火设置
     */
    private void showFireSettingDialog() {
        // Picks a gear for the start-up setting. Confirm turns start-up on for that gear and
        // cancel turns it off, both through sendFireIn.
        GearListDialog dialog = new GearListDialog(gearDatas)
                .setTitle(getString(R.string.setting_fire_title));
        dialog.setDialgCallback(new DialogActionCallback() {
            @Override
            public void onConfirm(Object object) {
                GearBean gearBean = (GearBean) object;
                dialog.dismiss();
                NormalDialog tipDialog = new NormalDialog()
                        .setTitle(getString(R.string.setting_fire_title))
                        .setContent(getString(R.string.hire_gear_content, gearBean.getGearType()))
                        .setCancel(getString(R.string.btn_close_title))
                        .setConfirm(getString(R.string.btn_open_title));
                tipDialog.setDialgCallback(new DialogActionCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        tipDialog.dismiss();
                        //点火
                        sendFireIn(gearBean, true);
                    }

                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                        sendFireIn(gearBean, false);
                    }
                });
                tipDialog.show(getChildFragmentManager());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager());
    }


    /**
     * Asks for coarse and fine location. Granting continues to checkBlueStatus, and denial does
     * nothing, so no scan starts.
     */
    public void requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //开始检查蓝牙状态
                        checkBlueStatus();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .start();
    }

    /**
     * The status callback asks for permission again each time Bluetooth turns on and stops a
     * running scan when it turns off.
     */
    private void initBleStatus() {
        ble.setBleStatusCallback(new BleStatusCallback() {
            @Override
            public void onBluetoothStatusChanged(boolean isOn) {
                Log.i("蓝牙状态--", "蓝牙是否打开>>>>:" + isOn);
                if (isOn) {
                    requestPermission();
                } else {
                    if (ble.isScanning()) {
                        stopScan();
                    }
                }
            }
        });

        // If Bluetooth is already on, the callback will not fire for it, so the permission flow
        // starts here.
        if (ble.isBleEnable()) {
            requestPermission();
        }
    }

    /**
     * 主动读取数据
     */
    private void readData() {
        // Reads the readable entry that HashMapUtils.getTail returns from the read map. The result
        // is only logged and never parsed.
        MyBleDevice bleDevice = getConnectDevice();
        if (bleDevice == null) {
            Log.i("读取数据", "读取失败，为连接设备");
            return;
        }

        if (bleDevice.getReadUUIDMaps().isEmpty()) {
            Log.i("蓝牙读取", "读取数据失败（没有可读取的特征）");
            return;
        }

        Log.i("输出MyBleDevice信息",bleDevice.toString());
        //获取最后的读取uuids
        Map.Entry<UUID, UUID> last = HashMapUtils.getTail(bleDevice.getReadUUIDMaps());

        //读取数据
        ble.readByUuid(bleDevice, last.getKey(), last.getValue(), new BleReadCallback<MyBleDevice>() {
            @Override
            public void onReadSuccess(MyBleDevice bDevice, BluetoothGattCharacteristic characteristic) {
                super.onReadSuccess(bDevice, characteristic);
                Log.i("蓝牙读取数据", "成功");
                Log.i("蓝牙读取数据", Arrays.toString(characteristic.getValue()));
                Log.i("蓝牙读取数据", ByteUtils.bytes2HexStr(characteristic.getValue()));
                Log.i("蓝牙读取数据", ByteUtils.toString(characteristic.getValue(), "GBK"));
            }

            @Override
            public void onReadFailed(MyBleDevice device, int failedCode) {
                super.onReadFailed(device, failedCode);
                Log.i("蓝牙读取数据", "读取失败" + failedCode);
            }
        });
    }


    /**
     * 主动写入数据
     *
     * @param hexData 写入的指令（16进制）
     */
    private void writeData(String hexData, boolean isQuque) {
        // Returns without writing when no device is connected or its notify map is empty. The hex
        // string becomes bytes. Every caller in this fragment passes false, which writes directly
        // to the write-map entry that getTail returns. true would queue a task with 1000 ms
        // between commands.
        MyBleDevice bleDevice = getConnectDevice();
        if (bleDevice == null) {
            Log.i("指令写入", "写入失败");
            return;
        }
        if (bleDevice.getNotifyUUIDMaps().isEmpty()) {
            Log.i("蓝牙监听", "开启监听失败（没有可写入的特征）");
            return;
        }
        byte[] data = ByteUtils.hexStr2Bytes(hexData);

        if (isQuque) {
            RequestTask requestTask = new RequestTask.Builder()
                    .delay(1000) //队列，每个命令之间的延迟
                    .devices(bleDevice) //写入的设备
                    .data(data) //设置写入的数据
                    .build();
            ble.writeQueue(requestTask);
        } else {
            //获取最后的写入uuids
            Map.Entry<UUID, UUID> last = HashMapUtils.getTail(bleDevice.getWriteUUIDMaps());
            //写入数据
            ble.writeByUuid(bleDevice, data, last.getKey(), last.getValue(), new BleWriteCallback<MyBleDevice>() {
                @Override
                public void onWriteSuccess(MyBleDevice device, BluetoothGattCharacteristic characteristic) {
                    Log.i("蓝牙写入数据", "成功");
                    Log.i("蓝牙写入数据", Arrays.toString(characteristic.getValue()));
                    Log.i("蓝牙写入数据", ByteUtils.bytes2HexStr(characteristic.getValue()));
                    Log.i("蓝牙写入数据", ByteUtils.toString(characteristic.getValue(), "GBK"));
                }

                @Override
                public void onWriteFailed(MyBleDevice device, int failedCode) {
                    super.onWriteFailed(device, failedCode);
                    Log.i("蓝牙写入数据", "失败" + failedCode);
                }
            });
        }
    }

    /**
     * 蓝牙监听
     */
    private void enableNotify() {

        // Walks every notify entry with one shared notifyCallback. Thread.sleep blocks the calling
        // thread for 500 ms before each entry, so two entries take about 1 s. If the sleep is
        // interrupted, next() is skipped and that entry is tried again on the next pass.
        MyBleDevice bleDevice = getConnectDevice();

        //检验监听条件
        if (bleDevice == null) {
            Log.i("蓝牙监听", "开启监听失败（没有可监听设备）");
            return;
        }
        if (bleDevice.getNotifyUUIDMaps().isEmpty()) {
            Log.i("蓝牙监听", "开启监听失败（没有可写入的特征）");
            return;
        }
        Log.i("输出MyBleDevice信息",bleDevice.toString());

        //遍历所有通知特征，顺序监听
        Iterator<Map.Entry<UUID, UUID>> iterator = bleDevice.getNotifyUUIDMaps().entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                Thread.currentThread().sleep(500);
                Map.Entry<UUID, UUID> element = iterator.next();
                ble.enableNotifyByUuid(bleDevice, true, element.getKey(), element.getValue(), notifyCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts only when no scan is running, so repeated taps do not restart it.
     */
    private void startScan() {
        if (ble == null) {
            return;
        }
        Log.i("扫描", "开始");
        if (scanCallback != null && !ble.isScanning()) {
            ble.startScan(scanCallback);
            Log.i("扫描", "开始--");
        }
    }

    private void stopScan() {
        if (ble == null) {
            return;
        }
        ble.stopScan();
    }

    /**
     * 检查蓝牙状态
     */
    private void checkBlueStatus() {
        // An unsupported device only shows a toast and the check goes on. The GPS check and scan
        // follow only while Bluetooth is enabled.
        if (ble == null) {
            return;
        }

        if (!ble.isSupportBle(getContext())) {
            ToastUtils.show(getString(R.string.prompt_ble_no_support));
        }

        if (ble.isBleEnable()) {
            checkGpsStatus();
        }
    }

    /**
     * On Android 6.0 and later, scanning needs location services switched on. If they are off, the
     * dialog sends the user to system settings with request code 101, and this path starts no scan
     * itself.
     */
    private void checkGpsStatus() {
        Log.i("检查蓝牙状态", "蓝牙状态");
        //android --- 获取定位权限后 -- 执行扫描
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0及以上版本
            //检查gps状态
            if (!Utils.isGpsOpen(getContext())) {
                new AlertDialog.Builder(this.getContext())
                        .setTitle(getString(R.string.prompt_title))
                        .setMessage(getString(R.string.prompt_ble_gps))
                        .setPositiveButton(getString(R.string.btn_confirm_title), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //到手机setting
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 101);
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_cancel_title), null)
                        .create()
                        .show();
            } else {
                //开始扫描
                startScan();
            }
        } else {
            //开始扫描
            startScan();
        }
    }


    /**
     * Spaces the startup reads 500 ms apart: password read at 0, settings read at 500 ms, normal
     * read at 1000 ms, and gear reads from 1500 ms, one every 500 ms, the last at 3500 ms.
     */
    private void sendDefaultIn() {
        //发送指令

        sendReadPwdIn();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendReadSettingIn();

            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNormalIn();
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendReadGearIn(0, true);
            }
        }, 1500);
    }

    /**
     * 发送读取密码
     */
    private void sendReadPwdIn() {
        Log.i("写入指令", "读取密码");
        writeData(Instruction.BLE_I_READ_PASSWORD, false);
    }

    /**
     * 设置读取
     */
    private void sendReadSettingIn() {
        Log.i("写入指令", "读取设置");
        writeData(Instruction.BLE_I_READ_SETTING, false);
    }

    /**
     * 普通发送
     */
    private void sendNormalIn() {

        Log.i("写入指令", "发送常态");
        writeData(Instruction.BLE_I_NORMAL_PSI, false);
    }

    /**
     * 设置密码
     *
     * @param pwdString 四位数字密码
     */
    private void sendSetPasswordIn(String pwdString) {

        // Needs at least four digit characters. Each pair is parsed in decimal and sent as an int,
        // so "12" becomes the value twelve, not the byte 0x12.
        String pwdHead = pwdString.substring(0, 2);
        int pwdHeadInt = Integer.parseInt(pwdHead);
        String pwdBack = pwdString.substring(2, 4);
        int pwdBackInt = Integer.parseInt(pwdBack);

        // Checksum of every sent byte, the header 0x85 (133) and 0x06 included. For "1234":
        // 12+34+12+34+133+6 = 231.
        int sum = pwdHeadInt
                + pwdBackInt
                + pwdHeadInt
                + pwdBackInt
                + 0x85
                + 0x06;

        // Wraps to one byte. For "9999": 99*4+139 = 535, and 535 % 256 = 23.
        if (sum > 0xff) {
            sum = sum % 256;
        }

        String pwdHeadHex = ByteUtil.toHexString(pwdHeadInt);
        String pwdBackHex = ByteUtil.toHexString(pwdBackInt);
        String sumHex = ByteUtil.toHexString(sum);
        StringBuilder in = new StringBuilder();

        in.append("85");//固定
        in.append("06");//固定
        in.append(pwdHeadHex);//密码前面
        in.append(pwdBackHex);//密码后面
        in.append(pwdHeadHex);//密码前面
        in.append(pwdBackHex);//密码后面
        in.append(sumHex);//校验

        Log.i("写入指令【密码设置sum】", "" + sum);

        writeData(in.toString(), false);
        // Stored before any reply arrives, so the login dialog that follows compares against the
        // new value.
        password = pwdString;
    }

    /**
     * 登录密码
     *
     * @param pwdString 四位数字密码
     */
    private void sendLoginIn(String pwdString) {

        // Same two-digit split as sendSetPasswordIn, with the fixed bytes 0x12 and 0x34 in the
        // place of the repeated pair.
        String pwdHead = pwdString.substring(0, 2);
        int pwdHeadInt = Integer.parseInt(pwdHead);
        String pwdBack = pwdString.substring(2, 4);
        int pwdBackInt = Integer.parseInt(pwdBack);
        // For "1234": 12+18+52+34+133+6 = 255, which is not above 255 and so stays. For "5678":
        // 343 % 256 = 87.
        int sum = pwdHeadInt
                + 0x12
                + 0x34
                + pwdBackInt
                + 0x85
                + 0x06;
        if (sum > 255) {
            sum = sum % 256;
        }
        String pwdHeadHex = ByteUtil.toHexString(pwdHeadInt);
        String pwdBackHex = ByteUtil.toHexString(pwdBackInt);
        String sumHex = ByteUtil.toHexString(sum);

        StringBuilder in = new StringBuilder();
        in.append("85");//固定
        in.append("06");//固定
        in.append("12");//固定
        in.append("34");//固定
        in.append(pwdHeadHex);//密码前面
        in.append(pwdBackHex);//密码后面
        in.append(sumHex);//校验

        Log.i("写入指令【密码登录sum】", "" + sum);

        // The logged-in flag below is saved even when writeData returned early for lack of a
        // device.
        writeData(in.toString(), false);

        //保存登录状态
        SPUtils.saveLogin();

    }

    /**
     * 发送读取
     */
    private void sendReadGearIn(int gType, boolean isBatch) {
        // An ArrayMap keeps keys in hash order, and an Integer's hash is its value, so the batch
        // goes out as gears 1 to 5.
        Map<Integer, String> maps = new ArrayMap<>();
        //s1,s2,s3,s4,s5
        maps.put(1, Instruction.BLE_I_READ_GEAR_1);
        maps.put(2, Instruction.BLE_I_READ_GEAR_2);
        maps.put(3, Instruction.BLE_I_READ_GEAR_3);
        maps.put(4, Instruction.BLE_I_READ_GEAR_4);
        maps.put(5, Instruction.BLE_I_READ_GEAR_5);

        // Batch mode posts gear k at (k-1)*500 ms, that is 0, 500, ... 2000 ms. Single mode sends
        // gType now, and gType has an entry only from 1 to 5.
        if (isBatch) {

            int time = 0;
            for (Integer key : maps.keySet()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("写入指令【读取档位】", maps.get(key));
                        writeData(maps.get(key), false);
                    }
                }, time * 500);
                time++;
            }

        } else {
            Log.i("写入指令【读取档位】", maps.get(gType));
            writeData(maps.get(gType), false);
        }
    }


    /**
     * 增加/减小气囊值
     */
    private void sendPsiValueIn(View view, ButtonControlView.ControlClickType type) {
        // in stays empty when the click type is neither up nor down, and then nothing is written.
        String in = "";
        switch (view.getId()) {
            case R.id.bt_front_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加整体前胎
                    in = Instruction.BLE_I_FRONT_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小整体前胎
                    in = Instruction.BLE_I_FRONT_SUBTRACT_PSI;
                }
                break;
            case R.id.bt_after_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加整体后胎
                    in = Instruction.BLE_I_AFTER_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小整体后胎
                    in = Instruction.BLE_I_AFTER_SUBTRACT_PSI;
                }
                break;
            case R.id.bt_left_front_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加左前胎
                    in = Instruction.BLE_I_LEFT_FRONT_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小左前胎
                    in = Instruction.BLE_I_LEFT_FRONT_SUBTRACT_PSI;
                }
                break;
            case R.id.bt_left_after_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加左后胎
                    in = Instruction.BLE_I_LEFT_AFTER_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小左后胎
                    in = Instruction.BLE_I_LEFT_AFTER_SUBTRACT_PSI;
                }
                break;
            case R.id.bt_right_front_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加右前胎
                    in = Instruction.BLE_I_RIGHT_FRONT_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小右前胎
                    in = Instruction.BLE_I_RIGHT_FRONT_SUBTRACT_PSI;
                }
                break;
            case R.id.bt_right_after_wheel:
                if (type == ButtonControlView.ControlClickType.PRESS_UP) {//增加右后胎
                    in = Instruction.BLE_I_RIGHT_AFTER_ADD_PSI;
                } else if (type == ButtonControlView.ControlClickType.PRESS_DOWN) {//减小右后胎
                    in = Instruction.BLE_I_RIGHT_AFTER_SUBTRACT_PSI;
                }
                break;
        }

        if (!in.isEmpty()) {
            Log.i("写入指令【增加/减小气囊值】", in);
            writeData(in, false);
        }
    }


    /**
     * 快捷档位
     */
    private void sendQuickGearIn(int type) {
        // Type 0 or any value outside 1 to 5 sends nothing and stays in quick-gear mode.
        String in = "";
        switch (type) {
            case 1:
                in = Instruction.BLE_I_QUICK_GEAR_1;
                break;
            case 2:
                in = Instruction.BLE_I_QUICK_GEAR_2;
                break;
            case 3:
                in = Instruction.BLE_I_QUICK_GEAR_3;
                break;
            case 4:
                in = Instruction.BLE_I_QUICK_GEAR_4;
                break;
            case 5:
                in = Instruction.BLE_I_QUICK_GEAR_5;
                break;
        }

        if (!in.isEmpty()) {
            Log.i("写入指令【快捷档位】", in);
            writeData(in, false);

            // Reads back the gear with the same number 500 ms later, then leaves quick-gear mode
            // at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendReadGearIn(type, false);
                }
            }, 500);

            showQuickGear(false);
        }
    }

    /**
     * 档位开关
     */
    private void sendGearSwitchIn(GearBean gearBean,boolean isOpen) {
        // Byte 3 holds one flag per gear in six binary characters. Index 6 - gearType - 1 puts
        // gear 1 at index 4 and gear 5 at index 0, and index 5 is never changed. For example,
        // byte3 0 with gear 2 switched off sets index 3 to "1", giving "000100" = 4. "0" means on.
        if (curSettingBuffer !=null && curSettingBuffer.length>0){
            int[] curBuffers = curSettingBuffer;
            // Header 0x04 replaces the received 0x84 before the buffer is sent back.
            curBuffers[0] = 0x04;//第一位

            String byte3BitString = ByteUtil.addZeroForNum(Integer.toBinaryString(curBuffers[3]), 6);
            String[] bit3Elements = new String[6];
            for (int i = 0;i<byte3BitString.length();i++){
                bit3Elements[i] = String.format("%s",byte3BitString.charAt(i));
            }

            bit3Elements[bit3Elements.length - gearBean.getGearType()-1] = isOpen?"0":"1";

            String newByte3String = ByteUtil.splicingElement(bit3Elements,"");

            curBuffers[3] = Integer.parseInt(newByte3String,2);

            Log.i("写入指令【准备发送档位开关】","档位标定"+gearBean.getGearType()+"档，并且"+isOpen);
            Log.i("写入指令【准备发送档位开关】【byte3的6位二进制】",byte3BitString);
            Log.i("写入指令【准备发送档位开关】【byte3开关的二进制】",Arrays.toString(bit3Elements));
            Log.i("写入指令【准备发送档位开关】【NewBuffer】",Arrays.toString(curBuffers));
            sendSettingIn(curBuffers);
        }else{
            Log.i("写入指令[档位开关]失败", "curSettingBuffer为空");
        }
    }

    /**
     * 档位标定
     */
    private void sendGearCalibrationIn(GearBean gearBean) {

        // Checksum over the four pressures, 0x85 and the gear number. For example, gear 2 with 30,
        // 40, 40, 30 gives 140+133+2 = 275, wrapped to 19.
        int sum = gearBean.getLeftFPsi()
                + gearBean.getLeftAPsi()
                + gearBean.getRightAPsi()
                + gearBean.getRightFPsi()
                + 0x85
                + gearBean.getGearType();
        if (sum > 0xff) {
            sum = sum % 256;
        }

        String sumHex = ByteUtil.toHexString(sum);
        String gValHex = ByteUtil.toHexString(gearBean.getGearType());
        String leftF = ByteUtil.toHexString(gearBean.getLeftFPsi());
        String leftA = ByteUtil.toHexString(gearBean.getLeftAPsi());
        String rightF = ByteUtil.toHexString(gearBean.getRightFPsi());
        String rightA = ByteUtil.toHexString(gearBean.getRightAPsi());

        // Byte order is header, gear, left-front, left-rear, right-rear, right-front. The 0x85
        // reply branch reads the same positions back.
        StringBuilder in = new StringBuilder();
        in.append("85");//固定码
        in.append(gValHex);//档位数
        in.append(leftF);// 左前
        in.append(leftA);// 左后
        in.append(rightA);// 右后
        in.append(rightF);// 右前
        in.append(sumHex);

        Log.i("写入指令【准备发送档位标定】【指令16进制】", in.toString());
        Log.i("写入指令【档位标定实际数值】", gearBean.toString());

        // Refreshes the still-open gear list before the write. Its values catch up when the reply
        // to the read 500 ms later reaches gearDatas.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("gearListDialog");
        if (fragment instanceof GearListDialog){
            GearListDialog dialog = (GearListDialog) fragment;
            dialog.update();
        }

        writeData(in.toString(), false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendReadGearIn(gearBean.getGearType(), false);
            }
        }, 500);
    }

    /**
     * 发送低趴
     */
    private void sendLowOnIn(boolean isOn) {
        //02 13 13 28
        if (isOn) {
            // Only turning on sends anything; false does nothing.
            Log.i("写入指令【准备发送低趴】", Instruction.BLE_I_LOWON);
            writeData(Instruction.BLE_I_LOWON, false);
        }
    }

    /**
     * 熄火低趴
     */
    private void sendShutLowOnIn(boolean isShut) {
        // Byte 4 is written as eight binary characters, so index 5 is bit 2 (value 4), the same
        // bit the 0x84 branch tests. For example, byte4 0 with isShut false gives "00000100" = 4.
        // isShut true writes 0 there.
        if (curSettingBuffer !=null && curSettingBuffer.length>0){
            int[] curBuffers = curSettingBuffer;
            curBuffers[0] = 0x04;//第一位
            String byteString =  ByteUtil.addZeroForNum(Integer.toBinaryString(curSettingBuffer[4]),8);

            StringBuilder stringBuilder = new StringBuilder(byteString);
            char newEle = isShut?'0':'1';
            stringBuilder.setCharAt(5, newEle);

            curBuffers[4] = Integer.parseInt(stringBuilder.toString(),2);

            Log.i("写入指令【准备发送熄火低趴】","熄火低趴"+(isShut?"开启":"关闭"));
            Log.i("写入指令【准备发送熄火低趴】【替换地5位bit位开关】", stringBuilder.toString());
            Log.i("写入指令【准备发送熄火低趴】【NewBuffer】",Arrays.toString(curBuffers));
            sendSettingIn(curBuffers);
        }else{
            Log.i("写入指令[熄火低趴]失败", "curSettingBuffer为空");
        }

    }

    /**
     * 点火
     */
    private void sendFireIn(GearBean gearBean, boolean isOn) {
        // Byte 1 becomes the gear's binary digits followed by the switch bit, which equals gear*2
        // plus 0 for on or 1 for off. Gear 3 on gives "110" = 6, and off gives "111" = 7. The 0x84
        // branch decodes it as byte1 & 1 and byte1 >> 1.
        if (curSettingBuffer !=null && curSettingBuffer.length>0){
            int[] curBuffers = curSettingBuffer;
            curBuffers[0] = 0x04;//第一位
            //档位二进制后拼接开关位
            String byteStr = Integer.toBinaryString(gearBean.getGearType())+(isOn?'0':'1');

            curBuffers[1] = Integer.parseInt(byteStr,2);

            Log.i("写入指令【准备发送点火】","点火档位"+gearBean.getGearType()+"档,"+"并且"+(isOn));
            Log.i("写入指令【准备发送点火】【档位】",String.valueOf(gearBean.getGearType()));
            Log.i("写入指令【准备发送点火】【档位二进制字符串】",Integer.toBinaryString(gearBean.getGearType()));
            Log.i("写入指令【准备发送点火】【档位二进制字符串+开关字符串】",Integer.toBinaryString(gearBean.getGearType())+(isOn?'0':'1'));
            Log.i("写入指令【准备发送点火】【NewBuffer】",Arrays.toString(curBuffers));
            sendSettingIn(curBuffers);
        }else{
            Log.i("写入指令[点火]失败", "curSettingBuffer为空");
        }
    }

    /**
     * 发送设置给车辆
     */
    private void sendSettingIn(int[] buffers) {
        // Drops the buffer's old trailing checksum, sums every remaining element, the 0x04 header
        // included, and appends that sum as it is. For example, [4, 6, 0, 4, 4, old] becomes [4,
        // 6, 0, 4, 4, 18].
        List<Integer> settingBuffers = new ArrayList<>();
        for (int nb : buffers) {
            settingBuffers.add(nb);
        }
        settingBuffers.remove(settingBuffers.size() - 1);

        //差错校验码校验
        int sum = 0;
        for (int i = settingBuffers.size() - 1; i >= 0; i--) {
            sum += settingBuffers.get(i);
        }
        settingBuffers.add(sum);//加上sum

        StringBuilder hexs = new StringBuilder();
        for (Integer integer : settingBuffers) {
            hexs.append(ByteUtil.toHexString(integer));
        }
        Log.i("写入指令【设置buffers(去除了最后一位)】", settingBuffers.toString());
        Log.i("写入指令【设置Sum】", String.valueOf(sum));
        Log.i("写入指令【设置hex】", hexs.toString());

        writeData(hexs.toString(), false);

        // Reads the settings back 500 ms after the write. The 0x84 reply then replaces
        // curSettingBuffer and redraws the labels.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendReadSettingIn();
            }
        }, 500);
    }

    //-------------------------------------------------------------------------
    private ButtonControlView.ControlPressListener controlPressListener = new ButtonControlView.ControlPressListener() {
        @Override
        public void onClickType(View view, ButtonControlView.ControlClickType clickType) {
            onControlViewClick(view, clickType);
        }

        @Override
        public void onClickState(View view, ButtonControlView.ControlClickType clickType, ButtonControlView.ControlClickState clickState) {
            onControlViewClickState(view, clickType, clickState);
        }
    };

    /**
     * Connects to the first device whose name matches exactly, stopping the scan first. onStop
     * sets BLE_SCAN_FAIL, which makes the status text tappable for a rescan.
     */
    private BleScanCallback<MyBleDevice> scanCallback = new BleScanCallback<MyBleDevice>() {

        @Override
        public void onLeScan(final MyBleDevice device, int rssi, byte[] scanRecord) {
            // Holds the library's locker so a device is handled under the same lock the library
            // uses.
            synchronized (ble.getLocker()) {
                Log.i("蓝牙扫描", device.toString());
                //扫描到指定设备后，停止扫描并连接
                if (device != null) {
                    if (TextUtils.equals(device.getBleName(), Constants.BLE_NAME)) {
                        Log.i("蓝牙扫描", "扫描指定设备成功" + device.toString());
                        device.setRssiUpdateTime(System.currentTimeMillis());
                        device.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
                        device.setRssi(rssi);

                        stopScan();
                        ble.connect(device, connectCallback);
                    }
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            setBleState(Constants.BLE_SCAN_DOING);
            Log.i("蓝牙扫描", "开始");
        }

        @Override
        public void onStop() {
            super.onStop();
            setBleState(Constants.BLE_SCAN_FAIL);
            Log.i("蓝牙扫描", "停止");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            setBleState(Constants.BLE_CONNECT_FAIL);
            Log.i("蓝牙扫描", "失败" + errorCode);
        }
    };

    /**
     * Connection state 1 maps to connecting, 2 to connected and 0 to disconnected; any other value
     * falls back to BLE_CONNECT_NONE. Devices with another name are ignored.
     */
    private BleConnectCallback<MyBleDevice> connectCallback = new BleConnectCallback<MyBleDevice>() {
        @Override
        public void onConnectionChanged(MyBleDevice device) {
            if (TextUtils.equals(device.getBleName(), Constants.BLE_NAME)) {
                int state = Constants.BLE_CONNECT_NONE;
                switch (device.getConnectionState()) {
                    case 1:
                        //正在连接
                        state = Constants.BLE_CONNECT_DOING;
                        break;
                    case 2:
                        //连接成功
                        state = Constants.BLE_CONNECT_SUCCESS;
                        break;
                    case 0:
                        //断开连接
                        state = Constants.BLE_CONNECT_NONE;
                        break;
                }
                setBleState(state);
                Log.i("蓝牙连接状态", "连接状态" + state);
            }
        }

        @Override
        public void onServicesDiscovered(MyBleDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            Log.i("蓝牙服务发现", "发现");
            Log.i("蓝牙服务发现【设备信息】", device.toString());
            Log.i("蓝牙服务发现【广播解析后的数据】",device.getScanRecord() != null?device.getScanRecord().toString():"为空");
            // The maps are keyed by service UUID, and Map.put replaces the value for an existing
            // key. So a service with several readable, writable or notifying characteristics keeps
            // only the last one of each kind.
            List<BluetoothGattService> gattServices = gatt.getServices();
            for (BluetoothGattService gattService :
                    gattServices) {
                UUID serviceUUId = gattService.getUuid();//该特征的服务的UUID
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic :
                        characteristics) {
                    UUID characterUUID = characteristic.getUuid();
                    int charaProp = characteristic.getProperties();

                    //判断服务中的特征属性
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        // 特征可读
                        Log.i("蓝牙服务【特征可读】", "{服务" + serviceUUId.toString() + "}, {特征" + characterUUID.toString() + "}");
                        device.getReadUUIDMaps().put(serviceUUId, characterUUID);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                        // 特征可写
                        Log.i("蓝牙服务【特征可写】", "{服务" + serviceUUId.toString() + "}, {特征" + characterUUID.toString() + "}");
                        device.getWriteUUIDMaps().put(serviceUUId, characterUUID);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // 特征可通知
                        Log.i("蓝牙服务【特征可通知】", "{服务" + serviceUUId.toString() + "}, {特征" + characterUUID.toString() + "}");
                        device.getNotifyUUIDMaps().put(serviceUUId, characterUUID);
                    }
                }

                Log.i("蓝牙发现服务-----", "结束");
            }
        }

        // Reads once, then enables notifications. The startup commands wait for onNotifySuccess,
        // so they go out only after a notification channel is active to carry the replies.
        @Override
        public void onReady(MyBleDevice device) {
            super.onReady(device);

            readData();

            enableNotify();
        }
    };

    private BleNotifyCallback<MyBleDevice> notifyCallback = new BleNotifyCallback<MyBleDevice>() {
        @Override
        public void onChanged(final MyBleDevice device, final BluetoothGattCharacteristic characteristic) {


            Log.i("蓝牙监听", "有消息了");
            Log.i("蓝牙监听", Arrays.toString(characteristic.getValue()));
            Log.i("蓝牙监听", characteristic.toString());
            Log.i("蓝牙监听", ByteUtils.bytes2HexStr(characteristic.getValue()));
            Log.i("蓝牙设备信息", device.toString());
            Log.i("蓝牙监听解析后的广播包数据", device.getScanRecord() != null ? device.getScanRecord().toString() : "为空");

            handleValue(device, characteristic);
        }

        @Override
        public void onNotifySuccess(MyBleDevice device) {
            super.onNotifySuccess(device);
            Log.i("蓝牙监听", "设置监听成功");
            // Runs sendDefaultIn each time this callback reports success.
            sendDefaultIn();
        }

        @Override
        public void onNotifyFailed(MyBleDevice device, int failedCode) {
            super.onNotifyFailed(device, failedCode);
            Log.i("蓝牙监听", "设置监听失败" + failedCode);
        }

        @Override
        public void onNotifyCanceled(MyBleDevice device) {
            super.onNotifyCanceled(device);
            Log.i("蓝牙监听", "设置监听取消");
        }
    };

    /**
     * 接收监听数据，切换到主线程处理
     */
    private void handleValue(final MyBleDevice device, final BluetoothGattCharacteristic characteristic) {

        // receiveBleNotifyHandle changes views and fields that the UI handlers also use, so it is
        // posted to the UI thread instead of running on the notify thread.
        ThreadUtils.ui(new Runnable() {
            @Override
            public void run() {
                receiveBleNotifyHandle(device, characteristic);
            }
        });
    }

    //数据处理
    private void receiveBleNotifyHandle(MyBleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
        // Turns the value into text, strips "[", "]" and spaces, splits on commas and parses each
        // piece as hex. A piece that fails to parse becomes 0 instead of dropping the packet.
        Log.i("蓝牙接受数据处理", "开始");
        byte[] receives = characteristic.getValue();
        String resultString = ByteUtils.toHexString(receives)
                .replace("[", "")
                .replace("]", "")
                .replace(" ", "");

        Log.i("蓝牙接受数据处理", resultString);
        String[] receiveData = resultString.split(",");
        Log.i("蓝牙接受数据处理", receiveData.length + "");

        // Stops on an empty result or the literal "null", before any buffer is built.
        if (resultString.equals("null") || resultString.isEmpty()) {
            return;
        }

        int[] resultBuffer = new int[receiveData.length];
        //十进制数组
        for (int i = 0; i < receiveData.length; i++) {
            try {
                int value = Integer.parseInt(receiveData[i], 16);
                resultBuffer[i] = value;
            } catch (Exception e) {
                resultBuffer[i] = 0;
            }
            Log.i("蓝牙接受数据处理16进制-10进制", String.valueOf(resultBuffer[i]));
        }
        Log.i("蓝牙接受数据10进制数组", Arrays.toString(resultBuffer));

        //登录密码
        if (resultBuffer.length > 1 && resultBuffer[0] == 0x85) {
            if (resultBuffer[1] !=6) {
                for (GearBean gearBean:gearDatas){
                    if (resultBuffer.length > 5 && gearBean.getGearType() == resultBuffer[1]){
                        gearBean.setLeftFPsi(resultBuffer[2]);
                        gearBean.setLeftAPsi(resultBuffer[3]);
                        gearBean.setRightFPsi(resultBuffer[5]);
                        gearBean.setRightAPsi(resultBuffer[4]);
                        break;
                    }
                }
            }else if (resultBuffer.length > 3){
                // A password of 0 and 0 means none is set. The set-password dialog opens with
                // outside-cancel off, unless a login or password dialog is already showing.
                if (resultBuffer[2]==0 && resultBuffer[3]==0){
                    if (!isShow("loginDialog") && !isShow("pwdDialog")){
                        showSetPasswordDialog(false);
                    }
                }else{
                    // Each byte's decimal value is padded to two digits and joined. For example,
                    // bytes 12 and 34 give "1234", which matches how the send methods encode the
                    // pairs.
                    String getPassword = ByteUtil.addZeroForNum(String.valueOf(resultBuffer[2]), 2) + ByteUtil.addZeroForNum(String.valueOf(resultBuffer[3]), 2);
                    this.password = getPassword;
                    try {
                        // Any storage failure is swallowed, and the password is still kept in the
                        // field.
                        SPUtils.saveLoginPwd(getPassword);
                    }catch (Exception e){

                    }

                    // With a saved logged-in flag the login goes out silently. Otherwise the
                    // dialog opens, unless a login or password dialog already exists.
                    if (SPUtils.isLogin()){
                        showLoginDialog(false);
                    }else if (!isShow("loginDialog") && !isShow("pwdDialog")){
                        showLoginDialog(true);
                    }
                }
            }
        }

        //设置情况
        if (resultBuffer.length > 4 && resultBuffer[0] == 0x84) {
            // Only packets longer than four bytes are stored, which lets the setting senders index
            // up to byte 4 without a length check.
            curSettingBuffer = resultBuffer;
            startUpState = resultBuffer[1] & 1;        //启动开关
            startUpGear = resultBuffer[1] >> 1;        //档位
            // << binds tighter than &, so this is byte4 & 4 and yields 0 or 4, not 0 or 1.
            shutLowOnState = resultBuffer[4] & 1 << 2; //熄火低趴开关
            setUiData();
        }
        //气压
        if (resultBuffer.length > 6 && resultBuffer[0] == 0x06) {
            //档位
            currentGear = new GearBean(resultBuffer[1], String.valueOf(resultBuffer[1]), true,
                    resultBuffer[3], resultBuffer[4], resultBuffer[6], resultBuffer[5]);
            totalPsi = resultBuffer[2]; //总气压
            setUiData();
        }

        Log.i("蓝牙接受数据处理", "结束");
    }
    //------------------------------------------------------------------------------------------------------

    /**
     * 获取当前连接的设备
     *
     * @return 第一个已连接的设备，没有则为null
     */
    private MyBleDevice getConnectDevice() {
        // Returns the first entry of the connected list, so with several connections every read
        // and write goes to index 0.
        if (ble == null) {
            return null;
        }

        List<MyBleDevice> listConnectDevices = ble.getConnectedDevices();
        if (listConnectDevices != null && !listConnectDevices.isEmpty()) {
            return listConnectDevices.get(0);
        }

        return null;
    }

    /**
     * True while a fragment with the tag exists in the child fragment manager. The dialog methods
     * use it to avoid stacking duplicate dialogs.
     */
    private boolean isShow(String dialogTag){

        Fragment prev = getChildFragmentManager().findFragmentByTag(dialogTag);
        return prev != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("销毁", "HomeFragmet需要销毁ONDestory");
        // Drops every pending message and delayed command so none runs against a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (ble != null) {
            // Cancels all three callbacks, stops any scan and disconnects every device, so no
            // library callback reaches this fragment after it is destroyed.
            ble.cancelCallback(scanCallback);
            ble.cancelCallback(connectCallback);
            ble.cancelCallback(notifyCallback);
            if (ble.isScanning()) {
                stopScan();
            }
            ble.disconnectAll();
        }

    }

}
