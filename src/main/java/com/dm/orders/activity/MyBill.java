/*
 * Shows the bill from DApp.orders as a list in which each Order row is followed by its OrderItem
 * rows, with the total below, all in the chosen currency through price. On a registered device,
 * the buttons ask for the check through Bill.getCheck. Once that succeeds, the screen loads the
 * poll questions from DApp.dmo, shows them in a dialog and sends the answers. The split bill
 * dialog totals only the ticked items. Each network step shows a progress bar and dismisses it in
 * both the done and the error callbacks.
 */
package com.dm.orders.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.ButtonPlus;
import com.dm.lib.TextViewPlus;
import com.dm.orders.adapter.SplitBillItemAdapter;
import com.dm.orders.entity.Bill;
import com.dm.orders.entity.Order;
import com.dm.orders.entity.OrderItem;
import com.dm.orders.entity.PoolQuestion;
import com.dm.orders.entity.Simple;
import com.dm.orders.listeners.GetPoolQuestionsServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Bill of the table (after Table.loadBill) or the customer's deliveries (after
 * Bill.getDeliveries): each order with its subtotal and items, and the total. Only a
 * registered device (a table) can ask for the check, which is followed by the poll, or split the
 * bill.
 */
public class MyBill extends BaseActivity {

	private Bill bill;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When data is missing, resetApp runs and none of the screen is built.
		if (missedData()) {
			resetApp();
		} else {
			// This must come before setContentView, because Android rejects window features
			// requested after content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orders_my_bill);

			hideAllTitleBarOptions();
			showBackOption();
			initTabBar();

			ButtonPlus btnGetCheck = (ButtonPlus) findViewById(R.id.btn_get_check);
			btnGetCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					askForCheck();
				}
			});

			ButtonPlus btnSplitBill = (ButtonPlus) findViewById(R.id.btn_split_bill);
			btnSplitBill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSplitBill();
				}
			});

			loadData();
		}
	}

	/**
	 * Also run again by BaseActivity after a currency change, so the amounts are rebuilt here.
	 */
	@Override
	protected void loadData() {
		bill = DApp.orders.getBill();
		boolean empty = bill.getDetails().size() == 0;

		TextViewPlus title = (TextViewPlus) findViewById(R.id.title);
		// Registered devices get the table bill title; other devices get the deliveries title.
		title.setText(app.config.device_registered ? R.string.orders_my_bill_title : R.string.orders_delivery_title);

		ArrayList<Object> rows = new ArrayList<Object>();
		// Flattens orders and their items into one list. Example: two orders with 2 items and 1
		// item give five rows: order 1, its two items, order 2, its item.
		for (int i = 0; i < bill.getDetails().size(); i++) {
			rows.add(bill.getDetails().get(i));
			rows.addAll(bill.getDetails().get(i).getItems().values());
		}
		ListView list = (ListView) findViewById(R.id.items);
		list.setAdapter(new BillAdapter(rows));
		// An empty bill hides the list, the totals and the buttons, and shows the no-items text
		// instead.
		list.setVisibility(empty ? View.GONE : View.VISIBLE);
		findViewById(R.id.no_items).setVisibility(empty ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout_totals).setVisibility(empty ? View.GONE : View.VISIBLE);
		// Deliveries have no check to ask for nor a table to split
		findViewById(R.id.layout_buttons).setVisibility(!empty && app.config.device_registered ? View.VISIBLE : View.GONE);

		TextView total = (TextView) findViewById(R.id.bill_total);
		total.setText(price(bill.getAmount()));
	}

	private String price(double amount) {
		// The double goes through String.valueOf so that BigDecimal can read it. Example: with
		// symbol $ and exchange 0.9, an amount of 10.5 gives $9.45.
		return DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(String.valueOf(amount), DApp.CURRENCY_EXCHANGE);
	}

	private void askForCheck() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.orders_get_check_title));
		// When the check is already being waited for, the question asks whether to request it
		// again; the request itself is the same.
		builder.setMessage(getString(bill.isWaitingTheCheck() ? R.string.orders_get_check_again_question : R.string.orders_get_check_question));
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				getCheck();
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	private void getCheck() {
		// Both callbacks dismiss the progress bar first, before any dialog is shown.
		showProgressBar(this, true);
		bill.getCheck(new WebServiceListener() {
			@Override
			public void done(boolean result, String message) {
				dismissProgressBar();
				if (result) {
					// The poll is offered once the check is on its way
					AlertDialog.Builder builder = new AlertDialog.Builder(MyBill.this);
					builder.setTitle(getString(R.string.orders_get_check_ok_title));
					builder.setMessage(getString(R.string.orders_get_check_ok_message));
					// Not cancelable, so the only way out is OK, which starts the poll.
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							loadPoll();
						}
					});
					builder.show();
				} else {
					// A false result without an error message shows the generic unexpected-error
					// text.
					showMessageDialog(MyBill.this, "Error", getString(R.string.unespected_error));
				}
			}

			@Override
			public void error(String message) {
				dismissProgressBar();
				showMessageDialog(MyBill.this, "Error", message);
			}
		});
	}

	private void loadPoll() {
		showProgressBar(this, true);
		DApp.dmo.getPoolQuestions(new GetPoolQuestionsServiceListener() {
			@Override
			public void done(ArrayList<PoolQuestion> questions) {
				dismissProgressBar();
				// An empty question list ends the flow silently, and no poll dialog is shown.
				if (questions.size() > 0)
					showPoll(questions);
			}

			@Override
			public void error(String message) {
				dismissProgressBar();
				showMessageDialog(MyBill.this, "Error", message);
			}
		});
	}

	/**
	 * One RatingBar per question; its stars are the question's rating. The email is sent only
	 * when the customer ticks the subscription.
	 */
	private void showPoll(final ArrayList<PoolQuestion> questions) {
		View view = getLayoutInflater().inflate(R.layout.orders_poll, null);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.questions_list);
		for (int i = 0; i < questions.size(); i++) {
			final PoolQuestion question = questions.get(i);
			View row = getLayoutInflater().inflate(R.layout.orders_poll_question_item, list, false);
			((TextViewPlus) row.findViewById(R.id.question)).setText(question.question);
			RatingBar rating = (RatingBar) row.findViewById(R.id.rating);
			rating.setRating(question.rating);
			rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
					// Writes the stars back into the PoolQuestion itself, so the same list passed
					// to sendPoll carries the answers; the float is truncated to an int.
					question.rating = (int) value;
				}
			});
			list.addView(row);
		}

		final CheckBox suscribe = (CheckBox) view.findViewById(R.id.suscribe);
		final EditText email = (EditText) view.findViewById(R.id.email);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.orders_poll_title));
		builder.setView(view);
		// Shown without dialog buttons: the layout's own send button closes it, which lets an
		// invalid email keep the dialog open.
		final AlertDialog dialog = builder.show();

		ButtonPlus send = (ButtonPlus) view.findViewById(R.id.sendPoll);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mail stays null when the subscription box is unticked, whatever was typed.
				String mail = null;
				if (suscribe.isChecked()) {
					mail = email.getText().toString();
					// An empty, blank or "null" email while subscribing shows the hint as a
					// warning and leaves the poll open.
					if (!DApp.validateString(mail)) {
						showMessageDialog(MyBill.this, getString(R.string.orders_poll_title), getString(R.string.orders_poll_edittext_hint));
						return;
					}
				}
				dialog.dismiss();
				sendPoll(questions, mail);
			}
		});
	}

	private void sendPoll(ArrayList<PoolQuestion> questions, String email) {
		showProgressBar(this, true);
		DApp.dmo.sendPool(questions, email, new SimpleServiceListener() {
			@Override
			public void done(Simple r) {
				dismissProgressBar();
				// An error inside a successful reply is shown as a message; otherwise a toast
				// thanks the customer.
				if (r.error != null)
					showMessageDialog(MyBill.this, "Error", r.error.errorMessage);
				else
					Toast.makeText(MyBill.this, "Gracias por responder la encuesta", Toast.LENGTH_LONG).show();
			}

			@Override
			public void error(String message) {
				dismissProgressBar();
				showMessageDialog(MyBill.this, "Error", message);
			}
		});
	}

	/**
	 * Every item of the bill with a tick; the total is that of the ticked ones.
	 */
	private void showSplitBill() {
		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
		// Items from every order go into one flat list, without the order rows.
		for (int i = 0; i < bill.getDetails().size(); i++)
			items.addAll(bill.getDetails().get(i).getItems().values());

		View view = getLayoutInflater().inflate(R.layout.orders_split_bill, null);
		ListView list = (ListView) view.findViewById(R.id.product_list);
		final TextViewPlus total = (TextViewPlus) view.findViewById(R.id.split_bill_total);
		final SplitBillItemAdapter adapter = new SplitBillItemAdapter(this, items);
		// Refreshes the total each time the adapter notifies a data change.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				total.setText(price(adapter.getTotal()));
			}
		});
		list.setAdapter(adapter);
		// The total is also set once here, because the observer fires only on later changes.
		total.setText(price(adapter.getTotal()));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.orders_split_bill_title));
		builder.setView(view);
		// The button only closes the dialog; splitting changes nothing in the bill.
		builder.setPositiveButton(getString(R.string.orders_split_bill_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Rows of the bill: each order (its number, state and subtotal) followed by its items.
	 */
	private class BillAdapter extends ArrayAdapter<Object> {

		public BillAdapter(ArrayList<Object> rows) {
			super(MyBill.this, R.layout.orders_my_bill_item, rows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One layout serves both kinds of row, so a recycled view fits either, and the two
			// inner layouts are toggled on every call.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.orders_my_bill_item, parent, false);

			Object row = getItem(position);
			boolean isOrder = row instanceof Order;
			convertView.findViewById(R.id.layout_info).setVisibility(isOrder ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.layout_product_detail).setVisibility(isOrder ? View.GONE : View.VISIBLE);

			if (isOrder) {
				// The order number is the order's 1-based place in the bill's details, found with
				// indexOf.
				Order order = (Order) row;
				((TextViewPlus) convertView.findViewById(R.id.name)).setText("Pedido " + (bill.getDetails().indexOf(order) + 1) + " - " + order.state);
				((TextViewPlus) convertView.findViewById(R.id.price)).setText(price(order.getAmount()));
			} else {
				OrderItem item = (OrderItem) row;
				// Example: quantity 2, product Pizza and variant Large give "2 x Pizza (Large)";
				// an empty or "null" variant leaves out the brackets.
				String name = item.getQuantity() + " x " + item.getProduct().getName();
				if (DApp.validateString(item.getVariant()))
					name += " (" + item.getVariant() + ")";
				((TextViewPlus) convertView.findViewById(R.id.product_name)).setText(name);
				((TextViewPlus) convertView.findViewById(R.id.product_price)).setText(price(item.getAmount()));
			}
			return convertView;
		}
	}
}
