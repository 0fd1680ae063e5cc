/*
 * Drives the ordering screens end to end under Robolectric against the test server from
 * ServerTestCase. A waiter code typed through the "more" menu opens OpenTable, where tables are
 * opened, assigned and closed. Products are added through the variant, option and quantity
 * dialogs, the current order is sent, and the bill is checked, split, rated and closed. Assertions
 * compare what the screens show with the server's data (server.data(), server.tables(),
 * server.bills()) and with the shared DApp.orders state, which carries the open table and bill
 * from one step to the next, so the steps inside each test depend on their order. The helpers at
 * the bottom chain dialogs: dialogAfter runs an action and waits for a new, showing, non-progress
 * AlertDialog, and click presses its positive button and drains the main looper.
 */
package com.dm.orders.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.data.Option;
import com.dm.entity.Product;
import com.dm.orders.entity.OrderItem;
import com.dm.orders.entity.TableInfo;
import com.eltatra.activity.BaseActivity;
import com.eltatra.activity.Description;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.SubCategory;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pedidos en la mesa de un equipo registrado, por las pantallas de la app contra el servidor de prueba.
 */
public class TableOrderTest extends ServerTestCase {

	@Test
	public void waiterOpensAssignsAndClosesTables() throws Exception {
		HomeGridMode home = startApp();
		// A wrong code starts no activity, so openTables returns null and an error dialog is left
		// showing instead.
		assertNull(openTables(home, "4321"));
		assertEquals("Mozo no encontrado", message(latest()));

		OpenTable screen = openTables(home, "1234");
		// Passes only if the waiter matched by code 1234 is the first entry in the server's
		// waiters list.
		assertEquals(server.data().getJSONArray("waiters").getJSONObject(0).getString("name"), text(screen.findViewById(R.id.table_info)));
		GridView grid = (GridView) screen.findViewById(R.id.grid_tables);
		// The first six grid entries mirror the server tables in the same order, by number and
		// state; position 6 is the extra "+" entry used to type a new table number.
		for (int i = 0; i < 6; i++) {
			TableInfo shown = (TableInfo) grid.getAdapter().getItem(i);
			assertEquals(server.tables().getJSONObject(i).getString("number"), shown.number);
			assertEquals(server.tables().getJSONObject(i).getString("state"), shown.state);
		}
		assertEquals("+", ((TableInfo) grid.getAdapter().getItem(6)).number);
		// This single btn_up press is why the server records 2 dinners below: the count starts at
		// 1 and each press adds one.
		screen.findViewById(R.id.btn_up).performClick();
		sendTable(screen, R.id.open_table, "3");
		// The screen finishes only after the server has answered, so polling for that comes before
		// any server or DApp.orders check.
		waitFor(screen::isFinishing);
		JSONObject three = server.tables().getJSONObject(2);
		// State, dinners and waiter id are joined into one string so a single assertion reports
		// all three at once.
		assertEquals("open/2/1", three.get("state") + "/" + three.get("dinners") + "/" + three.get("waiter"));
		assertEquals(home.getString(R.string.orders_open_table_ok_message, "3"), ShadowToast.getTextOfLatestToast());
		assertEquals("3", DApp.orders.getTable().number);
		assertEquals(three.getInt("bill_id"), DApp.orders.getBill().id);

		// Asignar: la mesa 2 es de Lucia, la 1 de Carlos
		OpenTable assign = openTables(home, "1234");
		// Table 2 belongs to another waiter, so assigning it is refused; the dialog must be
		// acknowledged before the next try.
		assertEquals("La mesa es de otro mozo", message(dialogAfter(() -> sendTable(assign, R.id.assign_table, "2"))));
		latest().getButton(BUTTON_POSITIVE).performClick();
		// Assigning table 1 loads its existing bill 1 together with every order the server already
		// holds for it.
		sendTable(assign, R.id.assign_table, "1");
		waitFor(assign::isFinishing);
		assertEquals("1", DApp.orders.getTable().number);
		assertEquals(1, DApp.orders.getBill().id);
		assertEquals(bill(1).getJSONArray("orders").length(), DApp.orders.getBill().getDetails().size());

		// Cerrar la mesa asignada, que no pidio la cuenta
		OpenTable close = openTables(home, "1234");
		// With a null number sendTable keeps the table the screen proposes, which is table 1,
		// assigned in the previous step.
		AlertDialog ask = dialogAfter(() -> sendTable(close, R.id.close_table, null));
		assertEquals(home.getString(R.string.orders_close_table_question, "1"), message(ask));
		// Confirming leads to a second question because table 1 has not asked for the check; only
		// confirming that one as well closes the table.
		AlertDialog noCheck = dialogAfter(() -> click(ask));
		assertEquals(home.getString(R.string.orders_close_table_no_check_question, "1"), message(noCheck));
		click(noCheck);
		waitFor(close::isFinishing);
		// Index 0 of server.tables() is table 1.
		assertEquals("closed", server.tables().getJSONObject(0).getString("state"));
		assertEquals("closed", bill(1).getString("state"));
		assertFalse(DApp.orders.getTable().isOpen());
		// The waiter's password went in the request bodies, never in a URL
		assertFalse(server.requests().toString().contains("password="));
	}

	@Test
	public void addingAsksVariantOptionAndQuantity() throws Exception {
		// Called before startApp so that the catalog the app loads already carries the option.
		JSONObject empanadas = withSpicyOption();
		HomeGridMode home = startApp();
		SubCategory sub = entradas(home);
		// With no open table, adding is refused and nothing reaches the current order.
		AlertDialog refused = dialogAfter(() -> row(sub, "101").findViewById(R.id.add_to_cart).performClick());
		assertEquals(home.getString(R.string.orders_add_item_no_valid), message(refused));
		assertEquals(0, DApp.orders.getBill().getCurrentOrder().getItemsCount());

		openTable(sub, "3");
		// Product 101 has two prices, so adding opens a variant list; its row at index 1 is the
		// second price.
		AlertDialog variants = dialogAfter(() -> row(sub, "101").findViewById(R.id.add_to_cart).performClick());
		View pollo = variants.getListView().getAdapter().getView(1, null, null);
		assertEquals("Pollo", text(pollo.findViewById(R.id.product_variant)));
		assertEquals(price(empanadas.getJSONArray("price").getJSONObject(1).getDouble("amount")), text(pollo.findViewById(R.id.product_price)));
		// Picking a variant opens the option list, and picking option 0 opens the quantity dialog;
		// one up press makes the quantity 2.
		AlertDialog options = dialogAfter(() -> shadowOf(variants).clickOnItem(1));
		AlertDialog quantity = dialogAfter(() -> shadowOf(options).clickOnItem(0));
		quantity.findViewById(R.id.up).performClick();
		click(quantity);
		// Desde el detalle: la provoleta tiene un solo precio y ninguna opcion
		ListView list = (ListView) sub.findViewById(R.id.listView_category);
		// Position 2 of the category list opens the detail screen of product 102.
		list.performItemClick(null, 2, 2);
		Description detail = next(sub, Description.class);
		AlertDialog one = dialogAfter(() -> detail.findViewById(R.id.add_to_cart).performClick());
		// With a single price and no options, the detail screen goes straight to the quantity
		// dialog.
		assertEquals(home.getString(R.string.orders_add_item_quantity), String.valueOf(shadowOf(one).getTitle()));
		click(one);

		ArrayList<OrderItem> items = new ArrayList<OrderItem>(DApp.orders.getBill().getCurrentOrder().getItems().values());
		assertEquals(2, items.size());
		// The expected strings follow describe: id, variant, option description and quantity.
		// Product 102 has an empty option description, hence the double space below.
		assertEquals("101 Pollo Picantes 2", describe(items.get(0)));
		// The line amount is the second price times the quantity 2.
		assertEquals(empanadas.getJSONArray("price").getJSONObject(1).getDouble("amount") * 2, items.get(0).getAmount(), 0.001);
		assertEquals("102 Porcion  1", describe(items.get(1)));
		assertEquals(home.getString(R.string.orders_add_item_ok_singular, "Provoleta"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void currentOrderListsRemovesAndSends() throws Exception {
		withSpicyOption();
		SubCategory sub = entradas(startApp());
		openTable(sub, "3");
		// The three adds build three rows: 101 with variant 1, option 0 and quantity 2; 102 with
		// no dialogs and quantity 1; 101 with variant 0, option 0 and quantity 1.
		add(sub, "101", 1, 0, 2);
		add(sub, "102", -1, -1, 1);
		add(sub, "101", 0, 0, 1);
		CurrentOrder screen = currentOrder(sub);
		ListView items = (ListView) screen.findViewById(R.id.items);
		View first = items.getAdapter().getView(0, null, items);
		// The first row is 2 x 11 = $22.00. The 79 total is 22 + 45 (row 2) + 12 (row 3), and
		// removing row 3 leaves 67.
		assertEquals("Empanadas|Pollo - Picantes|2|$22.00", text(first.findViewById(R.id.product_name)) + "|"
				+ text(first.findViewById(R.id.product_variant)) + "|" + text(first.findViewById(R.id.quantity)) + "|"
				+ text(first.findViewById(R.id.product_price)));
		assertEquals("$79.00", text(screen.findViewById(R.id.current_order_total)));
		// The delete button asks for confirmation before anything is removed.
		AlertDialog remove = dialogAfter(() -> items.getAdapter().getView(2, null, items).findViewById(R.id.btn_delete).performClick());
		click(remove);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("$67.00", text(screen.findViewById(R.id.current_order_total)));

		((EditText) screen.findViewById(R.id.observations_text)).setText("Sin sal");
		// Sending moves the current order into the bill's details and leaves the current order
		// empty.
		sendOrder(screen);
		JSONObject sent = bill(DApp.orders.getBill().id).getJSONArray("orders").getJSONObject(0);
		assertEquals("Sin sal", sent.getString("observations"));
		JSONObject empanadas = sent.getJSONArray("items").getJSONObject(0);
		// The server keeps the variant name, the option id 6, the quantity and the unit price 11.0
		// for the first line.
		assertEquals("101 Pollo 6 2 11.0", empanadas.get("product_id") + " " + empanadas.get("variant") + " "
				+ empanadas.get("product_option") + " " + empanadas.get("quantity") + " " + empanadas.getDouble("unit_price"));
		assertEquals(2, sent.getJSONArray("items").length());
		assertEquals(1, DApp.orders.getBill().getDetails().size());
		assertEquals(0, DApp.orders.getBill().getCurrentOrder().getItemsCount());

		// Cancelar descarta el pedido sin enviarlo
		add(sub, "102", -1, -1, 1);
		CurrentOrder again = currentOrder(sub);
		// Cancelling asks for confirmation, then finishes the screen and empties the current
		// order, while the server still holds only the one order sent before.
		click(dialogAfter(() -> again.findViewById(R.id.btn_cancel_current_order).performClick()));
		assertEquals(true, again.isFinishing());
		assertEquals(0, DApp.orders.getBill().getCurrentOrder().getItemsCount());
		assertEquals(1, bill(DApp.orders.getBill().id).getJSONArray("orders").length());
	}

	@Test
	public void callingTheWaiter() throws Exception {
		HomeGridMode home = startApp();
		// With no table open, calling the waiter is refused with a message.
		AlertDialog none = dialogAfter(() -> pickMore(home, R.string.tabbar_callwaiter));
		assertEquals(home.getString(R.string.orders_call_waiter_no_table), message(none));
		openTable(home, "4");
		AlertDialog ask = dialogAfter(() -> pickMore(home, R.string.tabbar_callwaiter));
		assertEquals(home.getString(R.string.orders_call_waiter_question), message(ask));
		// Confirming records exactly one waiter call on the server, tagged with the table number.
		assertEquals(home.getString(R.string.orders_call_waiter_ok_message), message(dialogAfter(() -> click(ask))));
		JSONArray calls = server.data().getJSONArray("waiter_calls");
		assertEquals(1, calls.length());
		assertEquals("4", calls.getJSONObject(0).getString("table_number"));
	}

	@Test
	public void billCheckSplitPollAndClose() throws Exception {
		withSpicyOption();
		SubCategory sub = entradas(startApp());
		openTable(sub, "3");
		add(sub, "101", 1, 0, 2);
		add(sub, "102", -1, -1, 1);
		// The first order (empanadas x2 and provoleta) is sent; the next add stays unsent in the
		// current order.
		sendOrder(currentOrder(sub));
		add(sub, "101", 0, 0, 1);
		CurrentOrder order = currentOrder(sub);
		order.findViewById(R.id.btn_my_bill).performClick();
		// MyBill starts only after the bill has been fetched, so the test polls for the queued
		// activity.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		MyBill screen = next(order, MyBill.class);
		JSONObject served = bill(DApp.orders.getBill().id);
		ListView rows = (ListView) screen.findViewById(R.id.items);
		// Three rows are listed, while the expected total adds only the two lines of the sent
		// order: 2 x 11 + 45 = 67.
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("2 x Empanadas (Pollo)", text(row.findViewById(R.id.product_name)));
		double total = 0;
		for (int i = 0; i < 2; i++) {
			JSONObject item = served.getJSONArray("orders").getJSONObject(0).getJSONArray("items").getJSONObject(i);
			total += item.getDouble("unit_price") * item.getInt("quantity");
		}
		assertEquals(price(total), text(screen.findViewById(R.id.bill_total)));

		AlertDialog split = dialogAfter(() -> screen.findViewById(R.id.btn_split_bill).performClick());
		ListView products = (ListView) split.findViewById(R.id.product_list);
		// Ticking the second product row, the 45 provoleta, makes the split total 45.
		products.getAdapter().getView(1, null, products).findViewById(R.id.product_name).performClick();
		assertEquals(price(45), text(split.findViewById(R.id.split_bill_total)));
		split.dismiss();

		AlertDialog ask = dialogAfter(() -> screen.findViewById(R.id.btn_get_check).performClick());
		assertEquals(screen.getString(R.string.orders_get_check_question), message(ask));
		// Confirming sets the bill to waitingcheck on the server; dismissing the answer then opens
		// the poll.
		AlertDialog asked = dialogAfter(() -> click(ask));
		assertEquals("waitingcheck", served.getString("state"));
		AlertDialog poll = dialogAfter(() -> click(asked));
		LinearLayout questions = (LinearLayout) poll.findViewById(R.id.questions_list);
		assertEquals(server.data().getJSONArray("questions").length(), questions.getChildCount());
		for (int i = 0; i < questions.getChildCount(); i++) {
			((RatingBar) questions.getChildAt(i).findViewById(R.id.rating)).setRating(i + 3);
		}
		// Each rating is i + 3, so the answers must come back in question order with those values.
		poll.findViewById(R.id.sendPoll).performClick();
		JSONArray polls = server.data().getJSONArray("polls");
		// The poll is sent in the background, so the test waits until the server has stored it.
		waitFor(() -> polls.length() > 0);
		JSONArray answers = polls.getJSONObject(0).getJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject question = server.data().getJSONArray("questions").getJSONObject(i);
			assertEquals(question.getInt("QuestionID") + "=" + (i + 3), answers.getJSONObject(i).get("questionID") + "="
					+ answers.getJSONObject(i).get("value"));
		}
		// Asking a second time brings the "again" question, and the server counts two check
		// requests.
		AlertDialog again = dialogAfter(() -> screen.findViewById(R.id.btn_get_check).performClick());
		assertEquals(screen.getString(R.string.orders_get_check_again_question), message(again));
		assertEquals(screen.getString(R.string.orders_get_check_ok_message), message(dialogAfter(() -> click(again))));
		assertEquals(2, served.getInt("check_requests"));

		// Con la cuenta pedida no se agrega ni se envia
		AlertDialog refused = dialogAfter(() -> row(sub, "102").findViewById(R.id.add_to_cart).performClick());
		assertEquals(screen.getString(R.string.orders_add_item_no_valid), message(refused));
		CurrentOrder waiting = currentOrder(sub);
		// While the check is pending, sending shows no new dialog, which is what assertSame on the
		// refusal dialog proves, and the server still holds one order.
		waiting.findViewById(R.id.btn_send_current_order).performClick();
		idle();
		assertSame(refused, latest());
		assertEquals(1, served.getJSONArray("orders").length());

		// Cerrar: el pedido sin enviar y los pendientes del servidor se descartan
		OpenTable close = openTables(sub, "1234");
		AlertDialog closing = dialogAfter(() -> sendTable(close, R.id.close_table, null));
		AlertDialog unsent = dialogAfter(() -> click(closing));
		assertEquals(screen.getString(R.string.orders_close_table_pending_order_question), message(unsent));
		AlertDialog pending = dialogAfter(() -> click(unsent));
		assertEquals(screen.getString(R.string.orders_close_table_pending_orders_question, "3"), message(pending));
		click(pending);
		waitFor(close::isFinishing);
		assertEquals("closed", server.tables().getJSONObject(2).getString("state"));
		assertEquals("closed/cancelado", served.get("state") + "/" + served.getJSONArray("orders").getJSONObject(0).get("state"));
		assertFalse(DApp.orders.getTable().isOpen());
	}

	// Ayudas

	/** Las empanadas (101, dos precios) con una opcion, para pedir con variante y opcion */
	private JSONObject withSpicyOption() throws Exception {
		// Mutates the server's catalog in place: option 6 is added to the first product of the
		// first category.
		JSONObject empanadas = server.data().getJSONArray("catalog").getJSONObject(0).getJSONArray("products").getJSONObject(0);
		empanadas.put("product_options", new JSONArray().put(new JSONObject().put("product_option_id", "6").put("product_name", "Picantes")));
		return empanadas;
	}

	/**
	 * Linear search of the server bills by id; it returns null when nothing matches, so a caller
	 * chaining a call on the result fails with a NullPointerException.
	 */
	private JSONObject bill(int id) throws Exception {
		for (int i = 0; i < server.bills().length(); i++) {
			if (server.bills().getJSONObject(i).getInt("bill_id") == id) {
				return server.bills().getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Opens the "more" dialog and clicks every entry whose Option title equals the string
	 * resource; if none matches it does nothing.
	 */
	private static void pickMore(BaseActivity from, int title) {
		from.findViewById(R.id.layout_contenedor_btn_more).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (from.getString(title).equals(((Option) list.getAdapter().getItem(i)).title)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Mas opciones, mesas, codigo del camarero: la pantalla de mesas, o null si no se abre */
	private static OpenTable openTables(BaseActivity from, String password) throws Exception {
		pickMore(from, R.string.tabbar_orders);
		AlertDialog dialog = latest();
		((EditText) dialog.findViewById(R.id.search_text)).setText(password);
		click(dialog);
		// Since && binds tighter than ||, this waits until either the next activity is queued or a
		// dialog other than the code dialog, and not a progress dialog, is on top.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || latest() != dialog && !(latest() instanceof ProgressDialog));
		return shadowOf(from).peekNextStartedActivity() == null ? null : next(from, OpenTable.class);
	}

	/** Modo y mesa (null: la que propone la pantalla) y enviar */
	private static void sendTable(OpenTable screen, int mode, String number) {
		// Idling lets the mode change run before the grid is read.
		screen.findViewById(mode).performClick();
		idle();
		GridView grid = (GridView) screen.findViewById(R.id.grid_tables);
		// A null number skips the loop, so the table the screen already selected is sent.
		for (int i = 0; number != null && i < grid.getAdapter().getCount(); i++) {
			if (number.equals(((TableInfo) grid.getAdapter().getItem(i)).number)) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.table).performClick();
			}
		}
		screen.findViewById(R.id.send).performClick();
	}

	private static void openTable(BaseActivity from, String number) throws Exception {
		OpenTable screen = openTables(from, "1234");
		sendTable(screen, R.id.open_table, number);
		waitFor(screen::isFinishing);
	}

	private static SubCategory entradas(HomeGridMode home) {
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		return next(home, SubCategory.class);
	}

	/**
	 * Non-Product entries of the list are skipped; the method returns null when no product has the
	 * id.
	 */
	private static View row(SubCategory sub, String productId) {
		ListView list = (ListView) sub.findViewById(R.id.listView_category);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Product && ((Product) item).product_id.equals(productId)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	/** Agregar desde la fila: variante y opcion por posicion (-1: sin ese dialogo), y la cantidad */
	private static void add(SubCategory sub, String productId, int variant, int option, int quantity) throws Exception {
		AlertDialog dialog = dialogAfter(() -> row(sub, productId).findViewById(R.id.add_to_cart).performClick());
		// Each non-negative pick clicks that row of the current list and moves on to the dialog it
		// opens, while -1 skips that step. The copy into list is needed because the lambda can
		// only capture an effectively final variable.
		for (int pick : new int[] { variant, option }) {
			if (pick >= 0) {
				AlertDialog list = dialog;
				dialog = dialogAfter(() -> shadowOf(list).clickOnItem(pick));
			}
		}
		// The quantity dialog starts at 1, so quantity - 1 up presses are made; 0 and 1 make none.
		for (int i = 1; i < quantity; i++) {
			dialog.findViewById(R.id.up).performClick();
		}
		click(dialog);
	}

	private static CurrentOrder currentOrder(BaseActivity from) {
		from.findViewById(R.id.layout_contenedor_btn_current_order).performClick();
		return next(from, CurrentOrder.class);
	}

	private static void sendOrder(CurrentOrder screen) throws Exception {
		AlertDialog ask = dialogAfter(() -> screen.findViewById(R.id.btn_send_current_order).performClick());
		AlertDialog sent = dialogAfter(() -> click(ask));
		assertEquals(screen.getString(R.string.orders_send_order_ok_message), message(sent));
		click(sent);
	}

	private static String describe(OrderItem item) {
		return item.getProduct().product_id + " " + item.getVariant() + " " + item.getOptionDesc() + " " + item.getQuantity();
	}

	private static String price(double amount) {
		// Formats with the same app routines as the screens, so the expected text follows the
		// configured currency symbol and exchange.
		return DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(String.valueOf(amount), DApp.CURRENCY_EXCHANGE);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper so that click handlers and dialog changes take
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Hace la accion y espera el siguiente dialogo (no el de progreso) */
	private static AlertDialog dialogAfter(Runnable action) throws Exception {
		Dialog before = latest();
		action.run();
		// The new dialog is found by identity with the previous latest one; progress dialogs shown
		// while waiting for the server are passed over.
		waitFor(() -> latest() != before && !(latest() instanceof ProgressDialog) && latest().isShowing());
		return latest();
	}

	/** El boton positivo (si, aceptar) */
	private static void click(AlertDialog dialog) {
		dialog.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String message(AlertDialog dialog) {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
