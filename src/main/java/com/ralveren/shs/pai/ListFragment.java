/*
 * Loads the pai posts of one region into a ListView by id cursor. refresh asks for startId 0 and
 * replaces the list; reaching the end asks for the posts after the last loaded ThreadID and
 * appends them. A LocationEvent on the EventBus sets the region code and refreshes. The code is
 * read when each load starts, so a load keeps the region it began with. The loading and noMoreData
 * flags are shared by both paths: they keep at most one request running and stop further requests
 * once the server reports no more data.
 */
package com.ralveren.shs.pai;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * The pai posts of the region that the screen picked (all at first), newest first; the next page
 * loads when the list is scrolled to its end, and a post opens its detail.
 */
public class ListFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;

    private final List<ThreadPaiInfo> threads = new ArrayList<>();
    private ArrayAdapter<ThreadPaiInfo> adapter;
    private ListView listView;
    /**
     * Empty until a LocationEvent arrives; getPaiList receives it as it is.
     */
    private String location = "";
    private boolean loading = false;
    private boolean noMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_pai_list, container, false);
        // Backed by threads itself, so changes to that list show after notifyDataSetChanged.
        adapter = new ArrayAdapter<ThreadPaiInfo>(getActivity(), R.layout.item_pai, threads) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled rows are reused, with only their text and image reset.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_pai, parent, false);
                }
                ThreadPaiInfo thread = getItem(position);
                ((TextView) view.findViewById(R.id.user_title)).setText(thread.UserTitle + " " + thread.LocationName);
                ((TextView) view.findViewById(R.id.thread_message)).setText(thread.Message);
                Glide.with(view).load(ImageUrlBuilder.buildImageUrl(thread, ImageSizes.Small)).into((ImageView) view.findViewById(R.id.pai_image));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(threads.get(position).ThreadID);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // onScroll fires on every scroll step. Once the last row is in view, for example
                // first 15 plus 5 visible out of 20, it asks for the page after the 20th post's
                // ThreadID, and the loading flag drops repeat calls until that page arrives.
                if (totalCount > 0 && first + visibleCount >= totalCount && !noMoreData) {
                    loadPage(threads.get(totalCount - 1).ThreadID);
                }
            }
        });
        // Registered with the view and unregistered in onDestroyView, so region picks arrive only
        // while the list is shown.
        EventBus.getDefault().register(this);
        refresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        loadPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationEvent event) {
        location = event.getCode();
        refresh();
    }

    /**
     * The first post in view; null while the list is empty.
     */
    public ThreadPaiInfo getThreadInfo() {
        if (threads.isEmpty()) {
            return null;
        }
        // Clamped to the last loaded post, so the index stays inside threads.
        return threads.get(Math.min(listView.getFirstVisiblePosition(), threads.size() - 1));
    }

    private void openDetail(int threadId) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        DetailArgs args = new DetailArgs();
        args.threadId = threadId;
        args.applyTo(intent);
        startActivity(intent);
    }

    /**
     * Page after the post startId, or the first page (replacing the list) for 0. One load at a
     * time.
     */
    private void loadPage(final int startId) {
        // Calls made while a load runs are dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        AsyncTaskRunner.execute(new AsyncTask<String, Void, PagedResult<ThreadPaiInfo>>() {
            @Override
            protected PagedResult<ThreadPaiInfo> doInBackground(String... locations) {
                try {
                    return ApiClient.getInstance().getPaiList(locations[0], startId, PAGE_SIZE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<ThreadPaiInfo> page) {
                loading = false;
                // A failed load keeps the posts and noMoreData as they were, and clearing loading
                // lets the next scroll retry.
                if (page == null) {
                    return;
                }
                if (startId == 0) {
                    threads.clear();
                }
                threads.addAll(page.Data);
                // Only an explicit true stops paging; a null flag leaves more pages to ask for.
                noMoreData = Boolean.TRUE.equals(page.NoMoreData);
                adapter.notifyDataSetChanged();
            }
        }, location);
    }
}
