/*
 * Shows the user's coin balance and the tasks that earn coins. A tap on the transactions button
 * opens their list. Each refresh fetches the account in a background task. Only a successful
 * result, arriving while the fragment still has an activity, updates the balance and swaps the
 * task rows. onResume calls refresh, so the numbers load again each time the screen returns.
 */
package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIResultGetCoinAccount;
import com.ralveren.shsdata.models.UserCreditPointRewardTask;

import java.util.ArrayList;
import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * The user's coins and the tasks that earn coins; the transactions button opens their list. Loads
 * again each time it comes back into view, after a check-in for example.
 */
public class CoinAccountFragment extends BaseFragment {
    /**
     * The adapter's backing list. It is changed in place, so the adapter keeps the same list
     * object.
     */
    private final List<UserCreditPointRewardTask> tasks = new ArrayList<>();
    private ArrayAdapter<UserCreditPointRewardTask> adapter;
    private TextView coinText;

    public static CoinAccountFragment newInstance() {
        return new CoinAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_account, container, false);
        coinText = view.findViewById(R.id.coin_text);
        openOnClick(view.findViewById(R.id.transactions_button), CoinAccountTransactionsActivity.class);
        // Tasks appear in two-line rows: the title and reward on the first line, the comment on
        // the second.
        adapter = new ArrayAdapter<UserCreditPointRewardTask>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, tasks) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // The base class fills and recycles the row. Both lines are then set here.
                view = super.getView(position, view, parent);
                UserCreditPointRewardTask task = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(task.Title + "  +" + task.RewardPoint);
                ((TextView) view.findViewById(android.R.id.text2)).setText(task.Comment);
                return view;
            }
        };
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads each time the fragment resumes, the first showing included.
        refresh();
    }

    @Override
    public void refresh() {
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultGetCoinAccount>() {
            @Override
            protected APIResultGetCoinAccount doInBackground(Void... voids) {
                // Any exception is logged and becomes a null result, which leaves the screen
                // unchanged.
                try {
                    return ApiClient.getInstance().getCoinAccount(AuthManager.getInstance().getAuthInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultGetCoinAccount result) {
                // Does nothing on a failed load or an unsuccessful reply. It also does nothing
                // once the fragment has lost its activity, so no views of a closed screen are
                // touched.
                if (result == null || !result.Success || getActivity() == null) {
                    return;
                }
                coinText.setText(String.valueOf(result.AccountPoint));
                // Clears the rows first so they hold this reply's tasks only, with no leftovers
                // from the last refresh.
                tasks.clear();
                tasks.addAll(result.Tasks);
                // The list was changed in place, so the adapter must be told to redraw.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
