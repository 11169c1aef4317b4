/*
 * Reuses ArrayAdapter's list_row_text row, whose root must be a TextView for the cast to work, and
 * overwrites its text with pinInfo; otherwise the row would show ClassPin's toString.
 */
package com.lorvovik.virtuino;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** A row per pin showing its pinInfo. */
public class ListAdapterPinInfo extends ArrayAdapter<ClassPin> {
    public ListAdapterPinInfo(Context context, ArrayList<ClassPin> pins) {
        super(context, R.layout.list_row_text, pins);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).pinInfo);
        return row;
    }
}
