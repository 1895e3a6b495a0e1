package com.ixlevel;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录打开的页面，加载网络图片
 */
public class XinApplication extends Application {
	private static XinApplication ins;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ins = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static XinApplication getIns() {
		return ins;
	}

	public void addActvity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有登记的页面 */
	public void exit() {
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
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
}
