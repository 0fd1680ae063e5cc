/*
 * Defines an option that, when run from an activity, asks the server to send a waiter to the
 * customer's table. run refuses when the table held by DApp.orders is not open. Otherwise it asks
 * for confirmation and then calls Table.callWaiter, with a listener that closes the progress bar
 * and reports success or the server's message through showMessage.
 */
package com.dm.orders.options;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class CallWaiterOption extends Option implements IOption {

    public CallWaiterOption(Context activity) {
        // code and title are the fields inherited from Option, and the title string is read from
        // resources once, at construction.
        code = "callwaiter";
        title = activity.getString(R.string.tabbar_callwaiter);
    }

    @Override
    public void run(final BaseActivity activity) {

        // Sin mesa abierta no hay a quien llamar
        if (!DApp.orders.getTable().isOpen()) {
            showMessage(activity, activity.getString(R.string.orders_call_waiter_title), activity.getString(R.string.orders_call_waiter_no_table));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.orders_call_waiter_title));
        builder.setMessage(activity.getString(R.string.orders_call_waiter_question));
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The progress bar opens before the request, and both listener callbacks dismiss
                // it.
                activity.showProgressBar(activity);
                DApp.orders.getTable().callWaiter(new WebServiceListener() {

                    public void done(boolean result, String message) {
                        activity.dismissProgressBar();
                        // A completed request with a false result still counts as a failure and
                        // shows the returned message under an Error title.
                        if (result)
                            showMessage(activity, activity.getString(R.string.orders_call_waiter_ok_title), activity.getString(R.string.orders_call_waiter_ok_message));
                        else
                            showMessage(activity, "Error", message);
                    }

                    public void error(String message) {
                        activity.dismissProgressBar();
                        showMessage(activity, "Error", message);
                    }
                });
            }
        });
        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showMessage(BaseActivity activity, String title, String message) {
        // Each message is a separate dialog whose single accept button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.accept), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

}
