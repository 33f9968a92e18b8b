/*
 * Shows a list of gear presets (GearBean) in a centered dialog of fixed size, one row per bean
 * with its name and four pressure values. The list comes from the constructor, or from the
 * arguments when the dialog is rebuilt with the empty constructor; initData must fill listDatas
 * before initView hands it to the adapter. Tapping a row records its position as the selection,
 * redraws every row so only that one is highlighted, and passes the bean at that position to the
 * dialog callback. A caller that edits its list can call update() to redraw the rows.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrolix.carble.Bean.GearBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.utils.DensityUtils;
import com.lanrolix.carble.widget.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GearListDialog extends BaseDialogFragment {
    TextView titleTv;
    RecyclerView recyclerView;
    BaseQuickAdapter adapter;
    List<GearBean> listDatas;
    String title;
    /**
     * Adapter positions start at 0, so -1 means no row is highlighted until the first tap.
     */
    int selectIndex = -1;


    /**
     * 系统重建dialog时使用，列表从arguments中取回
     */
    public GearListDialog() {
    }

    /**
     * The same list instance is handed to the adapter, so changing it and then calling update()
     * refreshes the rows. A copy is kept in the arguments for a recreated dialog.
     */
    public GearListDialog(List<GearBean> listDatas) {
        this.listDatas = listDatas;
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, which the List type of the argument need not be. After a
        // rebuild the dialog holds this copy, not the caller's list, so later edits by the caller
        // plus update() no longer reach it.
        bundle.putSerializable("listDatas", new ArrayList<>(listDatas));
        setArguments(bundle);
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_gear_list;
    }

    @Override
    protected void initStyle() {
        setShowGrivity(Gravity.CENTER);
        // 300 dp wide and 410 dp high, converted to pixels for the current screen density.
        setmWidth(DensityUtils.dp2px(getContext(), 300));
        setmHeight(DensityUtils.dp2px(getContext(), 410));
    }

    @Override
    protected void initData(Context mContext) {
        // Non-null when the list constructor was used. Otherwise the list is read back from the
        // arguments with an unchecked cast.
        if (listDatas == null) {
            listDatas = (List<GearBean>) getArguments().getSerializable("listDatas");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.rv_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // The decoration gets a single 15 dp value under the key bottom_decoration.
        map.put("bottom_decoration", DensityUtils.dp2px(getContext(), 15));
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        // The adapter keeps the same listDatas reference, which is why update() only needs to
        // notify it.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<GearBean, BaseViewHolder>(R.layout.item_dialog_gear_list, listDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GearBean item) {
                baseViewHolder.setText(R.id.tv_name, item.getGearName());
                // The four pressures are printed as stored, with no clamping.
                baseViewHolder.setText(R.id.tv_left_front, String.valueOf(item.getLeftFPsi()));
                baseViewHolder.setText(R.id.tv_left_after, String.valueOf(item.getLeftAPsi()));
                baseViewHolder.setText(R.id.tv_right_front, String.valueOf(item.getRightFPsi()));
                baseViewHolder.setText(R.id.tv_right_after, String.valueOf(item.getRightAPsi()));
                // Rows are recycled, so both branches set the background and all five text
                // colours. Otherwise a reused row could keep an old highlight.
                if (baseViewHolder.getAdapterPosition() == selectIndex) {
                    baseViewHolder.setImageResource(R.id.iv_bg, R.mipmap.img_menu_bg_sel);
                    baseViewHolder.setTextColorRes(R.id.tv_name, R.color.color1);
                    baseViewHolder.setTextColorRes(R.id.tv_left_after, R.color.color1);
                    baseViewHolder.setTextColorRes(R.id.tv_left_front, R.color.color1);
                    baseViewHolder.setTextColorRes(R.id.tv_right_after, R.color.color1);
                    baseViewHolder.setTextColorRes(R.id.tv_right_front, R.color.color1);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_bg, R.mipmap.img_menu_bg_nor);
                    baseViewHolder.setTextColorRes(R.id.tv_name, R.color.color6);
                    baseViewHolder.setTextColorRes(R.id.tv_left_after, R.color.color6);
                    baseViewHolder.setTextColorRes(R.id.tv_left_front, R.color.color6);
                    baseViewHolder.setTextColorRes(R.id.tv_right_after, R.color.color6);
                    baseViewHolder.setTextColorRes(R.id.tv_right_front, R.color.color6);
                }
                // Disabled beans are drawn at 20% opacity. The click handler does not check
                // isEnable, so a dimmed row can still be chosen.
                baseViewHolder.getView(R.id.rl_item_layout).setAlpha(item.isEnable() ? 1 : 0.2f);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectIndex = position;
                // Every row is redrawn, so the row that was highlighted before goes back to
                // normal.
                adapter.notifyDataSetChanged();
                if (getDialgCallback() != null) {
                    // The callback gets the bean object from the list itself, not a copy.
                    getDialgCallback().onConfirm(listDatas.get(position));
                }
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        if (title != null) {
            // The title is applied only here. Calling setTitle after this has run does not change
            // the view.
            titleTv.setText(title + " ");
        }
    }

    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns this for chaining. The title is not stored in the arguments, so a rebuilt dialog
     * shows the layout's own title.
     */
    public GearListDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
