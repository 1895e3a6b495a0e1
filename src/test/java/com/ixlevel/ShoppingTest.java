/*
 * Drives the shopping screens of a signed-in user: the two-column product waterfall with its
 * category, nearby and history tabs, the heart that keeps a product, the kept list, the buy page
 * and the local ads chosen by the device location. Each MultiColumnListView adapter row holds up
 * to two WaterfallItemView cells, so cells and cell convert between product indexes and rows. Kept
 * and viewed products are checked in the shopping Store as arrays keyed by uids. The paging tests
 * make one request fail offline and show that the next pull still fetches the missing page.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.ixlevel.backend.Store;
import com.ixlevel.newbean.MogujieBean;
import com.ixlevel.onetwoseven.AdvertisActivity;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.onetwoseven.view.CustExpandTabView;
import com.ixlevel.pubuliu.MogujieWebViewAcitivity;
import com.ixlevel.pubuliu.PinView;
import com.ixlevel.pubuliu.ShoucNewActivity;
import com.ixlevel.pubuliu.WaterFallActivity;
import com.ixlevel.pubuliu.WaterfallAdapter;
import com.ixlevel.pubuliu.WaterfallItemView;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/** The shopping waterfall, keeping a product, the kept products, buying, the local ads. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest extends TestSupport {
	/**
	 * This application's geocoder field and LocationManager shadow are fed a place, and its config
	 * preferences are read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Signs 小明 in and opens the waterfall from the home screen's shopping tile. */
	private static WaterFallActivity waterfall() throws Exception {
		Activity home = open(signIn("13800000001", "123456"));
		// The home screen writes right_cid into the config preferences after its own load, and the
		// tile is clicked only once that value is non-empty.
		idleUntil(() -> !home.getSharedPreferences("config", 0).getString("right_cid", "").isEmpty());
		home.findViewById(R.id.tv_newmain_go).performClick();
		return open(nextStarted(home));
	}

	/** The number of products shown. */
	private static int cells(MultiColumnListView list) {
		// Counts products from rows: every adapter row holds two cells, except a last row whose
		// second child is not a WaterfallItemView. Five full rows give 10, and two rows with a
		// half-empty last one give 2 times 2 minus 1, which is 3. No adapter or no laid-out child
		// gives 0, so the waits never count rows that are not drawn.
		int rows = list.getAdapter() == null || list.getChildCount() == 0 ? 0 : list.getAdapter().getCount();
		return rows == 0 ? 0 : rows * 2
				- (((ViewGroup) list.getAdapter().getView(rows - 1, null, list)).getChildAt(1) instanceof WaterfallItemView ? 0 : 1);
	}

	/** The cell of the index-th product, as the list lays it out. */
	private static WaterfallItemView cell(MultiColumnListView list, int index) {
		// Index / 2 is the row and index % 2 the column, so index 3 is row 1, column 1. The wait
		// makes sure that row is laid out.
		idleUntil(() -> list.getChildCount() > index / 2);
		return (WaterfallItemView) ((ViewGroup) list.getChildAt(index / 2)).getChildAt(index % 2);
	}

	private static String title(WaterfallItemView cell) {
		return ((TextView) cell.findViewById(R.id.tv_conten)).getText().toString();
	}

	private static int heart(WaterfallItemView cell) {
		// Returns the resource id the heart's drawable came from. The tests read waterfall_shouc_0
		// as kept and waterfall_shouc_1 as not kept.
		return shadowOf(((ImageView) cell.findViewById(R.id.iv_waterfall_shouc)).getDrawable()).getCreatedFromResId();
	}

	/** Picks an entry of the category tab (ViewLeft's list in its popup). */
	private static void category(CustExpandTabView tabs, int position) {
		tabs.findViewById(R.id.tb_diyige).performClick();
		// tb_diyige shows a popup window whose content has the category list as its first child.
		// An item click with a null view still fires the listener.
		ViewGroup shown = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) shown.getChildAt(0)).performItemClick(null, position, 0);
	}

	@Test
	public void waterfallPagesItsCategoryAndTheTabsChangeIt() throws Exception {
		WaterFallActivity shop = waterfall();
		MultiColumnListView list = shop.findViewById(R.id.waterfallView);
		// The first page holds 10 products, and selecting the last row loads the second page,
		// adding 2.
		idleUntil(() -> cells(list) == 10);
		assertEquals("纯棉T恤 男款", title(cell(list, 0)));
		assertEquals("返金蛋4个", ((TextView) cell(list, 0).findViewById(R.id.tv_score)).getText().toString());
		list.setSelection(list.getAdapter().getCount() - 1); // 滚到底加载第二页
		idleUntil(() -> cells(list) == 12);
		CustExpandTabView tabs = shop.findViewById(R.id.water_expandview);
		category(tabs, 2); // 鞋包
		// Category position 2 replaces the list with its 3 products.
		idleUntil(() -> cells(list) == 3);
		assertEquals("帆布鞋 经典款", title(cell(list, 0)));
		// the middle tab: the local ads near the user; a row opens its page
		tabs.findViewById(R.id.tb_dierge).performClick();
		ListView ads = shop.findViewById(R.id.list);
		idleUntil(() -> ads.getAdapter() != null && ads.getCount() == 3);
		// The ads tab hides the waterfall and shows its own list. Its first row opens
		// NewDataActivity with that ad's pid as fid.
		assertEquals(View.GONE, list.getVisibility());
		ads.performItemClick(null, 0, 0);
		Intent detail = nextStarted(shop);
		assertEquals(NewDataActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", detail.getStringExtra("fid"));
	}

	@Test
	public void theHeartKeepsAndLetsGoOfAProduct() throws Exception {
		WaterFallActivity shop = waterfall();
		MultiColumnListView list = shop.findViewById(R.id.waterfallView);
		idleUntil(() -> cells(list) == 10);
		assertEquals(R.drawable.waterfall_shouc_0, heart(cell(list, 1))); // m2 is kept
		WaterfallItemView first = cell(list, 0);
		assertEquals(R.drawable.waterfall_shouc_1, heart(first));
		first.findViewById(R.id.iv_waterfall_shouc).performClick();
		// The heart changes only after the reply arrives.
		idleUntil(() -> heart(first) == R.drawable.waterfall_shouc_0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The new id is appended after the one already kept, and letting go removes only that id.
		assertEquals("[\"m2\",\"m1\"]", Store.get("shopping").getJSONObject("kept").getJSONArray("1001").toString());
		first.findViewById(R.id.iv_waterfall_shouc).performClick();
		idleUntil(() -> heart(first) == R.drawable.waterfall_shouc_1);
		assertEquals("[\"m2\"]", Store.get("shopping").getJSONObject("kept").getJSONArray("1001").toString());
	}

	@Test
	public void keptProductsListTheUsersKeptNewestFirst() throws Exception {
		Activity home = open(signIn("13800000002", "654321"));
		home.findViewById(R.id.ll_newmain_shouc).performClick();
		ShoucNewActivity kept = open(nextStarted(home));
		MultiColumnListView list = kept.findViewById(R.id.waterfallView_shouc);
		// uids 1002 has two kept products, shown newest first.
		idleUntil(() -> cells(list) == 2);
		assertEquals("帆布鞋 经典款", title(cell(list, 0)));
		assertEquals("连衣裙 碎花夏季款", title(cell(list, 1)));
		assertEquals(R.drawable.waterfall_shouc_0, heart(cell(list, 0)));
	}

	@Test
	public void buyingOpensTheShopsTrackingPageAndGoesToTheHistory() throws Exception {
		WaterFallActivity shop = waterfall();
		MultiColumnListView list = shop.findViewById(R.id.waterfallView);
		idleUntil(() -> cells(list) == 10);
		cell(list, 1).findViewById(R.id.iv_datu).performClick();
		MogujieWebViewAcitivity buy = open(nextStarted(shop));
		String url = shadowOf((WebView) buy.findViewById(R.id.webview_mogujie)).getLastLoadedUrl();
		// The buy page URL must carry the user's uids in feedback and the product page address,
		// URL-encoded, as target.
		assertTrue(url, url.contains("feedback=1001,8&target="
				+ URLEncoder.encode("http://shop.mogujie.com/detail/m2", "UTF-8")));
		// the history tab lists what the user looked at
		idleUntil(() -> Store.get("shopping").optJSONObject("viewed").has("1001"));
		shop.findViewById(R.id.tb_disange).performClick();
		idleUntil(() -> cells(list) == 1);
		assertEquals("休闲衬衫 格子", title(cell(list, 0)));
	}

	@Test
	public void localAdsListTheClassInTheUsersAreaAndOpenTheAd() throws Exception {
		signIn("13800000001", "123456");
		// the device's fix, and what its geocoder makes of it
		Address here = new Address(Locale.CHINA);
		here.setAdminArea("上海市");
		here.setLocality("上海市");
		here.setSubLocality("浦东新区");
		here.setAddressLine(0, "上海市浦东新区世纪大道1号");
		// The application's private geocoder field is read by reflection, and its shadow answers
		// every lookup with this address. The simulated GPS location then resolves through it.
		shadowOf((Geocoder) ReflectionHelpers.getField(app, "geocoder")).setFromLocation(List.of(here));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.5);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// The ads screen shows the address saved in config as addr, so it is opened only once that
		// value is set.
		idleUntil(() -> !app.getSharedPreferences("config", 0).getString("addr", "").isEmpty());
		// type and typeId are parallel arrays. Position 3 in the category tab maps to typeId 4,
		// which the opened detail receives as cid.
		AdvertisActivity ads = open(new Intent(app, AdvertisActivity.class)
				.putExtra("type", new String[] { "女装", "男装", "鞋包", "美食" })
				.putExtra("typeId", new String[] { "1", "2", "3", "4" }));
		assertEquals("当前：上海市浦东新区世纪大道1号",
				((TextView) ads.findViewById(R.id.tv_advertis_addres)).getText().toString());
		ListView list = ads.getListView();
		// Only one ad of the first class matches the user's area.
		idleUntil(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("a4", ((Advertis_Bean) list.getItemAtPosition(0)).pid); // a5 is for 北京 only
		category(ads.findViewById(R.id.advertis_expandview), 3); // 美食
		idleUntil(() -> list.getAdapter().getCount() == 1
				&& ((Advertis_Bean) list.getAdapter().getItem(0)).pid.equals("a8"));
		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted(ads);
		assertEquals(NewDataActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a8", detail.getStringExtra("fid"));
		assertEquals("4", detail.getStringExtra("cid"));
		NewDataActivity shop = open(detail);
		// The title is looked up inside lv_newdata_pl and waited on, because a later reply fills
		// it.
		TextView title = shop.findViewById(R.id.lv_newdata_pl).findViewById(R.id.tv_newdata_biaoti);
		idleUntil(() -> title.getText().length() > 0);
		assertTrue(title.getText().toString().contains("生煎包"));
	}
	@Test
	public void aHeartKeepsTheTappedProductWhenItsCellShowsAnotherBeforeTheReply() throws Exception {
		WaterFallActivity shop = waterfall();
		MultiColumnListView list = shop.findViewById(R.id.waterfallView);
		idleUntil(() -> cells(list) == 10);
		// adapter is the waterfall's private adapter, and its list holds the beans in display
		// order, so index 0 is the first product and 2 the third.
		WaterfallAdapter products = ReflectionHelpers.getField(shop, "adapter");
		MogujieBean m1 = products.list.get(0), m3 = products.list.get(2);
		WaterfallItemView first = cell(list, 0);
		// The heart is tapped on the first product, and then the same cell view is rebound to the
		// third before the reply arrives.
		first.findViewById(R.id.iv_waterfall_shouc).performClick();
		products.getView(2, first, list); // scrolled: the cell now shows m3
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The reply marks the tapped bean, m1, as kept, not the one the cell now shows. The heart
		// stays unkept here and shows kept again once the cell is rebound to m1.
		assertEquals(R.drawable.waterfall_shouc_1, heart(first));
		assertTrue(m1.isClick);
		assertFalse(m3.isClick);
		products.getView(0, first, list); // and back to m1
		assertEquals(R.drawable.waterfall_shouc_0, heart(first));
	}

	/** Pulls the list in the view past its end, as a finger does. */
	private static void pullUp(PullToRefreshView v, ListView list) {
		// Selects the last row and waits until the list cannot scroll further down, so the drag of
		// -350 starts at the end of the list.
		list.setSelection(list.getCount() - 1);
		idleUntil(() -> !list.canScrollVertically(1));
		pull(v, -350);
	}

	@Test
	public void theNearbyListAsksForAFailedPageAgain() throws Exception {
		for (int i = 0; i < 9; i++) { // 12 nearby ads, two pages
			Store.list("shopping", "ads").put(Store.obj("pid", "n" + i, "classId", "0", "signs", "附近" + i,
					"content", "", "thumbnImage", "ad1.png", "price", "1"));
		}
		WaterFallActivity shop = waterfall();
		shop.findViewById(R.id.tb_dierge).performClick();
		// After the tab click, the nearby PinView is the first child of rl_new.
		PinView near = (PinView) ((ViewGroup) shop.findViewById(R.id.rl_new)).getChildAt(0);
		ListView ads = near.findViewById(R.id.list);
		idleUntil(() -> ads.getAdapter() != null && ads.getCount() == 10);
		PullToRefreshView pull = near.findViewById(R.id.pinview_pull_refresh_view);
		offline(() -> {
			pullUp(pull, ads);
			// The offline pull has ended when mFooterRefreshing is false again. The next pull,
			// made online, then adds the 2 missing ads.
			idleUntil(() -> !ReflectionHelpers.<Boolean>getField(pull, "mFooterRefreshing"));
		});
		pullUp(pull, ads);
		idleUntil(() -> ads.getCount() == 12);
	}

	@Test
	public void theLocalAdsAskForAFailedPageAgainAndEmptyForAnotherTab() throws Exception {
		for (int i = 0; i < 10; i++) { // 12 ads of 鞋包, two pages
			Store.list("shopping", "ads").put(Store.obj("pid", "s" + i, "classId", "3", "signs", "鞋包" + i,
					"content", "", "thumbnImage", "ad4.png", "price", "1"));
		}
		signIn("13800000001", "123456");
		AdvertisActivity ads = open(new Intent(app, AdvertisActivity.class)
				.putExtra("type", new String[] { "女装", "男装", "鞋包", "美食" })
				.putExtra("typeId", new String[] { "1", "2", "3", "4" }));
		ListView list = ads.getListView();
		idleUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		// ld is the ads screen's private loading dialog, read once and watched for closing.
		LoadingDialog ld = ReflectionHelpers.getField(ads, "ld");
		offline(() -> {
			ads.onFooterRefresh(null);
			// Idling first runs the posted footer work before the wait checks that the dialog has
			// closed.
			shadowOf(Looper.getMainLooper()).idle();
			idleUntil(() -> !ld.isShowing());
		});
		ads.onFooterRefresh(null);
		// The failed page is fetched again: 10 plus 2 make 12.
		idleUntil(() -> list.getCount() == 12);
		offline(() -> {
			ads.findViewById(R.id.tb_disange).performClick(); // no reply: the rows go at once
			shadowOf(Looper.getMainLooper()).idle();
			idleUntil(() -> !ld.isShowing());
		});
		// The tab switch got no reply offline, yet no rows remain.
		assertEquals(0, list.getChildCount());
	}
}
