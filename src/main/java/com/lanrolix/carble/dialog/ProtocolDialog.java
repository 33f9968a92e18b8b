/*
 * A centered consent dialog that lists the requested permissions and offers two inline links, one
 * to the user agreement and one to the privacy policy. initView wires the agree and decline
 * buttons to the callback and then calls loadData, which builds the clickable text. doBusiness is
 * left empty because the content is fixed. Each TextClick span carries a protocol type that picks
 * which web page it opens.
 */
package com.lanrolix.carble.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseDialogFragment;
import com.lanrolix.carble.constants.Constants;
import com.lanrolix.carble.utils.DensityUtils;

public class ProtocolDialog extends BaseDialogFragment {

    TextView titleTv,contentTv;

    @Override
    protected int initLayout() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected void initStyle() {
        setShowGrivity( Gravity.CENTER);
        setOutCancel(false);
        setmWidth(DensityUtils.dp2px(getContext(),300));
        setmHeight(DensityUtils.dp2px(getContext(),400));
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleTv=view.findViewById(R.id.tv_title);
        contentTv = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialgCallback()!=null){
                    // Agreeing passes null because there is no value to report; the callback tells
                    // agree from decline by which of its methods is called.
                    getDialgCallback().onConfirm(null);
                }
            }
        });
        view.findViewById(R.id.bt_confirm_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialgCallback()!=null){
                    getDialgCallback().onCancel();
                }
            }
        });
        // Must run after contentTv is looked up, because loadData writes into it.
        loadData();

    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * A clickable span tied to one of the two document titles. As an inner class, it can use the
     * fragment's startActivity and getResources.
     */
    private class TextClick extends ClickableSpan {
        int protocolType;

        public TextClick(int protocolType) {
            this.protocolType = protocolType;
        }

        @Override
        public void onClick(View v) {
            String URL;
            // PROTOCOL_POLICY opens the privacy policy; any other type opens the user agreement.
            if(protocolType== Constants.PROTOCOL_POLICY){
                URL = "https://docs.example/privacy-policy/";
            }else{
                URL = "https://docs.example/user-agreement/ ";
            }
            //网络用uri解析网址
            Uri uri = Uri.parse(URL);
            // An ACTION_VIEW intent with a web URI is resolved by the system to an app that can
            // display the page.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link style first, and the lines below then
            // override its colour and underline.
            super.updateDrawState(ds);
            //设置可点击文字的颜色
            ds.setColor(getResources().getColor(R.color.color1));
            //不显示下划线
            ds.setUnderlineText(false);
        }
    }

    protected void loadData() {
        // The two titles at the end are located by their corner-bracket markers, so this text must
        // keep them in the form 《…》和《…》.
        String title ="欢迎使用DOWN为了给您提供优质服务、在您使用APP期间将取用以下权限：\n" +
                "1、位置\n" +
                "根据您的地理位置信息，精准匹配蓝牙设备\n" +
                "2、电话\n" +
                "在遇到产品使用问题时为您提供拨打电话功能\n" +
                "3、存储空间\n" +
                "本地会产生一些蓝牙数据碎片\n" +
                "请在使用前查看并同意完整的\n" +
                "《用户协议》和《隐私政策》";

        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        // These stay 0 for empty text, which gives zero-length spans. If a marker is missing,
        // indexOf returns -1 and setSpan rejects the negative bound.
        int xyIndex1=0,xyIndex2=0,xyIndex3=0,xyIndex4=0;
        if (!TextUtils.isEmpty(title)){
            // Each end index is one past a closing bracket, so both spans include their brackets.
            // If the first 《 is at index i, the agreement span is [i, i+6), 和 sits at i+6, and the
            // policy span is [i+7, i+13), ending at the last character.
            xyIndex1 = title.indexOf("《");
            xyIndex2 = title.lastIndexOf("》和")+1;
            xyIndex3 =  title.indexOf("和《")+1;
            xyIndex4 = title.lastIndexOf("》")+1;
        }
        // PROTOCOL_USER_SERVICE opens the user agreement and PROTOCOL_POLICY the privacy policy,
        // matching the order of the two titles.
        spannable.setSpan(new  TextClick(Constants.PROTOCOL_USER_SERVICE), xyIndex1, xyIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new  TextClick(Constants.PROTOCOL_POLICY), xyIndex3, xyIndex4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a LinkMovementMethod the spans are still coloured, but taps on them never reach
        // TextClick.onClick.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance() );   //必须设置Spannable可点击属性
        contentTv.setText(spannable);
    }

}
