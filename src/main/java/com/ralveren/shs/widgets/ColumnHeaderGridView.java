/*
 * GridView that places a list of header views ahead of the adapter's items by wrapping the adapter
 * in HeaderWrapperAdapter, but only when setAdapter is called while the header list is non-empty.
 * The wrapper reports header positions first and shifts every later position down by the header
 * count before forwarding it to the wrapped adapter. For example, with two headers, position 3
 * becomes adapter item 1. The view and its wrapper share one header list instance, and the column
 * count is copied into the wrapper only during setAdapter.
 */
package com.ralveren.shs.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

public class ColumnHeaderGridView extends GridView {

    /**
     * Handed by reference to each wrapper built in setAdapter, so the view and the wrapper read
     * the same list.
     */
    private ArrayList<View> headerViews = new ArrayList<>();

    /**
     * Column count used instead of the GridView's own on platform versions before Honeycomb;
     * setFixedColumns keeps it at 1 or more.
     */
    private int fixedColumns = 1;

    /**
     * Puts header positions in front of a ListAdapter that may be null; with no wrapped adapter it
     * reports only the headers.
     */
    private static class HeaderWrapperAdapter implements WrapperListAdapter {
        // This ListAdapter is wrapped
        private final ListAdapter wrapped;

        // header views and their enabled state
        ArrayList<View> headerViews;
        boolean headersEnabled;

        // Observable that notifies registered DataSetObservers of header changes
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Read only by getView to map header positions to header indices; starts at 1 and changes
         * only through setNumColumns.
         */
        private int columns = 1;

        /**
         * Throws IllegalArgumentException on a null header list; a null adapter is accepted, and
         * every method below checks for it.
         */
        public HeaderWrapperAdapter(ArrayList<View> headerViewInfos,
                                    ListAdapter adapter) {
            wrapped = adapter;
            boolean isFilterable = adapter instanceof Filterable;

            if (headerViewInfos == null) {
                throw new IllegalArgumentException("headerViewInfos cannot be null");
            }
            headerViews = headerViewInfos;
            headersEnabled = true;
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // With an adapter, all items count as enabled only while headersEnabled holds and the
            // adapter agrees; without one, everything reads as enabled.
            if (wrapped != null) {
                return headersEnabled && wrapped.areAllItemsEnabled();
            } else {
                return true;
            }
        }

        public void notifyDataChanged() {
            observable.notifyChanged();
        }

        /**
         * Rejects values below 1 with IllegalArgumentException, and notifies observers only when
         * the value actually changes, so setting the same count again triggers no refresh.
         */
        public void setNumColumns(int columns) {
            if (columns < 1) {
                throw new IllegalArgumentException("Number of columns must be 1 or more");
            }
            if (this.columns != columns) {
                this.columns = columns;
                notifyDataChanged();
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            // Header positions are always enabled. Past the headers, a position beyond the adapter
            // count throws ArrayIndexOutOfBoundsException, and so does every non-header position
            // when no adapter is wrapped.
            if (position < numHeadersAndPlaceholders) {
                return true;
            }
            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrapped != null) {
                adapterCount = wrapped.getCount();
                if (adjPosition < adapterCount) {
                    return wrapped.isEnabled(adjPosition);
                }
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getCount() {
            if (wrapped != null) {
                return getHeaderCount() + wrapped.getCount();
            } else {
                return getHeaderCount();
            }
        }

        @Override
        public Object getItem(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                // Headers have no data item, so callers get null for them.
                return null;
            }
            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrapped != null) {
                adapterCount = wrapped.getCount();
                if (adjPosition < adapterCount) {
                    return wrapped.getItem(adjPosition);
                }
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = getHeaderCount();
            if (wrapped != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < wrapped.getCount()) {
                    return wrapped.getItemId(adjPosition);
                }
            }
            // Returns -1 for header positions and for anything past the wrapped adapter, instead
            // of throwing as getItem does.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            if (wrapped != null) {
                return wrapped.hasStableIds();
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                // Integer division by the column count picks the header; with 3 columns, positions
                // 0, 1 and 2 all return header 0.
                return headerViews.get(position / columns);
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrapped != null) {
                adapterCount = wrapped.getCount();
                if (adjPosition < adapterCount) {
                    // convertView is passed only to the wrapped adapter; header views are returned
                    // as they are and are never built from a recycled view.
                    return wrapped.getView(adjPosition, convertView, parent);
                }
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                // Headers take the type index one past the wrapped adapter's types, which matches
                // getViewTypeCount. With an adapter of 2 types, headers are type 2 out of 3.
                return wrapped != null ? wrapped.getViewTypeCount() : 1;
            }

            if (wrapped != null && position >= getHeaderCount()) {
                int adjPosition = position - getHeaderCount();

                if (adjPosition < wrapped.getCount()) {
                    return wrapped.getItemViewType(adjPosition);
                }
            }
            // Reached only for positions past the wrapped adapter, or when no adapter is wrapped.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // one extra view type for the header views
            if (wrapped != null) {
                return wrapped.getViewTypeCount() + 1;
            } else {
                return 2;
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering with both sources means one observer hears column changes from this
            // wrapper and item changes from the wrapped adapter.
            observable.registerObserver(observer);
            if (wrapped != null) {
                wrapped.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            if (wrapped != null) {
                wrapped.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are no headers and the wrapped adapter is either missing or
            // empty.
            return ((wrapped == null) || wrapped.isEmpty()) && getHeaderCount() == 0;
        }
    }

    public ColumnHeaderGridView(Context context) {
        super(context);
    }

    public ColumnHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHeaderGridView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getNumColumns needs Honeycomb, so callers must check the SDK level first, as setAdapter
     * does.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getColumns() {
        return this.getNumColumns();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    /**
     * Values below 1 are clamped, so 0 or -2 become 1.
     */
    public void setFixedColumns(int columns) {
        fixedColumns = Math.max(1, columns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The header list is checked only here; without headers the adapter is set unwrapped.
        if (headerViews.size() > 0) {
            HeaderWrapperAdapter wrapper = new HeaderWrapperAdapter(headerViews, adapter);
            int columns;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                columns = getColumns();
            } else {
                columns = fixedColumns;
            }
            // Counts of 1 or less leave the wrapper at its default of 1. This also keeps values
            // below 1 away from setNumColumns, which would throw on them.
            if (columns > 1) {
                wrapper.setNumColumns(columns);
            }
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

}
