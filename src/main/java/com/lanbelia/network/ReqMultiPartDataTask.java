/*
 * Uploads form fields and files as a multipart request on a background thread, using the same
 * dialog, toast and listener flow as ReqDataAllTask. The caller passes the URL, a HashMap of
 * fields and a HashMap of files. doInBackground calls HttpJavaNetConnect.executeMultiDataRequest
 * and hands the response, together with the "file" entry of the file map, to receiveData.
 * onPostExecute closes the dialog, turns the timeout message into a toast and passes the result,
 * with the same file name, to reciveMessage. No path in this task calls appearException.
 */
package com.lanbelia.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * 类说明 描述:该类实现了MULTI_PART 提交数据
 */
public class ReqMultiPartDataTask extends AsyncTask<Object, Integer, Object> {
    ProgressDialog dialog;
    RequestInterface request;
    /**
     * This task uses the same log tag as ReqDataAllTask, so log lines from both tasks appear under
     * one tag.
     */
    private final static String TAG = "ReqDataAllTask";
    String url;
    Activity activity;
    private final String socketTimeoutException = "网络请求超时";
    private final String ioException = "请检查网络连接情况";
    String showStr = "加载数据信息...";
    /**
     * Holds the "file" entry of the file map so that receiveData and reciveMessage get the same
     * name; it stays null when no file map is passed or no listener is set.
     */
    String fileName;

    public ReqMultiPartDataTask(Activity activity) {

        this.activity = activity;
    }

    public ReqMultiPartDataTask(RequestInterface requset) {
        this.request = requset;

    }

    public ReqMultiPartDataTask(RequestInterface requset, Activity activity) {
        this.request = requset;
        this.activity = activity;
    }

    public void setRequestListener(RequestInterface requset) {
        this.request = requset;

    }

    public ReqMultiPartDataTask setLoadText(String showTxt) {
        this.showStr = showTxt;
        return this;
    }

    /**
     * 该方法在执行后台操作之前被调用，一般执行一些界面操作，例如显示进度信息
     */
    @Override
    protected void onPreExecute() {
        // showStr与activity均非空时显示进度框
        if (activity != null && !TextUtils.isEmpty(showStr)) {
            if (dialog == null)
                dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.setMessage(showStr);
                // A failure to show the dialog is only logged, so the upload still runs.
                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.e(TAG, "4.0上这会异常");
                    e.printStackTrace();
                }
            }
            super.onPreExecute();
        }
    }

    /**
     * 这个方法将被用于执行AsyncTask中比较耗时的操作（上传数据和文件）。
     */
    @Override
    protected Object doInBackground(Object... params) {
        url = (String) params[0];
        HashMap<String, String> reqData = null;
        HashMap<String, String> reqFile = null;
        // The field and file maps are optional; if the array ends early, the catch leaves the
        // remaining maps null, so execute(url, fields) uploads fields with no files.
        try {
            if (params[1] != null)
                reqData = (HashMap<String, String>) params[1];
            if (params[2] != null) {
                reqFile = (HashMap<String, String>) params[2];

                if (reqFile == null)
                    Log.e(TAG, "上传文件为空");
                else
                    Log.e(TAG, "上传文件:" + reqFile.toString());
            }
        } catch (IndexOutOfBoundsException e) {
            // 未传入数据或文件参数时忽略
        }

        String result;
        try {
            // Unlike ReqDataAllTask, this task does not check the URL scheme and does not test the
            // response for null before it reaches receiveData.
            result = HttpJavaNetConnect.executeMultiDataRequest(url, reqData,
                    reqFile);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return socketTimeoutException;

        } catch (IOException e) {
            e.printStackTrace();
            return socketTimeoutException;

        }
        // receiveData's return value becomes onPostExecute's result; for example, a file map of
        // {"file" -> path} makes fileName equal to path.
        if (request != null) {
            fileName = reqFile != null ? reqFile.get("file") : null;
            return request.receiveData(url, result, fileName);
        } else {

            return null;
        }

    }

    /**
     * 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中
     */
    @Override
    protected void onPostExecute(Object result) {

        if (dialog != null && dialog.isShowing()) {
            // The activity may have finished while the upload ran, so dismiss() is guarded.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null result is only skipped here; it gets no error callback and reaches reciveMessage
        // as null.
        if (result != null) {
            Log.i(TAG, "result : " + result.toString());
        }
        if (ioException.equals(result)) {
            if (activity != null)
                Toast.makeText(activity, ioException, Toast.LENGTH_SHORT)
                        .show();
            result = null;
        }
        // The timeout text shows a toast when an activity exists and is replaced by null before it
        // reaches the listener.
        if (socketTimeoutException.equals(result)) {
            if (activity != null)
                Toast.makeText(activity, socketTimeoutException,
                        Toast.LENGTH_SHORT).show();
            result = null;
        }

        // Passing fileName from the background step lets the listener tell which upload finished.
        if (request != null) {
            request.reciveMessage(url, result, fileName);
        }

        super.onPostExecute(result);

    }

    /**
     * 当调用AsyncTask的cancel ( boolean )方法时，系统将会在doInBackground()方法执行完毕之后 直接调用onCancelled()方法。
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 当调用publishProgress(Progress. . . )方法时更新整个进度。
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
