/*
 * Lets the user pick the app language from a fixed list of six. A row's list position is its
 * language id: SPUtils stores it, selectIndex marks it, and setLanguage's switch maps it to a
 * Locale, so the order in initData and the cases must stay in step. Tapping a row moves the marker
 * at once and asks for confirmation. Confirming saves the id, applies the locale through
 * MultiLanguages, posts a change event over EventBus and closes the screen. Any dismissal of the
 * dialog resets the marker to the saved id.
 */
package com.lanrolix.carble.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.language.MultiLanguages;
import com.lanrolix.carble.Bean.EventBean;
import com.lanrolix.carble.Bean.LanguageBean;
import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseActivity;
import com.lanrolix.carble.constants.EventConstants;
import com.lanrolix.carble.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseActivity {
    //标题栏
    TextView navTitleTv;
    List<LanguageBean> languageDatas;
    RecyclerView listView;
    BaseQuickAdapter languageAdapter;
    /**
     * Position of the row that shows the check background. It starts at 0, so the first row is
     * marked when no saved value replaces it.
     */
    int selectIndex=0;

    @Override
    public void initData(Bundle bundle) {
        // Row names are read from resources in the language current when the screen opens.
        // setLanguage ignores the tag strings beside them and maps by position only.
        languageDatas = new ArrayList<>();
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rcn),"zh_CN"));
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rtw),"zh_TW"));
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rus),"en"));
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rde),"ja_JP"));
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rat),"de"));
        languageDatas.add(new LanguageBean(0, getString(R.string.language_rth),"th_TH"));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_language;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        navTitleTv=findViewById(R.id.tv_nav_title);
        listView=findViewById(R.id.rv_listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(languageAdapter=new BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language,languageDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, LanguageBean languageBean) {
                baseViewHolder.setText(R.id.tv_name,languageBean.getName());
                // Shows iv_bg only on the row at selectIndex. Every change to selectIndex is
                // followed by notifyDataSetChanged, which rebinds all rows and clears the old
                // marker.
                baseViewHolder.setVisible(R.id.iv_bg,baseViewHolder.getAdapterPosition()==selectIndex);

            }
        });
        languageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The marker moves before the dialog appears, so the tapped row highlights right
                // away.
                selectIndex=position;
                languageAdapter.notifyDataSetChanged();
                switchLanguage(position);
            }
        });
    }

    @Override
    public void doBusiness() {
        navTitleTv.setText(getString(R.string.nav_language_title));
        // A stored value of -1 is skipped, leaving the default marker on row 0.
        int lanId= SPUtils.getLanguage();
        if (lanId != -1) {
            selectIndex=lanId;
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The change is applied only through the confirm button. Cancel closes the dialog and the
     * marker goes back to the saved language.
     */
    private void switchLanguage(int id) {
        // The dismiss listener below runs however the dialog closes, whether by confirm, cancel or
        // back. Example: saved id 2, the user taps row 4 and cancels, so selectIndex = max(2, 0) =
        // 2. With -1 stored, max(-1, 0) = 0.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.prompt_title))
                .setMessage(getString(R.string.prompt_language_tip))
                .setPositiveButton(getString(R.string.btn_confirm_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setLanguage(id);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel_title), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectIndex = Math.max(SPUtils.getLanguage(), 0);
                        languageAdapter.notifyDataSetChanged();
                    }
                })
                .create()
                .show();

    }

    private void setLanguage(int id) {
        // The id is saved first, so the dismiss listener that runs as the dialog closes reads the
        // new value instead of snapping the marker back.
        SPUtils.saveLanguage(id);
        // An id outside 0–5 matches no case. It is still saved and the event is still posted, but
        // the locale stays unchanged.
        switch (id) {
            case 0:
                MultiLanguages.setAppLanguage(this, Locale.CHINA);
                break;
            case 1:
                MultiLanguages.setAppLanguage(this, Locale.TAIWAN);
                break;
            case 2:
                MultiLanguages.setAppLanguage(this, Locale.ENGLISH);
                break;
            case 3:
                MultiLanguages.setAppLanguage(this, Locale.JAPAN);
                break;
            case 4:
                MultiLanguages.setAppLanguage(this, Locale.GERMAN);
                break;
            case 5:
                // Thai has no Locale constant, so it is built from language and country codes.
                MultiLanguages.setAppLanguage(this, new Locale("th","TH"));
                break;
        }
        // The event lets other screens reload their text; MainActivity, for one, rewrites its tab
        // labels. finish then closes this screen.
        EventBus.getDefault().post(new EventBean(EventConstants.EVNET_TYPE_CHANGE_LANGUAGE));
        finish();
    }

}
