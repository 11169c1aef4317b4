/*
 * Reuses ArrayAdapter's list_row_text row, whose root must be a TextView for the cast to work, and
 * replaces its text with the server's name; otherwise the row would show ClassServer's toString.
 */
package com.lorvovik.virtuino;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** A row per server showing its name. */
public class ListAdapterServers_mini extends ArrayAdapter<ClassServer> {
    public ListAdapterServers_mini(Context context, ArrayList<ClassServer> servers) {
        super(context, R.layout.list_row_text, servers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name);
        return row;
    }
}
