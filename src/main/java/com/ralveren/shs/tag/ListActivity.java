/*
 * Hosts a TagDetailFragment in the fragment container. It adds the fragment only on first
 * creation, so a restored instance keeps the fragment the manager recreated.
 */
package com.ralveren.shs.tag;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class ListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);

        if (savedInstanceState == null) {
            TagDetailFragment fragment = new TagDetailFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The tag "DetailFragment" lets this fragment be found again with findFragmentByTag.
            fragmentTransaction.add(R.id.fragment_container, fragment, "DetailFragment");
            fragmentTransaction.commit();
        }
    }
}
