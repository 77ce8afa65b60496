/*
 * Extends the AppCompat alert dialog builder so that a dialog's list can be filled from a string
 * array resource or from a plain String array. Each item becomes a row in an ArrayAdapter, which
 * is passed to setAdapter, and both setters return the builder so calls can be chained before the
 * dialog is shown.
 */
package net.obdanor.template.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import net.obdanor.template.R;

public class ListDialog extends AlertDialog.Builder {

    public ListDialog(@NonNull Context context) {
        super(context);
    }

    public ListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Rows use the fixed layout_list_dialog layout, and the listener receives the position of the
     * tapped row, which matches its index in the resource array.
     */
    public ListDialog setArray(int stringArray, DialogInterface.OnClickListener listener) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_list_dialog);

        String[] items = getContext().getResources().getStringArray(stringArray);
        for (String item : items) {
            arrayAdapter.add(item);
        }

        setAdapter(arrayAdapter, listener);
        return this;
    }

    /**
     * The caller supplies the row layout; because no text view id is given, ArrayAdapter expects
     * that layout's root to be a TextView.
     */
    public ListDialog setArray(String[] stringArray, int arrayAdapterLayout, DialogInterface.OnClickListener listener) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), arrayAdapterLayout);

        for (String item : stringArray) {
            arrayAdapter.add(item);
        }

        setAdapter(arrayAdapter, listener);
        return this;
    }
}
