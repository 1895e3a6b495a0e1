/*
 * An application-wide singleton reached through getIns. It sets up the Universal Image Loader with
 * default settings, keeps a list of activities that exit can close together, and wraps image
 * loading into views. On start it asks the best enabled location provider for one fix. On a
 * background thread it reverse-geocodes that fix into the "config" preferences under province,
 * city, area and addr. getIns returns null until onCreate has run.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录打开的页面，加载网络图片，定位用户所在的地区
 */
public class XinApplication extends Application {
	private static XinApplication ins;
	private final List<Activity> activities = new ArrayList<Activity>();
	private Geocoder geocoder;

	@Override
	public void onCreate() {
		super.onCreate();
		ins = this;
		// Must run before any display call, since both display methods go through this ImageLoader
		// instance.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 定位一次，把省、市、区和地址存入 config，广告按地区筛选
		geocoder = new Geocoder(this);
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// With enabledOnly set to true, only an enabled provider is returned, or null when none is
		// enabled. In that case no fix is requested and the stored area keeps its old values.
		String provider = lm.getBestProvider(new Criteria(), true);
		if (provider != null) {
			// With a null Looper the callback arrives on the calling thread's looper, here the
			// main thread. Geocoder.getFromLocation blocks, so saveArea is moved onto a new
			// thread.
			lm.requestSingleUpdate(provider, new LocationListener() {
				public void onLocationChanged(final Location location) {
					new Thread() {
						public void run() {
							saveArea(location);
						}
					}.start();
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			}, null);
		}
	}

	private void saveArea(Location location) {
		try {
			// Asks for at most one address. An empty result writes nothing, and an IOException
			// from the geocoder is only printed.
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (!found.isEmpty()) {
				Address address = found.get(0);
				// commit blocks until the values are written, which happens on the background
				// thread rather than the main one.
				getSharedPreferences("config", MODE_PRIVATE).edit().putString("province", address.getAdminArea())
						.putString("city", address.getLocality()).putString("area", address.getSubLocality())
						.putString("addr", address.getAddressLine(0)).commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static XinApplication getIns() {
		return ins;
	}

	/**
	 * Activities are only removed from this list by exit, so every registered activity stays here
	 * until then.
	 */
	public void addActvity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有登记的页面 */
	public void exit() {
		// Activities already finishing are skipped. Because the list is cleared afterwards, a
		// second call does nothing.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void display(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv);
	}

	public void display(String url, ImageView iv, int defaultRes) {
		// The same drawable is shown while loading, for an empty url and when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
}
