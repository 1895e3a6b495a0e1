package com.ixlevel.onetwoseven.swipelistview;

/**
 * Callbacks for swipe and click events on list rows, each keyed by the row's position. Because
 * this is an interface, an implementer must define all ten methods, even ones it leaves empty.
 * onChangeSwipeMode is the only one that returns a value.
 */
public interface SwipeListViewListener {
	
	/**
	 * Called when open animation finishes
	 * @param position Position of the item
	 * @param toRight If open to right
	 */
    void onOpened(int position, boolean toRight);

    /**
     * Called when close animation finishes
     * @param position Position of the item
     * @param fromRight If close from right
     */
    void onClosed(int position, boolean fromRight);

    /**
     * Called when the list changed, call when item deleted
     */
    void onListChanged();

    /**
     * While user moves the list
     * @param position Position of the item
     */
    void onMove(int position, float x);
    
	/**
	 * User starts to open
	 * @param position Position of the item
	 * @param action Current action
	 * @param right	If is swiped to right
	 */
    void onStartOpen(int position, int action, boolean right);
    
    /**
     * User starts to close
     * @param position Postion of item
     * @param right If is swipe to right
     */
    void onStartClose(int position, boolean right);

    /**
     * User clicked on front view
     * @param position Position of the item
     */
    void onClickFrontView(int position);

    /**
     * Called when user clicked on backview
     * @param position Position of the item
     */
    void onClickBackView(int position);

    /**
     * Called when dismiss item
     * @param reverseSortedPositions All dismissed items positions
     */
    void onDismiss(int[] reverseSortedPositions);
    
    /**
     * Called by change mode in runtime
     * @param position Position of the item
     * @return Must return the mode choose, maybe not the same chosen
     */
    int onChangeSwipeMode(int position);

}
