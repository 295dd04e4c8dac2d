/*
 * Hosts the coin-account screen by adding a CoinAccountFragment to the layout's fragment
 * container.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class CoinAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_coin_acccount);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            CoinAccountFragment f = CoinAccountFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, f, "UserCoinAccountFragment");
            transaction.commit();
        }

    }
}
