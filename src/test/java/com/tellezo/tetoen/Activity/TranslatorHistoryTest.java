/*
 * Robolectric tests of the translation history screen, driving the translator activity and then
 * the history activity it opens. Entries land in the static TranslatorActivity.history list,
 * newest first, and the tests check that list as well as the history screen's counter and rows.
 * Picking a row and going back restores the texts and the direction. Swiping deletes with a
 * snackbar undo, and the delete menu clears only after confirmation, which lasts across a restart.
 */
package com.tellezo.tetoen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tellezo.tetoen.R;
import com.tellezo.tetoen.launcher.AppLauncher;
import com.tellezo.tetoen.model.HistoryItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class TranslatorHistoryTest extends AppTestBase {

    /**
     * Clicks the translator's history entry and takes the controller of the activity that click
     * starts, which the tests use as the history screen.
     */
    ActivityController<? extends Activity> openHistory() throws Exception {
        click(translator, R.id.history_relative);
        return AppLauncher.startNext(app);
    }

    /**
     * RecyclerView gives null for a position that is not laid out, so callers only ask for rows on
     * screen.
     */
    static RecyclerView.ViewHolder row(Activity history, int position) {
        return ((RecyclerView) history.findViewById(R.id.recycle)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tappingAnEntryBringsBackItsTextsAndDirection() throws Exception {
        startApp();
        translate("hello");
        click(translator, R.id.translator_rel_selecttranslate);
        translate("ప్రపంచం");
        ActivityController<? extends Activity> history = openHistory();
        // Two entries, newest first: row 0 is the Telugu-to-English translation made after the
        // direction switch.
        assertEquals("2", text(history.get(), R.id.history_item_counter));
        assertEquals("ప్రపంచం", text(history.get(), R.id.input_txt_history));
        assertEquals("world", text(history.get(), R.id.result_txt_history));

        row(history.get(), 1).itemView.performClick();
        back(history, true);
        assertEquals("hello", text(translator, R.id.translate_txt));
        assertEquals("నమస్కారం", text(translator, R.id.result_txt));
        assertEquals("English", text(translator, R.id.translator_lbl_fromlang));
        // Water giving Telugu shows that picking the older hello entry restored the
        // English-to-Telugu direction as well as its texts.
        assertEquals("నీరు", translate("water"));
    }

    @Test
    public void duplicatesAreSkippedButTheDirectionMakesAnotherEntry() throws Exception {
        startApp();
        translate("xyz");
        translate("xyz");
        click(translator, R.id.translator_rel_selecttranslate);
        translate("xyz");
        // The unknown word comes back unchanged, so input and result match. The repeat in the same
        // direction adds nothing, while the switched direction adds a newer entry with a false
        // flag, listed first.
        assertEquals(Arrays.asList(new HistoryItem("xyz", "xyz", false), new HistoryItem("xyz", "xyz", true)),
                TranslatorActivity.history);
    }

    @Test
    public void swipingLeftDeletesAndUndoPutsTheEntryBack() throws Exception {
        startApp();
        translate("tree");
        translate("book");
        translate("food");
        ActivityController<? extends Activity> history = openHistory();
        RecyclerView list = history.get().findViewById(R.id.recycle);
        // The swipe gesture is skipped. The ItemTouchHelper is the list's first item decoration,
        // and its callback, read from mCallback, gets onSwiped directly for row 1, which is book,
        // since food, book and tree are stored newest first.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        callback.onSwiped(row(history.get(), 1), ItemTouchHelper.LEFT);
        idle();
        assertEquals("2", text(history.get(), R.id.history_item_counter));
        assertEquals(Arrays.asList("food", "tree"), Arrays.asList(TranslatorActivity.history.get(0).getInputText(),
                TranslatorActivity.history.get(1).getInputText()));

        // The snackbar action is the undo, and it puts book back at its old index 1.
        history.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertEquals("3", text(history.get(), R.id.history_item_counter));
        assertEquals("book", TranslatorActivity.history.get(1).getInputText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(history.get(), 2).itemView.performClick();
        back(history, true);
        assertEquals("tree", text(translator, R.id.translate_txt));
    }

    @Test
    public void historyOutlivesARestartAndClearingAllAfterConfirmingLastsToo() throws Exception {
        startApp();
        translate("love");
        closeApp();
        startApp();
        assertEquals(new HistoryItem("love", "ప్రేమ", true), TranslatorActivity.history.get(0));

        shadowOf(translator).clickMenuItem(R.id.history);
        ActivityController<? extends Activity> history = AppLauncher.startNext(app);
        assertEquals("ప్రేమ", text(history.get(), R.id.result_txt_history));
        shadowOf(history.get()).clickMenuItem(R.id.delete_history);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("History Deleted", toast());
        assertEquals("0", text(history.get(), R.id.history_item_counter));
        // With the history already empty, the same menu item only shows a toast, and no dialog is
        // answered.
        shadowOf(history.get()).clickMenuItem(R.id.delete_history);
        assertEquals("History is Empty...!!", toast());

        back(history, true);
        closeApp();
        startApp();
        // The restart shows that the clearing was saved, just as the love entry survived the first
        // restart.
        assertTrue(TranslatorActivity.history.isEmpty());
    }
}
