// Stand-in for the design library's Snackbar: a toast, without the action.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar extends Toast {
    private Snackbar(View view) {
        // Only the view's context is used, so this shows as a toast. The real Snackbar attaches
        // itself to a parent layout found from the view.
        super(view.getContext());
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        Snackbar snackbar = new Snackbar(view);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        return this;
    }
}
