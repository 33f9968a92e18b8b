/*
 * Shows a centered list of four setting categories and reports which one is tapped. initData
 * builds the MenuBean list, and initView binds that list to a RecyclerView through an inline
 * adapter, so initView relies on the list already existing. The click listener records the tapped
 * position and hands the matching MenuBean to the dialog callback. Highlighting is driven by the
 * shared selectIndex field, which the adapter reads each time it binds a row.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrolix.carble.Bean.MenuBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.constants.Constants;
import com.lanrolix.carble.utils.DensityUtils;
import com.lanrolix.carble.widget.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDialog extends BaseDialogFragment {

    TextView titleTv;

    RecyclerView recyclerView;

    BaseQuickAdapter adapter;

    List<MenuBean> listDatas;
    /**
     * Adapter position of the highlighted row; -1 matches no position, so no row is highlighted
     * until the first tap.
     */
    int selectIndex = -1;

    @Override
    protected int initLayout() {
        return R.layout.dialog_menu;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        // Width and height are given in dp and converted to pixels for the current screen density,
        // so the dialog's physical size does not depend on density.
        setmWidth(DensityUtils.dp2px(getContext(),300));
        setmHeight(DensityUtils.dp2px(getContext(),330));
    }

    @Override
    protected void initData(Context mContext) {
        // Callers receive these MenuBean objects, so the SETTING_TYPE ids identify the choice;
        // list order is display order.
        listDatas = new ArrayList<>();
        listDatas.add(new MenuBean(Constants.SETTING_TYPE_GEAR,getString(R.string.setting_gear_title),true));
        listDatas.add(new MenuBean(Constants.SETTING_TYPE_FIRE,getString(R.string.setting_fire_title),true));
        listDatas.add(new MenuBean(Constants.SETTING_TYPE_LOW,getString(R.string.setting_low_title),true));
        listDatas.add(new MenuBean(Constants.SETTING_TYPE_OTHER,getString(R.string.setting_oter_title),true));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.rv_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HashMap<String, Integer> hashMap = new HashMap<>();
        // Only a bottom spacing value is supplied to the decoration: 15dp, converted to pixels,
        // under the key bottom_decoration.
        hashMap.put("bottom_decoration", DensityUtils.dp2px(getContext(), 15));
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        // The list given to the adapter is listDatas itself, so initData must have filled it
        // before this line runs; the adapter is also kept in the field.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_dialog_menu, listDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MenuBean item) {
                baseViewHolder.setText(R.id.tv_name, item.getTitle());

                // A disabled row is made unclickable and drawn at 20% opacity; all four rows are
                // created enabled in initData.
                baseViewHolder.setEnabled(R.id.rl_item_layout, item.isEnable());
                baseViewHolder.getView(R.id.rl_item_layout).setAlpha(item.isEnable() ? 1.0f : 0.20f);
                // Each bind sets all three images in one branch or the other, so recycled views
                // never keep an old highlight. For example, after tapping row 2 only position 2
                // gets the selected background and yellow arrows, and every other row has its
                // arrows cleared with resource 0.
                if(baseViewHolder.getAdapterPosition() == selectIndex){
                    baseViewHolder.setImageResource(R.id.iv_bg,R.mipmap.img_menu_bg_sel);
                    baseViewHolder.setImageResource(R.id.iv_left_arrow,R.mipmap.icon_menu_arrow_yellow);
                    baseViewHolder.setImageResource(R.id.iv_right_arrow,R.mipmap.icon_menu_right_arrow_yellow);
                }
                else {
                    baseViewHolder.setImageResource(R.id.iv_bg,R.mipmap.img_menu_bg_nor);
                    baseViewHolder.setImageResource(R.id.iv_left_arrow,0);
                    baseViewHolder.setImageResource(R.id.iv_right_arrow,0);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // notifyDataSetChanged rebinds every row, which removes the highlight from the
                // previously selected row as well as drawing the new one.
                selectIndex = position;
                adapter.notifyDataSetChanged();

                // The callback receives the MenuBean itself, so its SETTING_TYPE id tells the
                // caller which category was chosen; with no callback set, a tap only moves the
                // highlight.
                if (getDialgCallback() != null) {
                    getDialgCallback().onConfirm(listDatas.get(position));
                }
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        titleTv.setText(getString(R.string.menu_title)+ " ");
    }

}
