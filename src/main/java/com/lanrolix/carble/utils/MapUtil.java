/*
 * Checks which of three map apps is installed and launches a route plan in one of them. Each open
 * method builds a URI in that app's own scheme from a start and a destination, URL-encoding the
 * names. openMap then fires an ACTION_VIEW intent pinned to the matching package constant.
 * Installation checks use the PackageManager of the application returned by
 * BaseApplication.getInstance.
 */
package com.lanrolix.carble.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanrolix.carble.base.BaseApplication;

/**
 * 第三方地图导航：高德、百度、腾讯
 */
public class MapUtil {
    /**
     * These package names serve both to check installation and to pin each launch intent to its
     * app.
     */
    public final static String PN_GAODE_MAP = "com.autonavi.minimap";
    public final static String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public final static String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    private static boolean isInstallPackage(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false. Flag 0 requests no extra details.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图路线规划，起点为空时从当前位置出发
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Coordinates are appended as Java double text, so 31.2 stays 31.2. Names pass through
        // Uri.encode so that spaces and non-ASCII characters survive in the query.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0";
        openMap(context, PN_GAODE_MAP, uri);
    }

    /**
     * 百度地图路线规划
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Origin and destination each use one latlng:lat,lon|name: value, with only the names
        // encoded.
        String uri = "baidumap://map/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(sname)
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(dname)
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        openMap(context, PN_BAIDU_MAP, uri);
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Names and coordinates go in separate from/fromcoord and to/tocoord parameters, and
        // referer carries this app's package name.
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + context.getPackageName();
        openMap(context, PN_TENCENT_MAP, uri);
    }

    private static void openMap(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Because the intent is pinned to one package, startActivity throws
        // ActivityNotFoundException when that app is absent. The installed checks above let a
        // caller avoid that.
        context.startActivity(intent);
    }
}
