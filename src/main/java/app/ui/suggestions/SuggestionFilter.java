/*
 * An Android Filter for a suggestions adapter. performFiltering runs the query on the filter's
 * worker thread and wraps the resulting cursor in FilterResults, and publishResults then runs on
 * the UI thread and hands any new cursor to the adapter. The DetailRow passed in is cast to both
 * SuggestionsAdapter and Entrada, so it must be both.
 */
package app.ui.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {
    public final DetailRow adapter;

    public SuggestionFilter(DetailRow adapter) {
        this.adapter = adapter;
    }

    public final CharSequence convertResultToString(Object result) {
        Cursor cursor = (Cursor) result;
        return ((SuggestionsAdapter) this.adapter).convertToString(cursor);
    }

    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        String query;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.adapter;
        // A null constraint becomes an empty query string.
        if (charSequence == null) {
            query = "";
        } else {
            suggestionsAdapter.getClass();
            query = charSequence.toString();
        }
        View view = suggestionsAdapter.q;
        // Only query while the anchor view is actually shown
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = suggestionsAdapter.g(suggestionsAdapter.r, query);
                if (cursor != null) {
                    // getCount is called inside the try, so a failure while counting is caught and
                    // logged in the same way as a failing query.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        DetailRow detailRow = this.adapter;
        Cursor cursor = ((Entrada) detailRow).cursor;
        Object values = filterResults.values;
        // A null result, or the cursor the adapter already holds, is not passed on, so a failed or
        // skipped query keeps the current suggestions.
        if (values != null && values != cursor) {
            Cursor newCursor = (Cursor) values;
            ((SuggestionsAdapter) detailRow).b(newCursor);
        }
    }
}
