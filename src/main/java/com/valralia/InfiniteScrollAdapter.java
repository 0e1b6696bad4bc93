/*
 * Backs a list whose rows each show a title, image, store and price, all taken from four parallel
 * arrays at the same index and revealed fifteen at a time. getCount reports only the revealed
 * count, so the list never asks getView for a later position. showMore raises that count by one
 * step and notifies the list, and endReached tells the caller when every title is shown.
 */
package com.valralia;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.enucuzkitap.R;
import com.squareup.picasso.Picasso;

/**
 * Adapter that shows its rows in steps, for infinite scroll.
 */
public class InfiniteScrollAdapter<T> extends ArrayAdapter<T> {
    /** On first load, maximum number of shown elements. */
    private static final int STEP_NUMBER=15;
    /**
     * Picked by position parity: even rows white, odd rows light blue.
     */
    private final int colors[] = new int[] {Color.parseColor("#FFFFFF"), Color.parseColor("#ebf5fa")};
    /** Current number of shown elements. */
    private int count;
    private final int stepNumber;
    private final Context context;
    private final T[] valuesBaslik;
    private final T[] valuesResim;
    private final T[] valuesMagaza;
    private final T[] valuesFiyat;

    /**
     * The title array sets the total; the other three arrays must hold at least as many entries as
     * are ever shown.
     */
    public InfiniteScrollAdapter(Context context, T[] valuesBaslik, T[] valuesResim, T[] valuesFiyat, T[] valuesMagaza) {
        super(context, R.layout.row_layout, valuesBaslik);
        this.context = context;
        this.valuesBaslik = valuesBaslik;
        this.valuesResim = valuesResim;
        this.valuesMagaza = valuesMagaza;
        this.valuesFiyat = valuesFiyat;
        // With 40 titles this starts at 15; with 6 it starts at 6, and with none at 0, so
        // endReached is already true.
        this.count = Math.min(STEP_NUMBER, valuesBaslik.length);
        this.stepNumber = STEP_NUMBER;
    }

    public boolean endReached() {
        return count == valuesBaslik.length;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override @NonNull
    public View getView(int position, View rowView, @NonNull ViewGroup parent) {
        // The colour is also set on recycled views, since a reused row may still carry the other
        // colour.
        int colorPos = position % colors.length;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.row_layout, null);
            rowView.setBackgroundColor(colors[colorPos]);
        } else
            rowView.setBackgroundColor(colors[colorPos]);
        // gets the row's views
        TextView txtTitle = rowView.findViewById(R.id.textView);
        TextView txtMagaza = rowView.findViewById(R.id.textView2);
        TextView txtFiyat = rowView.findViewById(R.id.textViewCount);
        ImageView imageView = rowView.findViewById(R.id.list_image);

        try{
            // A failed load shows the no_image drawable, as does an exception thrown while
            // building the request.
            Picasso.get().load(valuesResim[position] + "").error(R.drawable.no_image).into(imageView);
        }
        catch (Exception err){imageView.setImageResource(R.drawable.no_image);}
        txtTitle.setText(valuesBaslik[position].toString());
        txtFiyat.setText(valuesFiyat[position].toString());
        txtMagaza.setText(valuesMagaza[position].toString());
        return rowView;
    }

    /**
     * Shows the next step of elements.
     * @return true if end is reached
     */
    public boolean showMore() {
        if (count == valuesBaslik.length) return true;
        // With 40 titles, successive calls move the count from 15 to 30 to 40, and the last call
        // returns true; later calls return true without notifying.
        count = Math.min(count + stepNumber, valuesBaslik.length);
        notifyDataSetChanged();
        return endReached();
    }
}
