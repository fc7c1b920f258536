/*
 * Checks screens that show server content: the news and case lists, the online shop page, the
 * banner preview, and the article and shop pages opened from an Intent extra. Each test signs in
 * or starts a screen through AppTest, waits for adapters or images to fill from the test server,
 * then follows taps into the next activity. Web screens are judged by the URL their WebView last
 * loaded: webView finds the view in the window's tree and loaded reads the URL from the
 * Robolectric shadow. Where it matters, that URL is fetched too, to show the server really serves
 * the expected page. The server base is the jincao.server system property, which one test points
 * at an unreachable port.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.AppListActivity;
import com.belriria.jincaozhongyi.activity.CaseActivity;
import com.belriria.jincaozhongyi.activity.CaseDetailActivity;
import com.belriria.jincaozhongyi.activity.InfoDetailActivity;
import com.belriria.jincaozhongyi.activity.InformationActivity;
import com.belriria.jincaozhongyi.activity.InfotmationDetailActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.ShopDetailActivity;
import com.belriria.jincaozhongyi.activity.WebViewActivity;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.PhotoPreviewActivity;
import com.belriria.jincaozhongyi.bean.Case;
import com.belriria.jincaozhongyi.bean.app_ret.AppBencaoShopInfoResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppInformationListResponse;
import com.belriria.utils.api.ApiHttpUtils;

import org.junit.Test;


/** News, health records, the online shop page, pictures, and the article and shop pages started by intent. */
public class ContentJobsTest extends AppTest {

	@Test
	public void newsTabListsArticlesOfItsTypeAndOpensTheArticle() {
		MainActivity main = loginMember("13800000001");
		click(main, R.id.ll_info);
		InformationActivity info = follow(InformationActivity.class);
		click(info, R.id.d_my_order_1); // 本草知识, menuId 19
		// The tab's list activity is started inside the information screen's own TabHost field.
		AppListActivity tab = startTab(info.mTabHost, AppListActivity.class);
		ListView list = list(tab);
		// The first page of the chosen type holds three articles.
		waitFor(() -> list.getCount() == 3);
		AppInformationListResponse first = (AppInformationListResponse) list.getItemAtPosition(0);
		assertEquals("当归：补血活血之要药", first.getTitle());
		pull(tab, -400); // the next page (start=3) is empty
		// A pull-up that finds no further page leaves the three rows untouched.
		assertEquals(3, list.getCount());
		// Row 0 opens the detail screen, whose WebView loads the server's article page for that
		// information number.
		list.performItemClick(null, 0, 0);
		InfotmationDetailActivity detail = follow(InfotmationDetailActivity.class);
		String url = loaded(detail);
		assertEquals(server() + "/jincaozhongyi/wap/information.do?informationNo=N0003", url);
		// Fetching the same URL proves the page carries the first article's title.
		assertTrue(fetch(url, "GET").contains("当归：补血活血之要药"));
	}

	@Test
	public void healthRecordsListCasesByTypeAndOpenTheCase() {
		MainActivity main = loginMember("13800000001");
		click(main, R.id.ll_case);
		CaseActivity cases = follow(CaseActivity.class);
		ListView types = list(cases, R.id.listview_cate), list = list(cases);
		// On entry both lists load, three types and four cases in all, before any type is picked.
		waitFor(() -> types.getCount() == 3 && list.getCount() == 4);
		types.performItemClick(null, 1, 0); // 脾胃病
		// Picking a type reloads the case list with only that type's cases and puts the type name
		// in the header.
		waitFor(() -> list.getCount() == 1);
		assertEquals("脾胃病", text(cases, R.id.tv_cate));
		assertEquals("C0003", ((Case) list.getItemAtPosition(0)).getCaseNo());
		list.performItemClick(null, 0, 0);
		String url = loaded(follow(CaseDetailActivity.class));
		assertEquals(server() + "/jincaozhongyi/api/case/caseDetail/C0003", url);
		assertTrue(fetch(url, "GET").contains("脾虚泄泻案"));
	}

	@Test
	public void shopTileOpensTheOnlinePage() {
		MainActivity main = loginMember("13800000001");
		click(main, R.id.ll_shop);
		WebViewActivity web = follow(WebViewActivity.class);
		// The tile passes its page through the url and title extras; url is resolved against the
		// server with ApiHttpUtils before it is fetched.
		String url = web.getIntent().getStringExtra("url");
		assertEquals("金草在线", web.getIntent().getStringExtra("title"));
		assertTrue(fetch(ApiHttpUtils.resolveUrl(url), "GET").contains("当归"));
		assertEquals("金草在线", text(web, R.id.app_title_context));
		assertEquals(server() + "/jincaozhongyi/fileupload/online.html", loaded(web));
	}

	@Test
	public void bannerImageShownFullScreenUntilTapped() {
		MainActivity main = loginMember("13800000001");
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adgallery);
		// The banner fills asynchronously; its first child is tapped as soon as one exists.
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);
		// The preview gets the image address in the photo_url extra, under the banner upload path.
		assertTrue(preview.getIntent().getStringExtra("photo_url").startsWith("http://203.0.113.10/upload/banner/"));
		ImageView photo = (ImageView) preview.findViewById(R.id.iv_photo);
		waitFor(() -> width(photo) == 640); // banner1.png from the server, not the 360 px default
		// Tapping the picture finishes the preview.
		photo.performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void articleAndShopPagesStartedByIntent() {
		// Only resourceUrl is set; the article screen must load that page, checked against the
		// test server base plus the same path.
		AppInformationListResponse info = new AppInformationListResponse();
		info.setResourceUrl("http://203.0.113.10/jincaozhongyi/wap/information.do?informationNo=N0006");
		InfoDetailActivity article = start(InfoDetailActivity.class, new Intent().putExtra("object", info));
		assertEquals(server() + "/jincaozhongyi/wap/information.do?informationNo=N0006", loaded(article));

		AppBencaoShopInfoResponse shop = new AppBencaoShopInfoResponse();
		shop.setShopName("南山药店");
		shop.setProvince("广东省");
		shop.setCity("深圳市");
		shop.setAddress("南山区科技园1号");
		// The content is HTML, and the screen renders it, so the shown text has the bold tags
		// removed.
		shop.setContent("<b>代煎</b>服务");
		shop.setImgpath("/point/point1.png");
		ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent().putExtra("object", shop));
		assertEquals("南山药店", text(detail, R.id.tv_name));
		assertEquals("代煎服务", text(detail, R.id.tv_content));
		ImageView image = (ImageView) detail.findViewById(R.id.iv_image);
		// Waits until a bitmap 160 px wide is drawn, the image fetched from imgpath.
		waitFor(() -> width(image) == 160);
		click(detail, R.id.tv_address);
		// Tapping the address opens the map with province, city and address joined with no
		// separator in the addess extra.
		assertEquals("广东省深圳市南山区科技园1号", follow(DDrugPointMapActivity.class).getIntent().getStringExtra("addess"));
	}

	@Test
	public void failedNextPageKeepsTheRowsAndSaysWhy() {
		// The list is set up only by its row layout and api extras, and its first load gives two
		// rows.
		AppListActivity tab = start(AppListActivity.class, new Intent().putExtra("layou_flag", R.layout.info_list_item).putExtra("api_flag", 1005));
		ListView list = list(tab);
		waitFor(() -> list.getCount() == 2);
		System.setProperty("jincao.server", "http://127.0.0.1:1"); // the network is gone
		// drag returns the loading label shown while the next page is asked for; later requests go
		// to the changed address and fail.
		View label = drag(tab, -400);
		waitForToast("网络连接失败，请检查网络后重试");
		// The failed next page keeps the two rows already shown.
		assertEquals(2, list.getCount());
		assertFalse(shown(label)); // the load is over: 正在加载… goes and the list can be pulled again
		pull(tab, 400); // a refresh fails too: no rows, and the list says the load failed, not that there is nothing
		assertEquals(0, list.getCount());
		// The empty view's first child holds the failure text.
		assertEquals("加载失败，点击重试", ((TextView) ((ViewGroup) list.getEmptyView()).getChildAt(0)).getText().toString());
	}

	private String server() {
		// The test server's base URL; null if the property is not set.
		return System.getProperty("jincao.server");
	}

	private static int width(ImageView view) {
		// Width in pixels of the drawn bitmap; 0 whenever the drawable is not a BitmapDrawable,
		// which includes null while nothing is set.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** The URL the screen's WebView last loaded. */
	private static String loaded(Activity activity) {
		// The search starts at the decor view, so it covers the whole window.
		return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
	}

	private static WebView webView(View view) {
		// Depth-first search that returns the first WebView in child order, or null; for a view
		// that is not a ViewGroup the loop stops at once.
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
