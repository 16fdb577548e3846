/*
 * Subclasses supply the row text and the tap action. getView lets ArrayAdapter create or reuse the
 * row, then replaces its text with getName, so the item's toString is never what the row shows.
 */
package com.other.chinalao.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List rows showing each item's name; a tap on a row hands its item to onClick.
 */
abstract class NameAdapter<T> extends ArrayAdapter<T> {

    NameAdapter(Context context, List<T> items) {
        // simple_list_item_1 is a single TextView, which is what lets getView cast the row.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    abstract String getName(T item);

    abstract void onClick(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        final T item = getItem(position);
        view.setText(getName(item));
        // A new listener is set on every bind, so a recycled row taps through to its current item
        // and not to the item it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameAdapter.this.onClick(item);
            }
        });
        return view;
    }
}
