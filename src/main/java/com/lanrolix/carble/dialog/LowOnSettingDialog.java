/*
 * Offers two options in a small centered dialog: the rl_lowon row and the rl_shut_lowon row. The
 * dialog is the click listener for both rows. A tap marks the tapped row as selected, with the
 * selected background and arrow tint, and reports its type to the callback: 1 for the first row, 2
 * for the second. No selection is stored, so the dialog always opens with neither row selected.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.utils.DensityUtils;

public class LowOnSettingDialog extends BaseDialogFragment implements View.OnClickListener {
    TextView titleTv, lowTv, offLowTv;
    RelativeLayout lowOnRl, shutLowOnRl;
    ImageView lowonBgIv, lowonArrowIv, shutLowonBgIv, shutLowonArrowIv;

    public LowOnSettingDialog() {
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_lowon_setting;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        setmWidth(DensityUtils.dp2px(getContext(), 300));
        setmHeight(DensityUtils.dp2px(getContext(), 230));
    }

    @Override
    protected void initData(Context mContext) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        lowTv = view.findViewById(R.id.tv_low);
        offLowTv = view.findViewById(R.id.tv_off_low);
        lowOnRl = view.findViewById(R.id.rl_lowon);
        shutLowOnRl = view.findViewById(R.id.rl_shut_lowon);
        lowonBgIv = view.findViewById(R.id.iv_bg_lowon);
        lowonArrowIv = view.findViewById(R.id.iv_lowon_arrow);
        shutLowonBgIv = view.findViewById(R.id.iv_bg_shut_lowon);
        shutLowonArrowIv = view.findViewById(R.id.iv_shut_lowon_arrow);
        lowOnRl.setOnClickListener(this);
        shutLowOnRl.setOnClickListener(this);
        // Type 0 matches neither branch in updateUI, so both rows start unselected each time the
        // view is built.
        updateUI(0);
    }

    @Override
    protected void doBusiness(Context mContext) {
        titleTv.setText(getString(R.string.setting_low_title) + " ");
        lowTv.setText(getString(R.string.lown_on));
        offLowTv.setText(getString(R.string.down_lown_on));
    }

    @Override
    public void onClick(View view) {
        // The dialog listens only on the two rows, so one of the cases below always sets the type.
        // The 0 default is never passed on from these clicks.
        int type = 0;
        switch (view.getId()) {
            case R.id.rl_lowon:
                type = 1;
                break;
            case R.id.rl_shut_lowon:
                type = 2;
                break;

        }
        updateUI(type);
        // The type is boxed to an Integer for onConfirm, and the dialog stays open.
        if (getDialgCallback() != null)
            getDialgCallback().onConfirm(type);
    }

    /**
     * Resets both rows to normal first, then highlights the row for type 1 or 2. Any other type,
     * such as 0, leaves both rows normal.
     */
    private void updateUI(int type) {
        // Both arrows come from the same resource, each mutated so their tints stay apart. The
        // selected one is tinted color1 and the unselected one color6.
        Drawable selDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_menu_right_arrow_yellow).mutate();
        selDrawable.setTint(ContextCompat.getColor(getContext(), R.color.color1));
        Drawable noDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_menu_right_arrow_yellow).mutate();
        noDrawable.setTint(ContextCompat.getColor(getContext(), R.color.color6));
        // The reset comes before the branch, so a row selected earlier loses its highlight when
        // the other row is chosen. The one unselected drawable is shared by both arrow views.
        lowonBgIv.setImageResource(R.mipmap.img_menu_bg_nor);
        lowonArrowIv.setImageDrawable(noDrawable);
        shutLowonBgIv.setImageResource(R.mipmap.img_menu_bg_nor);
        shutLowonArrowIv.setImageDrawable(noDrawable);
        if (type == 1) {
            lowonBgIv.setImageResource(R.mipmap.img_menu_bg_sel);
            lowonArrowIv.setImageDrawable(selDrawable);
        } else if (type == 2) {
            shutLowonBgIv.setImageResource(R.mipmap.img_menu_bg_sel);
            shutLowonArrowIv.setImageDrawable(selDrawable);
        }
    }
}
