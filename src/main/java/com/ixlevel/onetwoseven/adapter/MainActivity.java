/*
 * Shows a swipeable pager of images whose paths arrive in the launching intent, and lets the user
 * drag and pinch-zoom the page on screen. Once the pager has been laid out, initImage builds one
 * ImageView per path and loads each bitmap; the load callback fits the bitmap to the pager,
 * centres it, records the fitted matrix values and appends the page. onTouch edits the current
 * page's matrix in matrixs at index mpagerPosition, then CheckView clamps the zoom and center
 * re-centres the image and sets the edge-overflow flags. On release with a flag set, the page is
 * reset to its fitted values and the handler moves the pager one page after 100 ms.
 */
package com.ixlevel.onetwoseven.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.view.MyViewPager;
import com.ixlevel.util.Constant;
import com.ixlevel.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements View.OnTouchListener,
ViewPager.OnPageChangeListener {
	private int viewPosition;
	// ================================图片路径
	private ArrayList<String> list;
	private Matrix matrix;
	private Matrix savedMatrix = new Matrix();
	// 下面这些，都是用于记录当前的模式，可能存在的值有NONE,DRAG,ZOOM，如果是DRAG，表明当前是处于移动状态，如果是ZOOM，表示当前是处于缩放状态
	private int mode = 0;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	// 起始位置点(x_down,y_down)，缩放的中心点mid
	private float x_down;
	private float y_down;
	private List<Bitmap> bitmaps;
	private Bitmap bitmap;
	private List<Matrix> matrixs;
	/**
	 * Buffer for the fitted matrix values; a fresh array is made for each loaded image, so each
	 * fitValues entry is its own array.
	 */
	private float[] p;
	/** 每页适配居中后的矩阵值，与matrixs同序 */
	private List<float[]> fitValues = new ArrayList<float[]>();
	private float topExcee;
	private float bottomExcee;
	private MyViewPager mPager;
	private ViewPagerAdapter viewPagerAdapter;
	private List<View> views;
	/**
	 * Never changed here, so the load callback always makes center work on the freshly built
	 * matrix rather than a stored page matrix.
	 */
	private boolean isInited = true;
	private int position;
	private HashMap<Integer, ImageView> imageViews;
	private int[] pics;
	private int mPagerWid;
	private int mPagerHeig;
	/**
	 * Index of the page on screen; touch handling, CheckView and center read matrixs, bitmaps and
	 * fitValues at this index.
	 */
	private int mpagerPosition;

	/**
	 * Fit scale of the most recently loaded bitmap; CheckView reads each page's own scale from
	 * fitValues instead.
	 */
	private float autoFitMinScale;
	/** 是右侧溢出 */
	private boolean isRightExceed;
	/** 是左侧溢出 */
	private boolean isLeftExceed;
	/** 缩放状态 */
	private boolean isZoomed;
	private boolean isMaxed;
	LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigimage_activity);
		list = this.getIntent().getStringArrayListExtra("bitmap");
		initView();
		Toast.makeText(MainActivity.this, "main", Toast.LENGTH_SHORT).show();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
	}

	private int windowWideh;

	private void initView() {
		bitmaps = new ArrayList<Bitmap>();
		matrixs = new ArrayList<Matrix>();
		mPager = (MyViewPager) findViewById(R.id.big_image_Gallery);
		ViewTreeObserver vObserver = mPager.getViewTreeObserver();
		// The pager measures zero until its first layout pass, so image setup waits for it; the
		// listener removes itself so setup runs once.
		vObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mPagerWid = mPager.getWidth();
				mPagerHeig = mPager.getHeight();
				System.out.println("main-----" + mPagerWid + "---main-------"
						+ mPagerHeig);
				initImage();
			}
		});
	}

	private void initImage() {
		imageViews = new HashMap<Integer, ImageView>();
		views = new ArrayList<View>();
		ImageUtil util = new ImageUtil();
		for (int i = 0; i < list.size(); i++) {
			final LinearLayout linearLayout = new LinearLayout(MainActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			linearLayout.setLayoutParams(layoutParams);
			final ImageView imageView = new ImageView(this);
			imageViews.put(i, imageView);
			// 设置显示格式
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					windowWideh, 2 * ((2 + windowWideh + 5) / 3));
			layoutParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			util.loadImage(Constant.IAMGE_ONE + list.get(i), Constant.IAMGE_ONE
					+ list.get(i), false, new ImageUtil.ImageCallback() {

						@Override
						public void onStart() {

						}

						@Override
						public void onFailed() {

						}

						@Override
						public void loadImage(Bitmap loadedBitmap,
								String imagePath) {
							bitmap = loadedBitmap;
							// The smaller ratio keeps the whole bitmap inside the pager: a
							// 2000×1000 bitmap in a 1000×1500 pager gives min(0.5, 1.5) = 0.5.
							autoFitMinScale = Math.min(
									((float) mPagerWid / bitmap.getWidth()),
									((float) mPagerHeig / bitmap.getHeight()));
							matrix = new Matrix();
							matrix.postScale(autoFitMinScale, autoFitMinScale);
							imageView.setTag(bitmap);
							// center reads the matrix field set just above, so that field must be
							// built before this call.
							center(imageView, isInited);
							// Snapshot of the fitted, centred matrix, kept for this page; on
							// release past an edge the page is reset to its own values.
							p = new float[9];
							matrix.getValues(p);
							fitValues.add(p);
							imageView.setImageBitmap(bitmap);
							bitmaps.add(bitmap);
							matrixs.add(matrix);
							imageView.setImageMatrix(matrix);
							linearLayout.addView(imageView);
							views.add(linearLayout);
							// views was handed to the adapter during setup; notifying it lets the
							// pager show the page just added.
							viewPagerAdapter.notifyDataSetChanged();
						}
					});
			imageView.setOnTouchListener(this);
		}
		Log.i("Alsan Rico", "views--" + views.size());
		viewPagerAdapter = new ViewPagerAdapter(views);
		mPager.setAdapter(viewPagerAdapter);
		mPager.setPageMargin(0);
		mPager.setCurrentItem(viewPosition);
		mpagerPosition = position;
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Changing page clears gesture and zoom state and turns touch intercept off; the edge
		// flags are cleared only when the new page is not the first.
		mpagerPosition = position;
		mode = NONE;
		isZoomed = false;
		mPager.setTouchIntercept(false);
		if (mpagerPosition > 0) {
			isRightExceed = false;
			isLeftExceed = false;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		ImageView image = (ImageView) v;
		// Masking drops the pointer index, so a second finger going down or up is matched
		// whichever pointer it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {// 与运算
		case MotionEvent.ACTION_DOWN:
			mode = NONE;
			// A drag can start only on a zoomed page; otherwise mode stays NONE and later moves
			// leave the matrix alone.
			if (isZoomed) {
				mode = DRAG;
				x_down = event.getX();
				y_down = event.getY();
				savedMatrix.set(matrixs.get(mpagerPosition));
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// dist is the spacing the zoom is measured against: if the fingers move from 100 to
			// 150 px apart, the page is scaled 1.5× about mid.
			dist = spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式
			if (spacing(event) > 10f) {
				savedMatrix.set(matrixs.get(mpagerPosition));
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = NONE;
			// A release after a drag that left a third of the pager empty on the right resets the
			// page to its fitted matrix and, 100 ms later, moves to the next page; the left case
			// goes to the previous page and is skipped on page 0.
			if (isRightExceed) {

				matrixs.get(mpagerPosition).setValues(fitValues.get(mpagerPosition));
				handler.sendMessageDelayed(handler.obtainMessage(0), 100);
			}
			if (isLeftExceed&&mpagerPosition>0) {
				matrixs.get(mpagerPosition).setValues(fitValues.get(mpagerPosition));
				handler.sendMessageDelayed(handler.obtainMessage(1), 100);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Each move applies the whole offset from the matrix saved at the start of the
				// gesture rather than adding deltas, so steps do not pile up.
				matrixs.get(mpagerPosition).set(savedMatrix);
				matrixs.get(mpagerPosition).postTranslate(
						event.getX() - x_down, event.getY() - y_down);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrixs.get(mpagerPosition).set(savedMatrix);
					float tScale = newDist / dist;
					matrixs.get(mpagerPosition).postScale(tScale, tScale, mid.x,
							mid.y);
				}
			}
			break;
		}
		// Every event, even one ignored above, reapplies the matrix and runs the zoom clamp and
		// re-centring.
		image.setImageMatrix(matrixs.get(mpagerPosition));
		CheckView(image);
		return true;
	}

	/**
	 * Message 0 moves forward one page and message 1 back one; ACTION_UP sends them with a 100 ms
	 * delay.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mPager.setCurrentItem(mpagerPosition + 1);
				break;
			case 1:
				mPager.setCurrentItem(mpagerPosition - 1);
				break;
			}
		}
	};

	private void CheckView(ImageView imageView) {
		// This page's own fit scale: the scale of its fitted matrix.
		float autoFitMinScale = fitValues.get(mpagerPosition)[Matrix.MSCALE_X];
		float p[] = new float[9];
		matrixs.get(mpagerPosition).getValues(p);
		if (mode == ZOOM) {
			// Zooming below the fit scale snaps back to exactly that scale and counts as unzoomed;
			// zooming above it marks the page zoomed so the next ACTION_DOWN starts a drag.
			if (p[Matrix.MSCALE_X] == autoFitMinScale) {
				mPager.setTouchIntercept(true);
			} else if (p[Matrix.MSCALE_X] < autoFitMinScale) {
				// setScale also discards the translation; the center call below moves the image
				// back into place.
				matrixs.get(mpagerPosition).setScale(autoFitMinScale,
						autoFitMinScale);
				isZoomed = false;
				mPager.setTouchIntercept(false);
			} else if (p[Matrix.MSCALE_X] > autoFitMinScale) {
				mPager.setTouchIntercept(true);
				isZoomed = true;
				@SuppressWarnings("unused")
				float currentZoom = p[Matrix.MSCALE_X];
			}
		}
		center(imageView, false);
	}

	private float dist = 1f;

	private PointF mid = new PointF();

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers; it is only called once a second pointer is
		// down.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * An axis smaller than the pager is centred and a larger axis is shifted so no gap shows at
	 * its edges; the x axis also sets the edge-overflow flags. isInited picks the freshly built
	 * matrix and the tagged bitmap, otherwise the current page's stored matrix and bitmap, and the
	 * shift is post-translated onto that same matrix.
	 */
	protected void center(ImageView imgView, boolean isInited) {
		Matrix m = new Matrix();
		RectF rect;
		if (isInited) {
			Bitmap mybitBitmap = (Bitmap) imgView.getTag();
			m.set(matrix);
			rect = new RectF(0, 0, mybitBitmap.getWidth(),
					mybitBitmap.getHeight());
		} else {
			m.set(matrixs.get(mpagerPosition));
			rect = new RectF(0, 0, bitmaps.get(mpagerPosition).getWidth(),
					bitmaps.get(mpagerPosition).getHeight());
		}
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;
		int screenHeight = mPagerHeig;
		if (height < screenHeight) {
			deltaY = (screenHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < screenHeight) {
			// A gap at the bottom is closed against the view's own height.
			deltaY = imgView.getHeight() - rect.bottom;
		}
		int screenWidth = mPagerWid;
		if (width < screenWidth) {
			deltaX = (screenWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			// A left gap of at least a third of the pager width flags overflow towards the
			// previous page, never on page 0: with a width of 900, rect.left of 320 gives deltaX
			// −320, which is ≤ −300.
			if (deltaX <= -screenWidth / 3) {
				if (mpagerPosition > 0) {
					isLeftExceed = true;
				} else if (mpagerPosition == 0) {
					isLeftExceed = false;
				}
			} else {
				isLeftExceed = false;
			}
		} else if (rect.right < screenWidth) {
			deltaX = screenWidth - rect.right;

			// Same rule on the right: with a width of 900, a gap of 300 or more is flagged, but
			// only when a next page exists.
			if (deltaX >= screenWidth / 3) {
				if (mpagerPosition < list.size() - 1) {
					isRightExceed = true;
				}
			} else if (deltaX <= screenWidth / 3) {
				isRightExceed = false;
			}
		}
		if (isInited) {
			matrix.postTranslate(deltaX, deltaY);
		} else {
			matrixs.get(mpagerPosition).postTranslate(deltaX, deltaY);
		}

	}
}
