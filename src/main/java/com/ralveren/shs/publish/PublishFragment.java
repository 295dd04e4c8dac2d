package com.ralveren.shs.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;

/**
 * The publish entry: one row for each kind of post, a gallery, a yuepai or a pai, opening its
 * publish screen.
 */
public class PublishFragment extends BaseFragment {

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        openOnClick(view.findViewById(R.id.publish_gallery), com.ralveren.shs.gallery.PublishActivity.class);
        openOnClick(view.findViewById(R.id.publish_yuepai), com.ralveren.shs.yuepai.PublishActivity.class);
        openOnClick(view.findViewById(R.id.publish_pai), com.ralveren.shs.pai.PublishActivity.class);
        return view;
    }
}
