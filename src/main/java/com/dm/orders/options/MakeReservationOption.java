/*
 * Menu option that opens the reservation screen when the current customer is logged in, and
 * otherwise opens the login screen first.
 */
package com.dm.orders.options;

import android.content.Context;
import android.content.Intent;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.dm.orders.activity.LogIn;
import com.dm.orders.activity.Reservation;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class MakeReservationOption extends Option implements IOption {

    public MakeReservationOption(Context activity) {
        code = "makereservation";
        title = activity.getString(R.string.tabbar_reservation);
    }

    @Override
    public void run(BaseActivity activity) {

        // Login state is read from the shared orders customer each time the option runs, so
        // logging in between runs changes which screen opens.
        if (DApp.orders.getCustomer().isLogged) {

            Intent i = new Intent(activity, Reservation.class);
            activity.startActivityForResult(i, 99);

        } else {

            Intent i = new Intent(activity, LogIn.class);
            i.putExtra("requestCode", 6);
            activity.startActivityForResult(i, 6);
        }

    }

}
