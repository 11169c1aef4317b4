package com.lorvovik.virtuino;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** A row per string, for ListViews and Spinners. */
public class ListAdapterText extends ArrayAdapter<String> {
    public ListAdapterText(Context context, ArrayList<String> texts) {
        super(context, R.layout.list_row_text, texts);
    }
}
