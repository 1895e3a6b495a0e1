/*
 * Lets a popup panel react when CustExpandTabView shows or hides it.
 */
package com.ixlevel.onetwoseven.view;

public interface ViewBaseAction{
	public void show();
    public void hide();
}
