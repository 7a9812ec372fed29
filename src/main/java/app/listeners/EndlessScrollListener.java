/*
 * Tracks the item count across scroll events. previousTotal is the count when the last page was
 * asked for, loading stays true until the count grows past it, and currentPage counts requests.
 * The subclass's onLoadMore gets the page number and must cause the items to be added.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (2, 3, ...) once the list is scrolled near its end, and waits for that page
 * to arrive before it asks again. Any growth is that page, even of one item: a list's loading footer
 * is already shown when it asks. One row less is the footer going after the empty last page, which
 * ends the paging; a list cut down further was cleared for a refresh, so counting starts over at 1.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Rows from the end at which a request fires: with 13 items, it fires once position 10 is
     * visible.
     */
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal;
    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Example with previousTotal 21: a count of 20 is the footer leaving, so paging stays
        // stopped; a count of 11 is a refresh and resets to page 1.
        if (total < previousTotal - 1) {
            currentPage = 1;
            loading = true;
            previousTotal = total;
        } else if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // total > 1 stops a list that holds only its footer row from asking for more.
        if (!loading && total > 1
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            currentPage++;
            loading = true;
            previousTotal = total;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
