/*
 * Wraps a RecyclerView and a centered no-data TextView in one FrameLayout and drives its own
 * adapter from the listener. A load goes listener.getData, then an Answer tagged with the current
 * generation, then the rows are updated, then loadEnded clears loading, toggles the empty text and
 * calls onLoadEnd. The loading and ended flags gate the next-page request made from
 * onBindViewHolder. The generation counter lets a fresh page-1 load discard answers still in
 * flight. loadData and every Answer method re-post themselves to the main thread when called from
 * elsewhere.
 */
package com.bravivio.android.base.views.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.views.control.BravivioViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged vertical list. Setting the listener loads page 1 unless setAutoLoad(false) came first.
 * Page 1 replaces the rows, later pages append; a null or empty page, or isLoadDone, ends paging.
 * Binding the last row while paging goes on and nothing loads asks the listener for the next page.
 * The setNoData text shows when a load leaves no rows. setTopFinalCount(n) puts n header rows
 * (viewType FinalTopView, item null) above the data rows (viewType DataView).
 */
public class BravivioRecyclerView<T> extends FrameLayout {

    /**
     * Protected so a subclass can re-parent the list, as the swipe-refresh variant does.
     */
    protected final RecyclerView recyclerView;
    private final TextView noDataView;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * getData hands out this same list, so a caller's edits change the rows without notifying the
     * adapter.
     */
    private final List<T> rows = new ArrayList<>();
    private OnBravivioRecyclerDataListener<T> listener;
    private boolean autoLoad = true;
    /**
     * Set by each request and cleared by its answer or loadDone. While set, binding the last row
     * asks for no further page.
     */
    private boolean loading;
    /**
     * Set after a page that was null, empty or flagged done. Each page-1 load resets it.
     */
    private boolean ended;
    /**
     * The last page number answered; the next-page request asks for page + 1.
     */
    private int page;
    private int topCount;
    /** Raised by every page-1 load, so answers to older requests are dropped. */
    private int generation;

    public BravivioRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // adapter is a field initializer, and field initializers run before the constructor body,
        // so the adapter already exists here.
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        noDataView = new TextView(context);
        noDataView.setGravity(Gravity.CENTER);
        noDataView.setTextColor(0xFF999999);
        noDataView.setVisibility(GONE);
        // Added after the list, so it draws on top of the list when visible.
        addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBravivioRecyclerDataListener(OnBravivioRecyclerDataListener<T> listener) {
        this.listener = listener;
        if (autoLoad) {
            // Page 1 is requested at once, so setAutoLoad(false) only has an effect if it is
            // called before this.
            loadData(1);
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Asks the listener for this page; page 1 starts over. Any thread. */
    public void loadData(final int page) {
        // The posted run calls this method again, now on the main looper, so all state changes
        // happen on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    loadData(page);
                }
            });
            return;
        }
        if (listener == null) {
            return;
        }
        // Any page of 1 or less counts as a fresh start, e.g. loadData(0) bumps generation just as
        // loadData(1) does.
        if (page <= 1) {
            // Every Answer handed out before is orphaned, so a late page from the old run is
            // ignored.
            generation++;
            ended = false;
        }
        loading = true;
        // A page-1 load does not wait for an older request; it marks loading and asks at once.
        listener.getData(page, new Answer(generation));
    }

    public void setTopFinalCount(int count) {
        topCount = count;
        adapter.notifyDataSetChanged();
    }

    /** The data rows loaded so far (no header rows). */
    public List<T> getData() {
        return rows;
    }

    public void setNoData(String text) {
        noDataView.setText(text);
    }

    public void setNoDataTextColor(int color) {
        noDataView.setTextColor(color);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Re-renders the row of this very object. */
    public void notifyItemChanged(T item, int viewType) {
        for (int i = 0; i < rows.size(); i++) {
            // Matches by identity, not equals, so a copy with equal fields finds no row.
            if (rows.get(i) == item) {
                // Adapter positions are shifted by the header rows, e.g. data index 2 with 3
                // headers is position 5.
                adapter.notifyItemChanged(topCount + i);
            }
        }
    }

    /** Called when a load has ended. */
    protected void onLoadEnd() {
    }

    private void loadEnded() {
        loading = false;
        // The empty text depends on data rows only, so it shows even when header rows are present.
        noDataView.setVisibility(rows.isEmpty() ? VISIBLE : GONE);
        onLoadEnd();
    }

    private class Answer implements PageDataCallBack<T> {
        /**
         * Shadows the outer field: this holds the generation current when the request was made.
         */
        private final int generation;

        Answer(int generation) {
            this.generation = generation;
        }

        @Override
        public void loadData(int page, List<T> data) {
            loadData(page, data, false);
        }

        @Override
        public void loadData(final int page, final List<T> data, final boolean isLoadDone) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(page, data, isLoadDone);
                    }
                });
                return;
            }
            // A stale answer returns before touching rows or loading, so the newer request's
            // loading flag stays set.
            if (generation != BravivioRecyclerView.this.generation) {
                return;
            }
            // The page in the answer decides, not the one requested: an answer for page 1 or below
            // replaces all rows.
            if (page <= 1) {
                rows.clear();
            }
            if (data != null) {
                rows.addAll(data);
            }
            BravivioRecyclerView.this.page = page;
            // E.g. a page of 20 items with isLoadDone false keeps paging, while an empty list
            // stops it even without the flag.
            ended = data == null || data.isEmpty() || isLoadDone;
            // A full refresh rather than ranged inserts, so header rows rebind too.
            adapter.notifyDataSetChanged();
            loadEnded();
        }

        @Override
        public void loadDone() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loadDone();
                    }
                });
                return;
            }
            // Ends the load without changing rows or ended, so paging is asked again when the last
            // row binds again.
            if (generation == BravivioRecyclerView.this.generation) {
                loadEnded();
            }
        }
    }

    private final RecyclerView.Adapter<Holder> adapter = new RecyclerView.Adapter<Holder>() {

        @Override
        public int getItemCount() {
            // No listener means no rows, since the view type and render calls below need it.
            return listener == null ? 0 : topCount + rows.size();
        }

        /** The row's layout id (0 for none: -1 is RecyclerView's invalid type). */
        @Override
        public int getItemViewType(int position) {
            int layout = listener.getItemViewLayout(item(position), position, kind(position));
            // The view type is the layout resource id, so rows that share a layout share recycled
            // holders. A returned -1 maps to 0, which builds an empty View.
            return layout == -1 ? 0 : layout;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int layout) {
            return new Holder(layout == 0 ? new View(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            listener.onRenderView(item(position), position, kind(position), holder.holder);
            // Only the last data row triggers a request, never a header. loading is set at once,
            // so rebinding the same row before the post runs cannot ask twice.
            if (position == getItemCount() - 1 && position >= topCount && !ended && !loading) {
                loading = true;
                final int generation = BravivioRecyclerView.this.generation;
                // Posted rather than called inline, because a listener that answers synchronously
                // would call notifyDataSetChanged during a bind, which RecyclerView rejects while
                // computing a layout.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a page-1 load happened between the bind and this run, the generation
                        // changed and the old next-page request is skipped.
                        if (generation == BravivioRecyclerView.this.generation) {
                            listener.getData(page + 1, new Answer(generation));
                        }
                    }
                });
            }
        }
    };

    private T item(int position) {
        // Header positions pass null as the item, so the listener's methods get null there.
        return position < topCount ? null : rows.get(position - topCount);
    }

    private int kind(int position) {
        // The listener sees the ordinal, from the enum's declaration order: 0 for data rows, 1 for
        // headers.
        return (position < topCount ? BravivioViewTypeEnum.FinalTopView : BravivioViewTypeEnum.DataView).ordinal();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final BravivioViewHolder holder;

        Holder(View view) {
            super(view);
            holder = BravivioViewHolder.build(view);
        }
    }
}
