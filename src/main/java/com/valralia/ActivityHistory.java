/*
 * Lists the titles stored in the tbHistory table of the app's private valraliaDB database and lets
 * the user reopen or clear them. onCreate reads every title into an array and binds it to the
 * list. It wires an item click that hands the chosen title to MainActivity, and a floating button
 * that asks before deleting all history. The database handle is opened in onCreate, kept in a
 * field for the delete dialog, and closed in onDestroy.
 */
package com.valralia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.enucuzkitap.R;

public class ActivityHistory extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; the delete in showDialog runs on this same
     * handle.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        db = openOrCreateDatabase("valraliaDB", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT baslik FROM tbHistory", null);
        // filled from the end so the newest entry comes first
        final String[] titles = new String[c.getCount()];
        // With three rows, the first row read lands in index 2 and the third in index 0.
        int i = c.getCount()-1;
        // With no rows the array stays empty, the loop is skipped and the list shows nothing.
        if (c.getCount() != 0) {
            try {
                while (c.moveToNext()) {
                    titles[i] = c.getString(0);
                    i--;
                }
            } catch (Exception err) {
                Toast.makeText(ActivityHistory.this, err.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        c.close();
        final ListView listView = findViewById(R.id.listView1);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1, titles);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(ActivityHistory.this, MainActivity.class);
                        // The click position indexes titles directly because the adapter was built
                        // on that same array; MainActivity gets the title under Link and the
                        // string True under History.
                        i.putExtra("Link", titles[position]);
                        i.putExtra("History","True");
                        startActivity(i);
                    }
                });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // After a clear the adapter is null, so the count is 0 and a later tap shows the
                // snackbar instead of the dialog.
                if (listView.getCount() > 0) {
                    try {
                        showDialog(view,listView);
                    } catch (Exception e2) {
                    }
                } else
                    Snackbar.make(view, "Arama geçmişiniz bulunmamaktadır.", Snackbar.LENGTH_LONG).setAction("", null).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    public void showDialog(final View view,final ListView listView) {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(ActivityHistory.this);
        alert_box.setMessage("Arama geçmişi silinsin mi?");
        alert_box.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Removes every history row. The list is emptied by dropping its adapter rather
                // than by querying again.
                db.execSQL("DELETE FROM tbHistory;");
                Snackbar.make(view, "Arama geçmişi silindi.", Snackbar.LENGTH_LONG).setAction("", null).show();
                listView.setAdapter(null);

                dialog.dismiss();

            }
        });

        alert_box.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_box.show();

    }
}
