package com.ralveren.shs.yuepai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.user.UserListFragment;
import com.ralveren.shsdata.models.ThreadWxInfo4ListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen's first tab: the open yuepais of the region that the home screen passes on
 * (all at first), newest first, each page after the last yuepai shown; a yuepai opens its detail.
 * The row above the list shows the region and opens the region picker.
 */
public class YuepaiFragment extends UserListFragment<ThreadWxInfo4ListView> {
    private String location = "";
    private TextView locationRow;

    public YuepaiFragment() {
        withArgs(this, 0, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_yuepai_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        locationRow = view.findViewById(R.id.location_row);
        pickLocationOnClick(locationRow);
        return view;
    }

    @Override
    protected void requestPage(int pageIndex, ThreadWxInfo4ListView last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new YuepaiGetListJob(location, "", "", "", last == null ? 0 : last.ThreadID, PAGE_SIZE));
    }

    @Override
    protected void bindRow(ThreadWxInfo4ListView item, TextView title, TextView text) {
        title.setText(item.Title);
        text.setText(item.UserTitle + " · " + item.LocationName + " · " + item.PayTypeTitle);
    }

    @Override
    protected void onRowClick(ThreadWxInfo4ListView item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YuepaiListLoadedEvent event) {
        if (isLoading()) {
            showPage(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationEvent event) {
        location = event.getCode();
        locationRow.setText(event.getName());
        refresh();
    }
}
