/*
 * Asks the user whether to update, then downloads the package with FinalHttp into the app's
 * external cache while a horizontal progress dialog shows percent, and opens the file with the
 * package installer.
 */
package com.ixlevel.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * 版本更新：下载新版安装包并交给安装程序
 */
public class UpdateManager {
	private final Context context;
	private final String apkUrl;
	/**
	 * Created anew by each showDownloadDialog call; the download callbacks update and dismiss it.
	 */
	private ProgressDialog progress;

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	/** 询问是否更新 */
	public void checkUpdate() {
		new AlertDialog.Builder(context).setTitle("检测到新版本，立即更新吗?")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("稍后更新", null).show();
	}

	/** 下载安装包 */
	public void showDownloadDialog() {
		progress = new ProgressDialog(context);
		progress.setTitle("正在下载");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.show();
		File apk = new File(context.getExternalCacheDir(), "ixlevel.apk");
		new FinalHttp().download(apkUrl, apk.getPath(), new AjaxCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				if (count > 0) {
					// current is a long, so the multiply cannot overflow before the divide; 500000
					// of 2000000 bytes gives 25. A zero or unknown total leaves the bar unchanged.
					progress.setProgress((int) (current * 100 / count));
				}
			}

			@Override
			public void onSuccess(File file) {
				progress.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed because the context may not be an Activity, and starting an activity from
				// outside one requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				progress.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
