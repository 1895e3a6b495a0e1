/*
 * Declares one callback, checkRefresh, for checking whether a refresh is needed.
 */
package com.ixlevel.two;

public interface ICheckIsNeededRefresh {
	
    /**
     * 检查是否需要刷新
     * 
     */
    public void checkRefresh();

}
