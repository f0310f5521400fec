/*
 * Dialog button handler for Tab3 that places a call to a fixed number with ACTION_CALL, whichever
 * button was pressed. ACTION_CALL dials directly and needs the CALL_PHONE permission.
 */
package com.ixlario.customer.activity.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class Tab3CallListener implements DialogInterface.OnClickListener {

    final Tab3 tab;

    Tab3CallListener(Tab3 tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("tel:400-000-0000");
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        tab.startActivity(intent);
    }
}
