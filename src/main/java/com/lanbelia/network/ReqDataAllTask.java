/*
 * Runs one HTTP request off the UI thread and reports its outcome to a RequestInterface listener.
 * The caller passes a URL string and, optionally, a HashMap of form fields to execute.
 * onPreExecute shows a progress dialog that cannot be cancelled, and doInBackground passes the raw
 * response to receiveData. onPostExecute closes the dialog, turns the timeout message into a toast
 * and an appearException call, and then hands the result to reciveMessage. The url, request,
 * activity and dialog fields are shared between the background step and the UI-thread steps.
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
 * 类说明 描述:该类实现了HashMap 提交数据
 */
public class ReqDataAllTask extends AsyncTask<Object, Integer, Object> {
    /**
     * Created on first use in onPreExecute and dismissed in onPostExecute; it stays null when no
     * activity is given.
     */
    ProgressDialog dialog;
    RequestInterface request;
    private final static String TAG = "ReqDataAllTask";
    String url;
    Activity activity;
    /**
     * doInBackground returns this text as its result on a network exception; onPostExecute detects
     * it by string equality, so any result equal to this text is treated as a timeout.
     */
    private final String socketTimeoutException = "网络请求超时";
    private final String ioException = "请检查网络连接情况";
    String showStr = "加载数据信息...";

    public ReqDataAllTask(Activity activity) {

        this.activity = activity;
    }

    public ReqDataAllTask(RequestInterface requset) {
        this.request = requset;

    }

    public ReqDataAllTask(RequestInterface requset, Activity activity) {
        this.request = requset;
        this.activity = activity;
    }

    public void setRequestListener(RequestInterface requset) {
        this.request = requset;

    }

    /**
     * Returns this so the text can be set in a chain before execute; a null or empty text stops
     * the progress dialog from showing.
     */
    public ReqDataAllTask setLoadText(String showTxt) {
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
                // A failure to show the dialog is only logged, so the request still runs without
                // it.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "dialog exception ");
                }
            }
            super.onPreExecute();
        }
    }

    /**
     * 这个方法将被用于执行AsyncTask中比较耗时的操作（网络请求）。
     */
    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be the URL string; a missing element or a non-string value fails at this
        // line.
        url = (String) params[0];
        HashMap<String, String> reqData = null;
        try {
            // When only the URL was passed, reading params[1] throws
            // ArrayIndexOutOfBoundsException, and the catch leaves reqData null; for example,
            // execute(url) sends no form fields.
            if (params[1] != null)
                reqData = (HashMap<String, String>) params[1];
        } catch (IndexOutOfBoundsException e) {
            reqData = null;
        }

        String result = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = HttpJavaNetConnect.executeRequest(url, reqData);
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return socketTimeoutException;

        } catch (IOException e) {
            e.printStackTrace();
            return socketTimeoutException;
        }
        // A null response, or the literal text "null", ends here with null, so receiveData is
        // never called for it.
        if (result == null || result.equals("null")) {
            return null;
        } else {
            // receiveData runs on the background thread, and its return value becomes the result
            // passed to onPostExecute; with no listener, the response is dropped.
            if (request != null)
                return request.receiveData(url, result, "");
            else {
                return null;
            }
        }

    }

    /**
     * 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中
     */
    @Override
    protected void onPostExecute(Object result) {

        // The dialog is closed first, so it goes away on every outcome, including errors.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "dialog ... ... 异常了");
            }
        }
        if (result != null) {
            Log.i(TAG, "result : " + result.toString());
        } else {
            // A null result is reported as "数据未获得" through appearException, and reciveMessage
            // below still receives null.
            if (request != null) {
                request.appearException(null, "数据未获得", "");
            }
        }

        if (ioException.equals(result)) {
            if (activity != null)
                Toast.makeText(activity, ioException, Toast.LENGTH_SHORT)
                        .show();
            if (request != null) {
                request.appearException(null, ioException, "");
            }
            result = null;
        }
        // The timeout text is not null, so it skipped the branch above; here it shows a toast,
        // reports through appearException and becomes null, so reciveMessage gets null rather than
        // the message string.
        if (socketTimeoutException.equals(result)) {
            if (activity != null)
                Toast.makeText(activity, socketTimeoutException,
                        Toast.LENGTH_SHORT).show();
            if (request != null) {
                request.appearException(null, socketTimeoutException, "");
            }
            result = null;
        }

        // This is the last callback and is made on both success and failure, with the url stored
        // by doInBackground.
        if (request != null) {
            request.reciveMessage(url, result, "");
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
