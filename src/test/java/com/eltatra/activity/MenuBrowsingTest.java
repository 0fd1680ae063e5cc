/*
 * Drives the menu screens under Robolectric and compares what they show with the test server's
 * JSON. Tests edit server.data() or server.config() before startApp and then expect the screens to
 * reflect the change. To move between screens, open clicks a row of the current activity's adapter
 * view and uses next to get the activity that was started, and calls are chained to go down
 * levels. Dialogs are driven through the Shadow classes by search, pickInTab and acceptRedirect.
 * idle runs queued main-thread work, and texts flattens a view into its visible strings for
 * comparison. DApp.memoryCache and DApp.menuDialogs are static and shared, so tests clear or read
 * them directly.
 */
package com.eltatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.dm.entity.Product;
import com.dm.imageloader.FileCache;
import com.viewpagerindicator.CirclePageIndicator;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Navegacion del menu desde la grilla de inicio contra el servidor de prueba: categorias, productos,
 * detalle, busqueda, texto, moneda, idioma, contenidos estaticos, banners e imagenes.
 */
public class MenuBrowsingTest extends ServerTestCase {

	private static void idle() {
		// Queued main-thread work, such as dialog button actions and started activities, happens
		// only when this is called.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONArray catalog() throws Exception {
		// The catalog array the test server holds; tests change it before startApp and expect the
		// screens to show the change.
		return server.data().getJSONArray("catalog");
	}

	/** Ravioles: dos fotos, un video, un icono, un precio */
	private JSONObject ravioli() throws Exception {
		// Second category, its second subcategory, first product; any missing index throws
		// JSONException.
		return catalog().getJSONObject(1).getJSONArray("subcategories").getJSONObject(1).getJSONArray("products").getJSONObject(0);
	}

	/** Traduccion de un texto del catalogo: 0 español, 1 ingles */
	private static String text(JSONObject obj, String key, int language) throws Exception {
		// language indexes the key's translation array, so 1 reads the second entry's translation.
		return obj.getJSONArray(key).getJSONObject(language).getString("translation");
	}

	private static String name(JSONObject obj) throws Exception {
		return text(obj, "name", 0);
	}

	private static String shown(BaseActivity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Textos visibles, en orden, sin los puntos entre titulo e importe */
	private static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		// A visible TextView counts alone with its text trimmed, and one whose trimmed text starts
		// with a dot is dropped whole. Hidden TextViews are skipped, but the children of a hidden
		// ViewGroup are still visited depth-first in child order.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && !((TextView) v).getText().toString().trim().startsWith(".")) {
			texts.add(((TextView) v).getText().toString().trim());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	private static List<String> row(ListView list, int position) {
		// The row is built fresh with no convertView, so its texts come only from the adapter's
		// binding, not from any recycled view.
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static ListView products(BaseActivity activity) {
		return (ListView) activity.findViewById(R.id.listView_category);
	}

	private static <T extends BaseActivity> T open(BaseActivity from, int position, Class<T> type) {
		// The clicked view depends on the activity: the grid for HomeGridMode, the list for
		// HomeListMode, otherwise listView_category; the position is also passed as the item id.
		View view = from.findViewById(from instanceof HomeGridMode ? R.id.gridView : from instanceof HomeListMode ? R.id.list : R.id.listView_category);
		((android.widget.AdapterView<?>) view).performItemClick(null, position, position);
		// next is given the source activity and the expected class, and the result can be opened
		// again to go one level down.
		return next(from, type);
	}

	/** Abre una pestaña de la barra inferior y elige la fila dada de su popup */
	private static void pickInTab(BaseActivity activity, int tab, int position) {
		// The tab's popup shows only after idle, and no idle follows the row click, because
		// callers read its result straight away.
		activity.findViewById(tab).performClick();
		idle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_list)).performItemClick(null, position, position);
	}

	private static void search(BaseActivity activity, String text) {
		// The search dialog is the latest alert; after confirming, idle lets either the result
		// activity start or the no-results alert appear.
		activity.findViewById(R.id.search_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.search_text)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Contesta la pregunta del banner y devuelve el enlace que se abrio */
	private static String acceptRedirect(BaseActivity activity) {
		// The banner's question must be the redirect_question text; after the positive button and
		// idle, the next started activity must be ACTION_VIEW, and its data string is returned.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.redirect_question), shadowOf(question).getMessage());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	private static String link(JSONObject banner) throws Exception {
		return "http://" + banner.getString("link").replace("{host}", "localhost:8089");
	}

	@Test
	public void categoriesSwitchBetweenGridAndListAndOpenTheirLevels() throws Exception {
		HomeGridMode home = startApp();
		// Switching layout finishes this home screen and starts the other layout.
		home.findViewById(R.id.list_view_btn).performClick();
		assertTrue(home.isFinishing());
		HomeListMode list = next(home, HomeListMode.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// One row per top-level category, each beginning with its Spanish name.
		assertEquals(catalog().length(), rows.getAdapter().getCount());
		for (int i = 0; i < catalog().length(); i++) {
			assertEquals(name(catalog().getJSONObject(i)), row(rows, i).get(0));
		}

		// "Platos principales": miniaturas con subcategorias, otra grilla con volver
		HomeGridMode level = open(list, 1, HomeGridMode.class);
		JSONArray subs = catalog().getJSONObject(1).getJSONArray("subcategories");
		GridView grid = (GridView) level.findViewById(R.id.gridView);
		assertEquals(subs.length(), grid.getAdapter().getCount());
		assertEquals(name(subs.getJSONObject(1)), ((Category) grid.getAdapter().getItem(1)).getName());
		// The SubCategory opened from the second tile starts with that subcategory's name as its
		// first row.
		assertEquals(name(subs.getJSONObject(1)), row(products(open(level, 1, SubCategory.class)), 0).get(0));
		level.findViewById(R.id.back_btn).performClick();
		assertTrue(level.isFinishing());

		list.findViewById(R.id.grid_view_btn).performClick();
		assertTrue(list.isFinishing());
		next(list, HomeGridMode.class);
	}

	@Test
	public void aCategoryListsOneSectionPerSubcategoryWithBannerRowsAndSideMenu() throws Exception {
		// Showing the children as a list makes the second category open straight into a single
		// SubCategory that stacks all its subcategories.
		JSONObject main = catalog().getJSONObject(1).put("children_visualization", "list");
		JSONArray subs = main.getJSONArray("subcategories");
		JSONObject banner = new JSONObject().put("image", "banner_entradas.png").put("link", "{host}/carnes");
		// A banner added to the first subcategory gives an extra image row after its products.
		subs.getJSONObject(0).getJSONArray("banners").put(banner);
		SubCategory sub = open(startApp(), 1, SubCategory.class);

		ListView list = products(sub);
		ListAdapter adapter = list.getAdapter();
		// position follows the expected adapter order: one header row per subcategory, one row per
		// available product (unavailable ones get none), then one ImageView row per banner.
		int position = 0;
		for (int s = 0; s < subs.length(); s++) {
			assertEquals(name(subs.getJSONObject(s)), row(list, position++).get(0));
			JSONArray items = subs.getJSONObject(s).getJSONArray("products");
			for (int p = 0; p < items.length(); p++) {
				JSONObject item = items.getJSONObject(p);
				if (item.getBoolean("available")) {
					assertEquals(item.getString("id"), ((Product) adapter.getItem(position)).product_id);
					List<String> texts = row(list, position);
					assertTrue(texts.get(0).startsWith(name(item)));
					assertEquals(text(item, "short_description", 0), texts.get(1));
					assertTrue(texts.contains("$" + item.getJSONArray("price").getJSONObject(0).getString("amount")));
					int background = item.getBoolean("featured") ? R.drawable.selections_featured : R.drawable.selections;
					// The background is checked by the resource id it was created from: the
					// featured drawable for featured products, the plain one otherwise.
					assertEquals(background, shadowOf(adapter.getView(position++, null, list).getBackground()).getCreatedFromResId());
				}
			}
			for (int b = 0; b < subs.getJSONObject(s).getJSONArray("banners").length(); b++) {
				assertTrue(adapter.getView(position, null, list) instanceof ImageView);
				assertTrue(adapter.getItem(position++) instanceof Banners);
			}
		}
		// No rows beyond those counted.
		assertEquals(position, adapter.getCount());

		// La fila del banner pregunta antes de abrir su enlace
		list.performItemClick(null, 3, 3);
		assertEquals(link(banner), acceptRedirect(sub));
		assertEquals(((Product) adapter.getItem(2)).getName(), shown(open(sub, 2, Description.class), R.id.item_title_text));

		// The side grid lists every top-level category; picking the third finishes this screen and
		// opens that category's list.
		sub.findViewById(R.id.menu_button).performClick();
		GridView side = (GridView) sub.findViewById(R.id.content_menu);
		assertEquals(View.VISIBLE, side.getVisibility());
		assertEquals(catalog().length(), side.getAdapter().getCount());
		side.performItemClick(null, 2, 2);
		assertTrue(sub.isFinishing());
		assertEquals(name(catalog().getJSONObject(2)), row(products(next(sub, SubCategory.class)), 0).get(0));
	}

	@Test
	public void withPhotosOffARecycledRowShowsOnlyItsOwnIcon() throws Exception {
		server.config().put("show_photos", false);
		ListView list = products(open(startApp(), 0, SubCategory.class));
		// Entradas: the empanadas have an icon, the provoleta below them has none
		assertEquals("102", ((Product) list.getAdapter().getItem(2)).product_id);
		// Row 1 is built from scratch and shows the icon; row 2 then reuses that same view as
		// convertView and must hide the icon again.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageDiscountNoPhoto).getVisibility());
		row = list.getAdapter().getView(2, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.imageDiscountNoPhoto).getVisibility());
	}

	@Test
	public void productDetailShowsPricesGalleriesIconsSocialAndSideMenu() throws Exception {
		JSONArray starters = catalog().getJSONObject(0).getJSONArray("products");
		// Removing all prices from the second starter leads to the no-price text; with the header
		// at row 0, products 0 and 1 sit at rows 1 and 2.
		starters.getJSONObject(1).put("price", new JSONArray());
		HomeGridMode home = startApp();
		SubCategory sub = open(home, 0, SubCategory.class);

		// Varios precios con su titulo; ninguno: "no price"
		JSONArray prices = starters.getJSONObject(0).getJSONArray("price");
		// texts reads price_layout as each price's description followed by its $amount, in catalog
		// order.
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < prices.length(); i++) {
			expected.add(prices.getJSONObject(i).getString("description"));
			expected.add("$" + prices.getJSONObject(i).getString("amount"));
		}
		assertEquals(expected, texts(open(sub, 1, Description.class).findViewById(R.id.price_layout)));
		Description detail = open(sub, 2, Description.class);
		assertEquals(detail.getString(R.string.no_price), shown(detail, R.id.price));

		JSONObject ravioli = ravioli();
		detail = open(open(open(home, 1, HomeGridMode.class), 1, SubCategory.class), 1, Description.class);
		// Lets the posted work of the detail screen, such as the photo pager, run before the
		// checks.
		idle();
		assertEquals(name(ravioli), shown(detail, R.id.item_title_text));
		assertEquals(text(ravioli, "description", 0), shown(detail, R.id.item_description));
		assertEquals("$" + ravioli.getJSONArray("price").getJSONObject(0).getString("amount"), shown(detail, R.id.price));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.price_title).getVisibility());
		assertEquals(ravioli.getJSONArray("icons").length(), ((ViewGroup) detail.findViewById(R.id.icons_layout)).getChildCount());
		assertEquals(server.config().getJSONArray("social_networks").length(), ((ViewGroup) detail.findViewById(R.id.social_icons)).getChildCount());
		assertEquals(ravioli.getJSONArray("photos").length(), ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(detail.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof DescriptionPhotoFragment);

		// The video button switches galleries and loads the first video's URL, with the host
		// filled in, into the static Description.web.
		detail.findViewById(R.id.video_btn).performClick();
		idle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.gallery_videos).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.gallery_relative).getVisibility());
		String video = ravioli.getJSONArray("videos").getJSONObject(0).getString("video");
		assertEquals(video.replace("{host}", "localhost:8089"), shadowOf(Description.web).getLastLoadedUrl());
		detail.findViewById(R.id.photo_btn_unselect).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.gallery_relative).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.gallery_videos).getVisibility());

		// char_up hides ll1 and char_down shows it again.
		detail.findViewById(R.id.char_up).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.ll1).getVisibility());
		detail.findViewById(R.id.char_down).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll1).getVisibility());

		// Picking the first category in the detail's side menu finishes the detail and opens a
		// SubCategory.
		detail.findViewById(R.id.menu_button).performClick();
		((GridView) detail.findViewById(R.id.content_menu)).performItemClick(null, 0, 0);
		assertTrue(detail.isFinishing());
		next(detail, SubCategory.class);
	}

	@Test
	public void searchListsTheProductsFoundOrOffersToRetry() throws Exception {
		HomeGridMode home = startApp();
		JSONObject desserts = catalog().getJSONObject(2);
		// The category name in upper case must still match; the results list has one leading row
		// at position 0 before the found products.
		search(home, name(desserts).toUpperCase());
		ListAdapter found = products(next(home, SearchResult.class)).getAdapter();
		JSONArray items = desserts.getJSONArray("products");
		assertEquals(items.length() + 1, found.getCount());
		for (int i = 0; i < items.length(); i++) {
			assertEquals(items.getJSONObject(i).getString("id"), ((Product) found.getItem(i + 1)).product_id);
		}

		// With no match, no activity starts and the no-results alert appears instead.
		search(home, "tiramisu");
		assertNull(shadowOf(home).getNextStartedActivity());
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.search_no_results), shadowOf(none).getMessage());
		// The negative button opens a new search dialog, so the latest alert must differ from the
		// no-results one and hold search_text.
		none.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNotSame(none, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_text) != null);
	}

	@Test
	public void aPhotoThatArrivesAfterVolverStillGetsItsIcon() throws Exception {
		HomeGridMode home = startApp();
		search(home, name(ravioli()));
		SearchResult result = next(home, SearchResult.class);
		ListView list = products(result);
		// Sin la foto en memoria, la fila la pide de nuevo y solo la muestra cuando el test deja
		// correr el hilo principal, ya despues de "Volver"
		DApp.memoryCache.clear();
		// The view is built after the cache is cleared and before Volver, so its image load is
		// still pending when the activity finishes.
		final ViewGroup image = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.image_container);
		result.findViewById(R.id.back_btn).performClick();
		assertTrue(result.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Passes once the container has more than one child, that is, after the late load
				// added its content.
				return image.getChildCount() > 1;
			}
		});
	}

	@Test
	public void fontButtonGrowsAndShrinksTheTexts() throws Exception {
		HomeGridMode home = startApp();
		// The extra size in pixels is BIG_TEXT_SIZE times density; a value of 4 at density 1.5
		// would add 6 px.
		float bonus = DApp.BIG_TEXT_SIZE * home.getResources().getDisplayMetrics().density;
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		float normal = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_text_1)).getTextSize();
		home.findViewById(R.id.change_font_btn).performClick();
		// A freshly built grid cell already uses the larger size, within 0.01 px.
		assertEquals(normal + bonus, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_text_1)).getTextSize(), 0.01);

		// La pantalla siguiente abre con el texto grande
		Description detail = open(open(home, 0, SubCategory.class), 1, Description.class);
		TextView title = (TextView) detail.findViewById(R.id.item_title_text);
		assertEquals(detail.getResources().getDimension(R.dimen.detail_product_title) + bonus, title.getTextSize(), 0.01);
		// On the detail the same button shrinks the title back to its plain dimension.
		detail.findViewById(R.id.change_font_btn).performClick();
		assertEquals(detail.getResources().getDimension(R.dimen.detail_product_title), title.getTextSize(), 0.01);
	}

	@Test
	public void currencyRepricesAndLanguageRenamesTheDetailAndTheListBelow() throws Exception {
		JSONArray currencies = server.config().getJSONArray("currencies");
		currencies.getJSONObject(0).put("exchange_rate", 5); // la de referencia vale 1 igual
		HomeGridMode home = startApp();
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// Built by hand rather than through open, so the test keeps the controller and can pause
		// and resume the list beneath the detail.
		ActivityController<SubCategory> below = Robolectric.buildActivity(SubCategory.class, shadowOf(home).getNextStartedActivity()).setup();
		Description detail = open(below.get(), 1, Description.class);
		below.pause();
		JSONObject empanadas = catalog().getJSONObject(0).getJSONArray("products").getJSONObject(0);
		String amount = empanadas.getJSONArray("price").getJSONObject(0).getString("amount");
		JSONObject dollar = currencies.getJSONObject(1);
		// The expected text is the symbol plus the amount times the rate, with two decimals in US
		// format; an amount of 10 at a rate of 3.5 gives the symbol then 35.00.
		String repriced = dollar.getString("symbol") + String.format(Locale.US, "%.2f", Double.parseDouble(amount) * dollar.getDouble("exchange_rate"));

		// El popup queda sobre el icono de su pestaña, centrado
		detail.findViewById(R.id.layout_contenedor_btn_moneda).performClick();
		idle();
		// The assertions below read the stored ints as [0] height, [1] left x and [2] top y of the
		// popup.
		int[] popup = DApp.menuDialogs.get("showCurrencyDialog");
		View icon = detail.findViewById(R.id.ico_moneda_imageView);
		int[] at = new int[2];
		icon.getLocationOnScreen(at);
		android.graphics.drawable.Drawable background = detail.getResources().getDrawable(R.drawable.dialog_popup);
		assertTrue(popup[0] >= background.getMinimumHeight());
		// Centred within 1 px: the icon's centre x equals the popup's left plus half the
		// background's minimum width.
		assertEquals(at[0] + icon.getWidth() / 2, popup[1] + background.getMinimumWidth() / 2, 1);
		// The popup's bottom must not go below the icon's top.
		assertTrue(popup[2] + popup[0] <= at[1]);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_list)).performItemClick(null, 1, 1);
		assertTrue(texts(detail.findViewById(R.id.price_layout)).contains(repriced));
		// Language row 1 selects the second translation, so the title switches to it.
		pickInTab(detail, R.id.layout_contenedor_btn_idioma, 1);
		assertEquals(text(empanadas, "name", 1), shown(detail, R.id.item_title_text));

		// Finishing the detail and resuming the paused list must show the new language and
		// currency there as well.
		detail.finish();
		below.resume();
		ListView list = products(below.get());
		assertEquals(text(catalog().getJSONObject(0), "name", 1), row(list, 0).get(0));
		assertTrue(row(list, 1).contains(repriced));

		pickInTab(below.get(), R.id.layout_contenedor_btn_moneda, 0);
		// Picking currency row 0 shows its symbol with the catalog amount as written, not
		// reformatted.
		assertTrue(row(list, 1).contains(currencies.getJSONObject(0).getString("symbol") + amount));
	}

	@Test
	public void emptyCurrencyOrLanguageListGivesTheNoOptionsMessage() throws Exception {
		// With both lists empty, each tab shows a plain no-options alert instead of a list popup.
		server.config().put("currencies", new JSONArray()).put("lenguages", new JSONArray());
		HomeGridMode home = startApp();
		for (int tab : new int[] { R.id.layout_contenedor_btn_moneda, R.id.layout_contenedor_btn_idioma }) {
			home.findViewById(tab).performClick();
			AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(home.getString(R.string.no_options_text), shadowOf(message).getMessage());
			// Dismissed so that the next tab's alert becomes the latest one.
			message.dismiss();
		}
	}

	@Test
	public void tabBarPopupsLieWholeOnTheScreenAboveTheBar() throws Exception {
		HomeGridMode home = startApp();
		// The info tab's container is the bar; its top is the lower limit for every popup box.
		View bar = home.findViewById(R.id.layout_contenedor_btn_info);
		int screen = home.getWindow().getDecorView().getWidth();
		for (int tab : new int[] { R.id.layout_contenedor_btn_info, R.id.layout_contenedor_btn_moneda, R.id.layout_contenedor_btn_idioma,
				R.id.layout_contenedor_btn_more }) {
			home.findViewById(tab).performClick();
			idle();
			Dialog popup = ShadowDialog.getLatestDialog();
			// The first child of layout_tabbar is the visible box; it must lie within the screen
			// width and end above the bar.
			int[] box = bounds(((ViewGroup) popup.findViewById(R.id.layout_tabbar)).getChildAt(0));
			assertTrue(box[0] >= 0 && box[2] <= screen && box[1] >= 0 && box[3] <= bounds(bar)[1]);
			// The close button inside the popup, clear of the first row
			int[] close = bounds(popup.findViewById(R.id.cancel_btn));
			assertTrue(close[0] >= box[0] && close[2] <= box[2] && close[1] >= box[1]);
			// The close button's bottom must be at or above the top of the first list row.
			assertTrue(close[3] <= bounds(((ListView) popup.findViewById(R.id.items_list)).getChildAt(0))[1]);
			// Cancelled so that the next tab's popup becomes the latest dialog.
			popup.cancel();
		}
	}

	/** left, top, right, bottom on the screen */
	private static int[] bounds(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// A 100x40 view at (10, 20) gives {10, 20, 110, 60}.
		return new int[] { at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight() };
	}

	@Test
	public void infoTabOpensTheStaticPageAndASecondPickReloadsIt() throws Exception {
		// Storage is reported mounted before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONArray pages = server.config().getJSONArray("static_contents");
		HomeGridMode home = startApp();
		// Every picked page is written to this one file and the WebView loads it from there, so a
		// second pick overwrites it.
		File page = new File(DApp.getCacheDir(app), "static_content.html");

		pickInTab(home, R.id.layout_contenedor_btn_info, 1);
		StaticContent content = next(home, StaticContent.class);
		assertEquals(pages.getJSONObject(1).getString("title"), shown(content, R.id.table_info));
		assertEquals("file://" + page.getPath(), shadowOf((WebView) content.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains(pages.getJSONObject(1).getString("html")));

		// A second pick from inside StaticContent reloads in place: no new activity, and the new
		// title and page content.
		pickInTab(content, R.id.layout_contenedor_btn_info, 0);
		assertNull(shadowOf(content).getNextStartedActivity());
		assertEquals(pages.getJSONObject(0).getString("title"), shown(content, R.id.table_info));
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains(pages.getJSONObject(0).getString("html")));
	}

	@Test
	public void bannersLoadAndOpenTheirLinkAfterAsking() throws Exception {
		// The added banner gives the ravioli detail its own banner and link.
		JSONObject ravioli = ravioli().put("banners", new JSONArray().put(new JSONObject().put("image", "banner_entradas.png").put("link", "{host}/ravioles")));
		HomeGridMode home = startApp();
		checkBanner(home, server.config().getJSONObject("main_screen_banner"));

		// Cancelar no abre nada
		home.findViewById(R.id.banner_image).performClick();
		// Cancelling the question and idling starts no activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(home).getNextStartedActivity());

		checkBanner(open(home, 0, SubCategory.class), catalog().getJSONObject(0).getJSONArray("banners").getJSONObject(0));
		Description detail = open(open(open(home, 1, HomeGridMode.class), 1, SubCategory.class), 1, Description.class);
		checkBanner(detail, ravioli.getJSONArray("banners").getJSONObject(0));
	}

	/** El banner muestra la imagen del servidor y, tras preguntar, abre su enlace */
	private static void checkBanner(BaseActivity activity, final JSONObject banner) throws Exception {
		final ImageView image = (ImageView) activity.findViewById(R.id.banner_image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Passes only when the ImageView shows the very Bitmap instance held in
				// memoryCache under the banner's image name.
				Bitmap shown = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
				return shown != null && shown == DApp.memoryCache.get(banner.getString("image"));
			}
		});
		image.performClick();
		assertEquals(link(banner), acceptRedirect(activity));
	}

	@Test
	public void imagesComeFromTheServerThenFromDiskUntilTheCatalogTimestampIsNewer() throws Exception {
		final JSONObject starters = catalog().getJSONObject(0);
		final String photo = starters.getString("photo");
		final File cached = new FileCache(app).getFile(photo);
		// The stub file's length, which the cached copy must match to count as downloaded.
		final long served = new File("stubs/server/img", photo).length();
		// The kept stamp is the catalog value with its dashes removed, read as a long, which is
		// the form stamp() returns.
		final long kept = Long.parseLong(starters.getString("photo_timestamp").replace("-", ""));
		startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Three signs of a finished download: the image is in memory, the file has the
				// served length, and the kept stamp equals the catalog's.
				return DApp.memoryCache.containsKey(photo) && cached.length() == served && stamp(photo) == kept;
			}
		});
		// The grid asks for each image more than once: let the other downloads of it end
		Thread.sleep(1000);

		// Otra copia en disco (4x3): se muestra esa, sin descargar
		FileOutputStream out = new FileOutputStream(cached);
		// A 4x3 PNG replaces the cached file; a width of 4 later proves the image came from disk,
		// and the unchanged length shows nothing was downloaded over it.
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		long copy = cached.length();
		// With memory emptied, the next start has to read the image from disk or fetch it again.
		DApp.memoryCache.clear();
		startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DApp.memoryCache.containsKey(photo);
			}
		});
		assertEquals(4, DApp.memoryCache.get(photo).getWidth());
		assertEquals(copy, cached.length());

		// El catalogo trae la foto mas nueva: se borra la copia y se descarga otra vez
		starters.put("photo_timestamp", "2014-01-15");
		DApp.memoryCache.clear();
		// Set before the third start, since the wait below needs the edited catalog timestamp to
		// reach the app.
		app.loadData = true;
		startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Passes once the file is back to the served length and the kept stamp is the new
				// value as a number.
				return cached.length() == served && stamp(photo) == 20140115L;
			}
		});
	}

	/** Fecha guardada de la copia de la imagen, o 0 */
	private long stamp(String file) throws Exception {
		// Reads the "images" JSON from the "JSON" preferences; an absent preference parses as an
		// empty object, and optLong gives 0 for a missing name.
		return new JSONObject(app.getSharedPreferences("JSON", 0).getString("images", "{}")).optLong(file);
	}
}
