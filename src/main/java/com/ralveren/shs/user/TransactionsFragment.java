/*
 * Lists the signed-in user's coin transactions for one side, income or spending, chosen through
 * newInstance. onCreateView builds a ListView whose two-line rows show the action and the change
 * over the time text, and it starts the first load. loadPage fetches PAGE_SIZE rows on an
 * AsyncTask using the current auth info, then appends them on the main thread. The fields
 * nextPage, loading and noMoreData keep requests in page order, one at a time, and stop them after
 * the last page.
 */
package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserCreditTransactionInfo;

import java.util.ArrayList;
import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * The user's coin transactions, newest first: those that added coins (income) or those that used
 * them. The next page loads when the list is scrolled to its end.
 */
public class TransactionsFragment extends BaseFragment {
    private static final String ARG_INCOME = "income";
    private static final int PAGE_SIZE = 20;

    private final List<UserCreditTransactionInfo> items = new ArrayList<>();
    private ArrayAdapter<UserCreditTransactionInfo> adapter;
    /**
     * Index of the next page to fetch, starting at 0. It advances only after a page arrives, so a
     * failed load asks for the same page again.
     */
    private int nextPage = 0;
    /**
     * True while a request is in flight. loadPage returns early then, so the repeated scroll
     * callbacks at the list's end send only one request.
     */
    private boolean loading = false;
    /**
     * Set from the last page's NoMoreData; once true, scrolling to the end stops asking.
     */
    private boolean noMoreData = false;

    public static TransactionsFragment newInstance(boolean income) {
        TransactionsFragment fragment = new TransactionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_INCOME, income);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<UserCreditTransactionInfo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                UserCreditTransactionInfo item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.TransactionAction + "  " + item.TransactionChange);
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.CreatedTimeText);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // Fires when the last row is visible. For example, with 20 rows, first 12 and 8
                // visible gives 12 + 8 >= 20. A list with no rows is skipped because onCreateView
                // already requested the first page.
                if (totalCount > 0 && first + visibleCount >= totalCount && !noMoreData) {
                    loadPage();
                }
            }
        });
        loadPage();
        return listView;
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        // Income or spending is read from the arguments that newInstance set.
        final boolean income = getArguments().getBoolean(ARG_INCOME);
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<UserCreditTransactionInfo>>() {
            @Override
            protected PagedResult<UserCreditTransactionInfo> doInBackground(Integer... pages) {
                try {
                    // Any exception is caught and becomes a null page, which onPostExecute treats
                    // as a failed load.
                    return ApiClient.getInstance().getCoinTransactions(AuthManager.getInstance().getAuthInfo(), income, PAGE_SIZE, pages[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<UserCreditTransactionInfo> page) {
                // loading is cleared even on failure, so the next scroll to the end retries the
                // same nextPage.
                loading = false;
                if (page == null) {
                    return;
                }
                items.addAll(page.Data);
                nextPage++;
                // A null NoMoreData counts as more pages to come.
                noMoreData = Boolean.TRUE.equals(page.NoMoreData);
                adapter.notifyDataSetChanged();
            }
        }, nextPage);
    }
}
