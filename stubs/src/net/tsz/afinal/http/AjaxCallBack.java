/*
 * Stand-in for the afinal library's AjaxCallBack (afinal is not served by any registry).
 * FinalHttp calls these on the main thread; a failure goes to both onFailure forms, since many callers
 * override the two-argument one.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
