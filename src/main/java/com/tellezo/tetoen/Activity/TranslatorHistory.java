/*
 * Shows the translation history held in the shared TranslatorActivity.history list and lets the
 * user prune it. onCreate connects a HistoryAdapter and a left-swipe SwipeCallback to the list
 * only when the list has entries. SwipeCallback reports each swipe back through onItemSwiped,
 * which removes the row through the adapter and offers an undo that puts the same item back at its
 * old index. The options menu clears everything after a confirmation, in storage and in memory.
 * After every change the history_item_counter text is set again from the list's size, so the
 * counter and the list stay in step.
 */
package com.tellezo.tetoen.Activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellezo.tetoen.AdIds;
import com.tellezo.tetoen.HistoryStorage;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.Helper.SwipeCallback;
import com.tellezo.tetoen.adapter.HistoryAdapter;
import com.tellezo.tetoen.model.HistoryItem;

public class TranslatorHistory extends AppCompatActivity implements SwipeCallback.SwipeListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    RelativeLayout mainLayout;
    HistoryAdapter adapter;
    TextView toolbarTitle, historyCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.translator_history_layout);
            // Incremented on every onCreate, so a recreated activity counts again.
            AdIds.interstitialCounter = AdIds.interstitialCounter + 1;
            recyclerView = (RecyclerView) findViewById(R.id.recycle);
            historyCounter = (TextView) findViewById(R.id.history_item_counter);
            mainLayout = (RelativeLayout) findViewById(R.id.relative_main);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_text);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // With a null or empty history nothing below runs: the list gets no adapter, the
            // adapter field stays null and the counter keeps its layout text. The clear-all menu
            // path depends on this, since it only touches adapter when the list is non-empty.
            if (TranslatorActivity.history != null && TranslatorActivity.history.size() > 0) {
                // The adapter receives the shared list itself, so for this screen the adapter's
                // items and TranslatorActivity.history are one object; removeItem and addItem edit
                // it through the static field and the adapter sees the change.
                adapter = new HistoryAdapter(TranslatorHistory.this, TranslatorActivity.history);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(TranslatorHistory.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                // no drag, swipe to the left only
                SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                historyCounter.setText(String.valueOf(TranslatorActivity.history.size()));
            }


        } catch (Exception e) {
            // A failure during setup is only printed, so the screen stays open even if it is only
            // partly set up.
            e.printStackTrace();
        }
    }

    // toolbar up navigation
    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes the activity and sets the back animation; the base class result
        // is then returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the back animation replaces the default transition
        // of the finishing activity.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        try {
            if (viewHolder instanceof HistoryAdapter.HistoryViewHolder) {
                // The text, the item and the index are read before removeItem runs, because after
                // removal the same index would point at the next entry. The index comes from the
                // holder rather than from the position argument.
                String name = TranslatorActivity.history.get(viewHolder.getAdapterPosition()).getInputText();
                final HistoryItem deletedItem = TranslatorActivity.history.get(viewHolder.getAdapterPosition());
                final int deletedIndex = viewHolder.getAdapterPosition();
                adapter.removeItem(deletedIndex);
                final Snackbar snackbar = Snackbar.make(mainLayout, name + " removed from history!", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Undo reinserts the captured item at the captured index. Example:
                        // removing index 2 of 5 leaves 4 entries; undo puts the item back at 2 and
                        // the counter shows 5 again.
                        adapter.addItem(deletedItem, deletedIndex);
                        historyCounter.setText(String.valueOf(TranslatorActivity.history.size()));
                    }
                });
                historyCounter.setText(String.valueOf(TranslatorActivity.history.size()));
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_item_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_history:
                if (TranslatorActivity.history.size() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            TranslatorHistory.this);
                    alertDialogBuilder
                            .setMessage("Do you want to clear All History ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Stored history is cleared first and the in-memory
                                            // list second, so storage is emptied whatever the list
                                            // check below finds.
                                            HistoryStorage.clearHistory(TranslatorHistory.this);
                                            // Only the in-memory path is guarded. The dialog is
                                            // shown only when the list has entries, which is also
                                            // the only case in which onCreate created adapter.
                                            if (TranslatorActivity.history != null && TranslatorActivity.history.size() > 0) {
                                                TranslatorActivity.history.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            Toast.makeText(TranslatorHistory.this, "History Deleted", Toast.LENGTH_SHORT).show();
                                            historyCounter.setText(String.valueOf(TranslatorActivity.history.size()));
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle("Delete History");
                    alertDialog.show();
                } else
                    Toast.makeText(this, "History is Empty...!!", Toast.LENGTH_SHORT).show();


                break;
        }
        // Every menu item, handled here or not, is also passed on to the base class.
        return super.onOptionsItemSelected(item);
    }


}
