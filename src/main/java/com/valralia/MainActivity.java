/*
 * Searches for a book title over HTTP and lists the tab-separated results in a list that grows as
 * the user scrolls to its end. Each non-blank title confirmed with the search button is stored in
 * the private SQLite table tbHistory before its search runs. ActivityHistory can reopen this
 * screen with the extras History and Link to rerun a search. The database opened in onCreate stays
 * open until onDestroy closes it.
 */
package com.valralia;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.enucuzkitap.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    private SQLiteDatabase db;
    private EditText editText;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Library.CheckConnection(this);
        db = openOrCreateDatabase("valraliaDB", MODE_PRIVATE, null);
        // IF NOT EXISTS keeps later launches from failing; the single column has no declared type.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbHistory (baslik)");
        editText = findViewById(R.id.editText);
        listView = findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires on every scroll callback while the last row is visible, so showMore
                // can be called repeatedly. The adapter is null until a search has finished.
                if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount)
                    ((InfiniteScrollAdapter<?>) view.getAdapter()).showMore();
            }
        });
        findViewById(R.id.btnAra).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String baslik = editText.getText().toString().trim();
                // A title that is blank after trimming is neither stored nor searched.
                if (baslik.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Lütfen bir kitap adı yazın.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The title is bound as a parameter and stored before the search starts, so it is
                // kept even when the search fails. A repeated title is stored again.
                db.execSQL("INSERT INTO tbHistory VALUES (?)", new Object[]{baslik});
                search(baslik);
            }
        });
        findViewById(R.id.btnGecmis).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ActivityHistory.class));
            }
        });
        // Calling equals on the literal makes a missing extra count as false. A search started
        // this way is not stored in the history again.
        if ("True".equals(getIntent().getStringExtra("History"))) {
            editText.setText(getIntent().getStringExtra("Link"));
            search(editText.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void search(final String baslik) {
        new AsyncTask<Void, Void, String>() {
            // This is filled on the background thread and read in onPostExecute, which runs after
            // doInBackground returns.
            ArrayList<String[]> rows = new ArrayList<>();

            protected String doInBackground(Void... params) {
                try {
                    // The title is URL-encoded and appended to the search_url string. Each
                    // response line is split on tabs, so a line with three tabs gives four fields.
                    Scanner in = new Scanner(new URL(getString(R.string.search_url) + URLEncoder.encode(baslik, "UTF-8")).openStream(), "UTF-8");
                    while (in.hasNextLine())
                        rows.add(in.nextLine().split("\t"));
                    in.close();
                    return null;
                } catch (Exception err) {
                    // Prefixing an empty string turns a null message into the text "null", so a
                    // failure never returns null, which here means success.
                    return "" + err.getMessage();
                }
            }

            protected void onPostExecute(String error) {
                if (error != null) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
                    return;
                }
                // This transposes the rows into four columns: with two rows, values is 4 by 2, and
                // values[1][0] is the first row's second field. Each row needs at least four
                // fields; any further fields are dropped.
                String[][] values = new String[4][rows.size()];
                for (int i = 0; i < rows.size(); i++)
                    for (int j = 0; j < 4; j++)
                        values[j][i] = rows.get(i)[j];
                // Each finished search replaces the previous adapter.
                listView.setAdapter(new InfiniteScrollAdapter<String>(MainActivity.this, values[0], values[1], values[2], values[3]));
            }
        }.execute();
    }
}
