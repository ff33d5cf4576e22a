package com.telnovex.ppa.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks, after pictures are picked for a group message, whether to add a message to them first
 * (positive button) or to send them right away (negative button). Both buttons go to the given
 * listener; the dialog cannot be dismissed without choosing.
 */
public class SendPicturesDialog extends AlertDialog.Builder {

    public SendPicturesDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle("Send pictures");
        setMessage("Would you like to add a message to go with these pictures, or send them now?");
        setPositiveButton("Add message", listener);
        setNegativeButton("Send now", listener);
        setCancelable(false);
    }
}
