/*
 * Shows a bar of three toggle buttons and a PopupWindow that drops below it. Only the first button
 * opens and closes the popup; the second and third only change the highlight and notify a
 * listener. setValue must be called after construction: it inflates the bar, stores the three
 * caller views as popup panels and wires the buttons, and until then every list is empty.
 * selectedButton and selectPosition are shared by the click handlers, startAnimation, showPopup,
 * hideView and onDismiss. A panel whose first child implements ViewBaseAction gets show and hide
 * calls, and the host should forward the back key to onPressBack.
 */
package com.ixlevel.onetwoseven.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ixlevel.R;

import java.util.ArrayList;

public class CustExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {
	// header
	private LinearLayout ll_dierge;
	/**
	 * Tagged 0, 1 and 2 in setValue; each tag is that button's index in both mToggleButton and
	 * mViewArray.
	 */
	private ToggleButton tb_diyige, tb_dierge, tb_disange;
	/**
	 * Left, middle and right background images; each click swaps in the red variant for its own
	 * side and the normal image for the other two.
	 */
	private ImageView iv_tabview_middle, iv_tabview_zuobian, iv_tabview_youbian;
	// container
	private PopupWindow popupWindow;
	/**
	 * Screen size taken in init; the width sizes the popup, and 70% of the height caps the middle
	 * panel.
	 */
	private int displayWidth;
	private int displayHeight;

	private View layout;

	private ArrayList<String> mTextArray = new ArrayList<String>();

	/**
	 * Popup content for each tab index; entry 1 is a wrapper RelativeLayout around the caller's
	 * view.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<>();
	private Context mContext;
	private ToggleButton selectedButton;
	private final int SMALL = 0;
	/**
	 * Tag of the last clicked button, used as the index into mViewArray.
	 */
	private int selectPosition;

	private OnButtonClickListener mOnButtonClickListener;

	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}

	public CustExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public CustExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Does nothing when position is not below the button count, including before setValue. The
	 * images always reset to the left-highlight set, and buttons 1 and 2 are greyed afterwards, so
	 * only position 0 ends with red text.
	 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
			mToggleButton.get(position).setTextColor(
					getResources().getColor(R.color.hongse));
			iv_tabview_zuobian.setImageResource(R.drawable.expand_zuobian_hong);
			iv_tabview_youbian.setImageResource(R.drawable.expantabview_right);
			iv_tabview_middle.setImageResource(R.drawable.expantabview_middle);
			tb_dierge.setTextColor(getResources().getColor(R.color.ziti));
			tb_disange.setTextColor(getResources().getColor(R.color.ziti));
		}

	}

	public void setTitle(String title) {
	}

	/**
	 * Returns the button text, or an empty string when position is too large or the text is null;
	 * a negative position passes the check, so get throws.
	 */
	public String getTitle(int position) {
		if (position < mToggleButton.size()
				&& mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 加载数据
	 * 
	 * @param textArray
	 * @param viewArray
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// textArray and viewArray must each hold at least three entries, and views 0 and 2 must be
		// RelativeLayouts, or the get calls and casts below throw.
		if (mContext != null) {
			// Inflated with this as parent for layout params but not attached, then added
			// explicitly. Calling setValue again adds a second bar and appends three more entries
			// to each list.
			layout = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.expandtabview_custom, this, false);
			addView(layout);
			// 外部可以直接把listview作为一个子view
			RelativeLayout r = new RelativeLayout(mContext);

			// For example, a display 1920 pixels tall gives a maxHeight of 1344 for the middle
			// panel.
			int maxHeight = (int) (displayHeight * 0.7);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
			// Only the middle view is wrapped so it gets the height cap; views 0 and 2 are used as
			// they are.
			r.addView(viewArray.get(1), rl);

			mViewArray.add((RelativeLayout) viewArray.get(0));
			mViewArray.add(r);
			mViewArray.add((RelativeLayout) viewArray.get(2));
			mTextArray = textArray;
			tb_diyige = (ToggleButton) layout.findViewById(R.id.tb_diyige);
			tb_dierge = (ToggleButton) layout.findViewById(R.id.tb_dierge);
			tb_disange = (ToggleButton) layout.findViewById(R.id.tb_disange);
			iv_tabview_middle = (ImageView) layout
					.findViewById(R.id.iv_tabview_middle);
			// Looked up from this view rather than layout; they can be found because layout was
			// added above.
			iv_tabview_zuobian = (ImageView) findViewById(R.id.iv_tabview_zuobian);
			iv_tabview_youbian = (ImageView) findViewById(R.id.iv_tabview_youbian);

			mToggleButton.add(tb_diyige);
			mToggleButton.add(tb_dierge);
			mToggleButton.add(tb_disange);

			tb_diyige.setTag(0);
			tb_dierge.setTag(1);
			tb_disange.setTag(2);

			tb_diyige.setText(mTextArray.get(0));
			tb_dierge.setText(mTextArray.get(1));
			tb_disange.setText(mTextArray.get(2));

			ll_dierge = (LinearLayout) findViewById(R.id.ll_dierge);
			// The second and third buttons never touch the popup, and they notify the listener
			// whatever their checked state.
			tb_dierge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tb_diyige.setTextColor(getResources().getColor(
							R.color.ziti));
					tb_dierge.setTextColor(getResources().getColor(
							R.color.hongse));
					tb_disange.setTextColor(getResources().getColor(
							R.color.ziti));

					iv_tabview_middle
							.setImageResource(R.drawable.expand_zhongjian_hong);
					iv_tabview_zuobian
							.setImageResource(R.drawable.expantabvie_left);
					iv_tabview_youbian
							.setImageResource(R.drawable.expantabview_right);
					selectedButton = tb_dierge;
					selectPosition = (Integer) selectedButton.getTag();
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onClick(selectPosition);
					}

				}
			});

			// Only this button drives the popup; the listener is told only when the click left it
			// checked, that is, when it is opening.
			tb_diyige.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// selectedButton and selectPosition must be set before startAnimation, which
					// reads both.
					selectedButton = tb_diyige;
					selectPosition = (Integer) selectedButton.getTag();
					startAnimation();
					if (mOnButtonClickListener != null
							&& tb_diyige.isChecked()) {
						mOnButtonClickListener.onClick(selectPosition);
					}

				}

			});
			tb_disange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tb_diyige.setTextColor(getResources().getColor(
							R.color.ziti));
					tb_dierge.setTextColor(getResources().getColor(
							R.color.ziti));
					tb_disange.setTextColor(getResources().getColor(
							R.color.hongse));

					iv_tabview_middle
							.setImageResource(R.drawable.expantabview_middle);
					iv_tabview_zuobian
							.setImageResource(R.drawable.expantabvie_left);
					iv_tabview_youbian
							.setImageResource(R.drawable.expand_youbian_hong);
					selectedButton = tb_disange;
					selectPosition = (Integer) selectedButton.getTag();
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onClick(selectPosition);
					}
				}
			});
		}
	}

	/**
	 * 开始动画
	 */
	private void startAnimation() {
		// Built on first use with the current panel and full display width; later calls reuse it,
		// and showPopup swaps the content when the selection differs.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);

		}
		// Checked while hidden shows the panel. Checked while showing dismisses with this view as
		// listener, so onDismiss shows it again. Unchecked just closes it if open.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				hideView();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	/**
	 * Calls show on the panel's first child, swaps content only when it differs, then anchors the
	 * popup directly below this bar with no offset. The child lookup uses selectPosition and the
	 * content uses position; callers pass selectPosition, so they agree.
	 */
	private void showPopup(int position) {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}

		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}

		popupWindow.showAsDropDown(this, 0, 0);

	}

	/**
	 * 按下back按钮触发
	 * 
	 * @return
	 */
	public boolean onPressBack() {
		// True means the back press was consumed by closing the popup and unchecking the button,
		// so the host should skip its own handling.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 收起界面
	 */
	private void hideView() {
		// Mirror of the show step in showPopup, for the panel at selectPosition.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.hide();
		}
	}

	private void init(Context context) {
		mContext = context;
		// The context is cast to Activity, so this view must be created with an Activity context
		// or a ClassCastException is thrown.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();

	}

	/**
	 * 收起PopupWindow的时候重新现在PopupWindow.
	 */
	@Override
	public void onDismiss() {
		// Registered only just before a dismiss in startAnimation; it re-shows the popup for
		// selectPosition and removes itself so later dismissals close the popup for good.
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

}
