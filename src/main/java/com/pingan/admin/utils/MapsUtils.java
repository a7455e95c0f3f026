/*
 * Lets the user pick one of the installed navigation apps and sends it a destination, given either
 * as an address string or as a latitude/longitude pair. items checks four package names and
 * collects the display labels of the apps that are installed. canMaps shows those labels in a
 * picker. When a label is picked, canMaps compares it with each label resource and calls the
 * matching start method, which builds that app's scheme URI and starts an activity. If none of the
 * apps is installed, an error toast is shown instead.
 */
package com.pingan.admin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.work.util.AppUtils;
import com.work.util.ToastUtil;
import com.workstation.model.DialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 唤起地图
 */

public class MapsUtils {


	/**
	 * Dispatch matches on the label text, so the four label resources must differ; if two had the
	 * same text, the first matching branch would always win.
	 */
	public static void canMaps(BaseActivity context, String address) {
		List<String> item = items(context);
		if (item.size() > 0) {
			DialogModel model = new DialogModel();
			model.setTitle(context.getString(R.string.label_select_maps));
			model.setList(item);
			context.showPickerPopup(model, new OnOpenItemClick() {
				@Override
				public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the same list given to the picker. For example, if only the
					// second and fourth apps are installed, the list holds two labels, and
					// position 1 resolves to the fourth label and its start method.
					String s = item.get(position);
					if (s.equals(context.getString(R.string.text_minimap))) {
						startMinmap(context, address);
					} else if (s.equals(context.getString(R.string.text_baidu_map))) {
						startBaidumap(context, address);
					} else if (s.equals(context.getString(R.string.text_tencent_map))) {
						startQQmap(context, address);
					} else if (s.equals(context.getString(R.string.text_google_map))) {
						startGooglemaps(context, address);
					}

				}
			});
		} else {
			// Reached when items returns an empty list, so no picker is shown.
			ToastUtil.error(context, context.getString(R.string.text_come_on_nav_dialog_error));
		}
	}

	/**
	 * Same flow as the address overload, but lat and lon are kept as strings and passed unchanged
	 * into each app's URI.
	 */
	public static void canMaps(BaseActivity context, String lat, String lon) {
		List<String> item = items(context);
		if (item.size() > 0) {
			DialogModel model = new DialogModel();
			model.setTitle(context.getString(R.string.label_select_maps));
			model.setList(item);
			context.showPickerPopup(model, new OnOpenItemClick() {
				@Override
				public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
					String s = item.get(position);
					if (s.equals(context.getString(R.string.text_minimap))) {
						startMinmap(context, lat, lon);
					} else if (s.equals(context.getString(R.string.text_baidu_map))) {
						startBaidumap(context, lat, lon);
					} else if (s.equals(context.getString(R.string.text_tencent_map))) {
						startQQmap(context, lat, lon);
					} else if (s.equals(context.getString(R.string.text_google_map))) {
						startGooglemaps(context, lat, lon);
					}

				}
			});
		} else {
			ToastUtil.error(context, context.getString(R.string.text_come_on_nav_dialog_error));
		}
	}

	/**
	 * The order of the checks sets the order of the picker entries. Each label is resolved even
	 * when its app is missing, but it is added only when the install check passes.
	 */
	private static List<String> items(Context context) {
		List<String> list = new ArrayList<>();
		boolean installApp = AppUtils.isInstallApp(context, "com.autonavi.minimap");
		String string = context.getString(R.string.text_minimap);
		if (installApp) {
			list.add(string);
		}
		boolean baidu = AppUtils.isInstallApp(context, "com.baidu.BaiduMap");
		String string1 = context.getString(R.string.text_baidu_map);
		if (baidu) {
			list.add(string1);
		}
		boolean tencent = AppUtils.isInstallApp(context, "com.tencent.map");
		String string2 = context.getString(R.string.text_tencent_map);
		if (tencent) {
			list.add(string2);
		}
		boolean google = AppUtils.isInstallApp(context, "com.google.android.apps.maps");
		String string3 = context.getString(R.string.text_google_map);
		if (google) {
			list.add(string3);
		}
		return list;
	}

	/**
	 * The address becomes the keyword query parameter. setPackage limits the intent to that one
	 * app, so no chooser appears.
	 */
	private static void startMinmap(BaseActivity activity, String address) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// 以地址加马方式唤起App
		intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication=amap&style=2" + "&keyword=" + address));
		// 如果是非uri scheme 这种的 packging就填包名
		intent.setPackage("com.autonavi.minimap");
		activity.startActivity(intent);
	}

	private static void startMinmap(BaseActivity activity, String lat, String lon) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// Latitude and longitude go in separate lat and lon parameters, unlike the other apps,
		// which take a single "lat,lon" value.
		intent.setData(Uri.parse("androidamap://navi?sourceApplication=amap&style=2" + "&lat=" + lat + "&lon=" + lon));
		// 如果是非uri scheme 这种的 packging就填包名
		intent.setPackage("com.autonavi.minimap");
		activity.startActivity(intent);
	}


	/**
	 * This intent has only data: no action and no package, so the handler is resolved from the URI
	 * scheme alone.
	 */
	private static void startBaidumap(BaseActivity activity, String address) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("baidumap://map/geocoder?" + "src=openApiDemo" + "&address=" + address));
		activity.startActivity(intent);
	}

	private static void startBaidumap(BaseActivity activity, String lat, String lon) {
		Intent intent = new Intent();

		// coord_type declares the datum of the given coordinates. For example, lat "31.2" and lon
		// "121.5" give destination=31.2,121.5.
		intent.setData(Uri.parse("baidumap://map/direction?" + "src=openApiDemo" + "&coord_type=gcj02"
				+ "&destination=" + lat + "," + lon));
		activity.startActivity(intent);
	}


	/**
	 * Opens a search for the address as a keyword, not a route.
	 */
	private static void startQQmap(BaseActivity activity, String address) {
		Intent intent = new Intent();
		// URI scheme
		intent.setData(Uri.parse("qqmap://map/search?keyword=" + address + "&referer=cheoa"));
		activity.startActivity(intent);
	}

	/**
	 * Requests a route plan to the "lat,lon" point.
	 */
	private static void startQQmap(BaseActivity activity, String lat, String lon) {
		Intent intent = new Intent();
		// URI scheme
		intent.setData(Uri.parse("qqmap://map/routeplan?tocoord=" + lat + "," + lon + "&referer=cheoa"));
		activity.startActivity(intent);
	}


	/**
	 * The navigation URI takes the address as its q query, and the intent is pinned to that app's
	 * package.
	 */
	private static void startGooglemaps(BaseActivity activity, String address) {
		Uri mapUri = Uri.parse("google.navigation:q=" + address);
		Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
		intent.setPackage("com.google.android.apps.maps");
		activity.startActivity(intent);
	}

	/**
	 * Passes the coordinates as q in "lat,lon" order.
	 */
	private static void startGooglemaps(BaseActivity activity, String lat, String lon) {
		Uri mapUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
		Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
		intent.setPackage("com.google.android.apps.maps");
		activity.startActivity(intent);
	}
}
