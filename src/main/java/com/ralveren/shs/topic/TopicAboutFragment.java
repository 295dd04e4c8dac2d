/*
 * Shows a topic's creator, region, address and directions in one formatted text. newInstance
 * copies these four fields of the TopicInfo into the arguments as strings, so the fragment needs
 * only its arguments afterwards, and the topic passed in must not be null.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shsdata.models.TopicInfo;

/**
 * About a topic: who started it, its region, address and how to get there.
 */
public class TopicAboutFragment extends BaseFragment {

    public static TopicAboutFragment newInstance(int topicId, TopicInfo topic) {
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        args.putString("creator", topic.CreatedByUserTitle);
        args.putString("location", topic.LocationName);
        args.putString("address", topic.Address);
        args.putString("traffic", topic.TrafficComment);
        TopicAboutFragment fragment = new TopicAboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_about, container, false);
        Bundle args = getArguments();
        TextView aboutText = view.findViewById(R.id.topic_about_text);
        aboutText.setText(getString(R.string.topic_about_format, text(args, "creator"), text(args, "location"),
                text(args, "address"), text(args, "traffic")));
        return view;
    }

    private static String text(Bundle args, String key) {
        // The two-argument getString returns the default both for a missing key and for a null
        // value, so a topic with no address puts an empty string, not null, into the text.
        return args.getString(key, "");
    }
}
