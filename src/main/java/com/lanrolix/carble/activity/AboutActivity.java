/*
 * Shows an about screen. initView finds the text views and wires the click handlers, and
 * doBusiness then fills them from string resources plus the installed version name, so it relies
 * on the fields set in initView. Each tappable row hands off to another app through an Intent: a
 * browser for the website, the dialer for the phone number, a chooser for email, the first
 * installed map app for the address, and a fixed page for the privacy text.
 */
package com.lanrolix.carble.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrolix.carble.R;
import com.lanrolix.carble.base.BaseActivity;
import com.lanrolix.carble.utils.MapUtil;

public class AboutActivity extends BaseActivity {
    //标题栏
    TextView navTitleTv;
    //版本号
    TextView versionNameTv;

    TextView websiteTitleTv;
    //网站
    TextView websiteTv;

    TextView wechatTitleTv;
    //微信
    TextView wechatTv;
    //邮箱
    TextView emailTv;

    TextView telTv;

    //隐私协议
    TextView protocolTv;


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        navTitleTv=findViewById(R.id.tv_nav_title);
        versionNameTv=findViewById(R.id.tv_version);
        websiteTitleTv=findViewById(R.id.tv_website);
        websiteTv=findViewById(R.id.tv_website_name);
        wechatTitleTv=findViewById(R.id.tv_wechat);
        wechatTv=findViewById(R.id.tv_wechat_name);
        emailTv=findViewById(R.id.tv_email);
        telTv=findViewById(R.id.tv_tel);
        protocolTv=findViewById(R.id.tv_protocol);


        // The click targets are the ll_ container rows rather than the text views inside them. The
        // only exception is protocolTv, which is itself clickable.
        findViewById(R.id.ll_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpBrowser();
            }
        });
        findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMan();
            }
        });
        findViewById(R.id.ll_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        findViewById(R.id.ll_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });

        protocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url="https://privacy-docs.example/docs/privacy/";
                Uri uri = Uri.parse(url);
                Intent intent =new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doBusiness() {
        navTitleTv.setText(R.string.nav_about_title);
        // version_name is a format string and getVersion fills its placeholder. When the lookup
        // fails it gets "", which leaves only the surrounding text.
        versionNameTv.setText(getString(R.string.version_name, getVersion()));
        websiteTitleTv.setText(R.string.website_title);
        websiteTv.setText(R.string.website_value);
        wechatTitleTv.setText(R.string.wechat_title);
        wechatTv.setText(R.string.wechat_value);
        emailTv.setText(R.string.email_value);
        telTv.setText(R.string.tel_value);
        protocolTv.setText(R.string.protocol_yinsi);
    }


    /**
     * Reads versionName for this app's own package. On NameNotFoundException it prints the stack
     * trace and falls through to return "".
     */
    private String getVersion() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 跳转浏览器
     */
    private void jumpBrowser(){
        // website_value serves both as the text shown in doBusiness and as the URL parsed here, so
        // editing that string changes both.
        Uri uri = Uri.parse(getString(R.string.website_value));
        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * 拨打电话
     */
    public void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + getString(R.string.tel_value));
        intent.setData(data);
        startActivity(intent);
    }



    private void sendEmail(){
        // Only the recipient is set, passed as a one-element array as EXTRA_EMAIL requires; there
        // is no subject or body. The chooser lets the user pick the sending app.
        Intent data=new Intent(Intent.ACTION_SEND);
        data.setType("plain/text");
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_value)});
        startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
    }

    private void openMan(){
        // Checks three map apps through MapUtil in a fixed order and opens only the first one
        // found. If none is installed, the tap does nothing. Coordinates are passed as 0, so the
        // destination is given only by the address text.
        if (MapUtil.isGdMapInstalled()){
            MapUtil.openGaoDeNavi(this, 0, 0, "", 0, 0, "示例市示例区示例路88号");
        }else if (MapUtil.isBaiduMapInstalled()){
            MapUtil.openBaiDuNavi(this, 0, 0, "", 0, 0, "示例市示例区示例路88号");
        }else if (MapUtil.isTencentMapInstalled()){
            MapUtil.openTencentMap(this, 0, 0, "", 0, 0, "示例市示例区示例路88号");
        }
    }

}
