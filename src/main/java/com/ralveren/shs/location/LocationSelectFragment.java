package com.ralveren.shs.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.path.android.jobqueue.Job;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shsdata.models.LocationInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import base.common.util.MessageUtils;
import base.common.util.StringUtils;

/**
 * A list of regions: the top regions when parentCode is empty, else the children of parentCode
 * (LocationGetTopListJob, LocationGetChildListJob). The region of code is shown checked; isTop
 * puts the whole country (an empty code) before the top regions. A tap tells the select listener.
 */
public class LocationSelectFragment extends Fragment {
    static final String ARG_IS_TOP = "isTop";
    static final String ARG_CODE = "code";
    static final String ARG_PARENT_CODE = "parentCode";

    private LocationSelectListener selectListener;
    private final List<LocationInfo> locations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private String parentCode = "";
    /**
     * Set while this list's request runs: both jobs post the same event, which only the list
     * that asked takes.
     */
    private boolean waiting;

    public static LocationSelectFragment newInstance(boolean isTop, String code, String name, String parentCode, String parentName) {
        return withArgs(new LocationSelectFragment(), isTop, code, parentCode);
    }

    static <F extends Fragment> F withArgs(F fragment, boolean isTop, String code, String parentCode) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_TOP, isTop);
        args.putString(ARG_CODE, code);
        args.putString(ARG_PARENT_CODE, parentCode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectListener(LocationSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Whether the list loads as soon as it shows; otherwise it waits for load.
     */
    protected boolean loadsOnStart() {
        return true;
    }

    protected void onPicked(LocationInfo location) {
        selectListener.onLocationSelected(location);
    }

    /**
     * Lists the children of code (the top regions for an empty code).
     */
    protected void load(String code) {
        parentCode = code == null ? "" : code;
        waiting = true;
        Job job = parentCode.isEmpty() ? new LocationGetTopListJob() : new LocationGetChildListJob(parentCode);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(locations.get(position));
            }
        });
        // Registered before the first request, so that its answer cannot be missed.
        EventBus.getDefault().register(this);
        if (loadsOnStart()) {
            load(getArguments().getString(ARG_PARENT_CODE));
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationListEvent(LocationListEvent event) {
        List<LocationInfo> list = event.list;
        if (!waiting || list != null && !list.isEmpty() && !parentCode.equals(list.get(0).ParentCode == null ? "" : list.get(0).ParentCode)) {
            return;
        }
        waiting = false;
        if (list == null) {
            MessageUtils.showToast(getActivity(), R.string.message_load_failed);
            return;
        }
        locations.clear();
        if (getArguments().getBoolean(ARG_IS_TOP) && parentCode.isEmpty()) {
            locations.add(new LocationInfo("", "全国"));
        }
        locations.addAll(list);
        adapter.clear();
        listView.clearChoices();
        String code = getArguments().getString(ARG_CODE);
        for (LocationInfo location : locations) {
            adapter.add(location.Name);
            if (!StringUtils.isEmpty(code) && code.equals(location.Code)) {
                listView.setItemChecked(adapter.getCount() - 1, true);
            }
        }
    }
}
