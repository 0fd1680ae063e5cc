/*
 * Runs the delivery step of an order: it lists the customer's saved addresses, lets the user add a
 * new one, and sends the delivery request. The send button has two paths. If the new-address panel
 * is open, it validates and saves the typed address and then calls callDelivery. If the panel is
 * closed, it calls callDelivery directly. callDelivery requires a selected address, shows a
 * progress bar and waits for the web service listener. A success dialog returns result code 2 and
 * closes the screen. The list's height is recomputed from its rows after the first layout and
 * after every adapter change.
 */
package com.dm.orders.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.ButtonPlus;
import com.dm.lib.TextViewPlus;
import com.dm.orders.adapter.DeliveryItemAdapter;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class Delivery extends BaseActivity {

    /**
     * addressZone holds the saved-address list, and newAddressZone holds the three input fields;
     * the visibility of newAddressZone decides which path the send button takes.
     */
    private LinearLayout addressZone;
    private LinearLayout newAddressZone;
    private EditText inputAddress;
    private EditText inputNeighborhood;
    private EditText inputLocality;
    private ButtonPlus addAddress;
    private TextViewPlus addAddressText;

    /**
     * Adapter over the customer's address list; clearAll notifies it so the rows redraw and the
     * list is resized.
     */
    private DeliveryItemAdapter adapter;

    /**
     * Copies of the three input texts, refreshed on every send click.
     */
    private String address;
    private String neighborhood;
    private String locality;

    private void initTitleBarOptions() {
        showBackOption();
        showSearchOption();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured because inside the anonymous listeners "this" is the listener, while dialogs
        // and addAddressAndSave need the activity.
        final Delivery delivery = this;
        // The no-title feature must be requested before setContentView, or the framework rejects
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orders_delivery);
        hideAllTitleBarOptions();
        initTitleBarOptions();
        initTabBar();

        addressZone = (LinearLayout) findViewById(R.id.addressZone);
        newAddressZone = (LinearLayout) findViewById(R.id.newAddressZone);

        addressZone.setVisibility(View.VISIBLE);
        newAddressZone.setVisibility(View.GONE);

        final ListView list = (ListView) findViewById(R.id.address_list);

        adapter = new DeliveryItemAdapter(this,  DApp.orders.getCustomer().addresses);

        // Any notifyDataSetChanged, such as the one in clearAll, re-measures the list so its fixed
        // height matches the new rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                setListViewHeightBasedOnChildren(list);
            }
        });

        list.setAdapter(adapter);
        ViewTreeObserver vto = addressZone.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Unregistered on the first call so the sizing runs once, after layout has given
                // the list a real width to measure rows against.
                addressZone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setListViewHeightBasedOnChildren(list);
            }
        });

        inputAddress = (EditText) findViewById(R.id.inputAddress);
        inputNeighborhood = (EditText) findViewById(R.id.inputNeighborhood);
        inputLocality = (EditText) findViewById(R.id.inputLocality);

        addAddress = (ButtonPlus) findViewById(R.id.addAddress);
        addAddressText = (TextViewPlus) findViewById(R.id.newAddress);

        // One toggle shared by the button and its label; the button shows "-" while the panel is
        // open and "+" while it is closed.
        View.OnClickListener newAddressListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newAddressZone.getVisibility() == View.GONE) {
                    newAddressZone.setVisibility(View.VISIBLE);
                    addAddressText.setText("Ocultar ingreso de nueva dirección");
                    addAddress.setText("-");
                } else {
                    // The keyboard is dismissed for each field before the panel is hidden,
                    // whichever field held focus.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputLocality.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(inputNeighborhood.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(inputAddress.getWindowToken(), 0);

                    newAddressZone.setVisibility(View.GONE);
                    addAddressText.setText("Añadir nueva dirección de envío");
                    addAddress.setText("+");
                }
            }
        };

        addAddress.setOnClickListener(newAddressListener);
        addAddressText.setOnClickListener(newAddressListener);

        ButtonPlus sendDelivery = (ButtonPlus) findViewById(R.id.sendDelivery);
        sendDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read even when the panel is hidden; the values are used only on
                // the visible-panel path.
                address = inputAddress.getText().toString();
                neighborhood = inputNeighborhood.getText().toString();
                locality = inputLocality.getText().toString();
                if (newAddressZone.getVisibility() == View.VISIBLE) {
                    // All three values must pass validateString; otherwise nothing is saved and
                    // the panel stays open with the typed text intact.
                    if (DApp.validateString(address) && DApp.validateString(neighborhood) && DApp.validateString(locality)) {
                        // The address is saved first, then the inputs are cleared and the panel
                        // collapsed; callDelivery still checks for a selected address on its own.
                        DApp.orders.getCustomer().addAddressAndSave(address, neighborhood, locality, delivery);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputLocality.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(inputNeighborhood.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(inputAddress.getWindowToken(), 0);

                        inputLocality.setText("");
                        inputNeighborhood.setText("");
                        inputAddress.setText("");

                        //hide add address content
                        if (newAddressZone.getVisibility() == View.VISIBLE) {
                            newAddressZone.setVisibility(View.GONE);
                            addAddressText.setText("Añadir nueva dirección de envío");
                            addAddress.setText("+");
                        }
                        callDelivery();
                    } else {
                        showMessageDialog(delivery, "Error en dirección", "Todos los datos de dirección son obligatorios");
                    }
                } else {
                    // With the panel hidden, the request goes out for whichever saved address is
                    // already selected.
                    callDelivery();
                }
            }
        });

        loadData();
    }

    private void callDelivery() {
        // Without a selected address no request is sent and only an error dialog appears.
        if (DApp.orders.getCustomer().isAddressSelected()) {
            final Delivery delivery = this;
            showProgressBar(this, true);
            DApp.orders.getBill().sendDelivery( new WebServiceListener() {
                @Override
                public void done(boolean result, String message) {
                    // clearAll also dismisses the bar, and it unselects every address so a
                    // repeated send needs a new selection.
                    dismissProgressBar();
                    clearAll();

                    AlertDialog.Builder builder = new AlertDialog.Builder(delivery);
                    builder.setTitle("Delivery");
                    builder.setMessage(message);
                    // The screen closes only after the user accepts, reporting result code 2 to
                    // the caller.
                    builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            setResult(2);
                            finish();
                        }
                    });
                    builder.show();
                }

                @Override
                public void error(String message) {
                    // On failure clearAll is the only place the progress bar is dismissed, and the
                    // activity stays open.
                    clearAll();
                    showMessageDialog(delivery, "Error de envío", message);
                }
            });
        } else {
            showMessageDialog(this, "Error de envío", "Debe seleccionar una dirección de envío");
        }
    }

    private void clearAll() {
        dismissProgressBar();
        DApp.orders.getCustomer().unselectAllAddresses();
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing to load here, because the adapter is filled from the customer's addresses in
     * onCreate.
     */
    @Override
    public void loadData() {

    }

    /**
     * Gives the list an explicit height equal to all of its rows plus dividers, so every row shows
     * at once instead of scrolling inside the list.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // AT_MOST with the list's width lets each row wrap within the list, while an UNSPECIFIED
        // height lets it report its full natural height.
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, so every adapter item is measured.
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: rows of 60, 40 and 50 pixels with a divider of 2 give
        // 150 + 2 × 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
