/*
 * Shows the user's VIP membership and lets them buy or join a plan. onCreate binds the views and
 * gives each RecyclerView an adapter over a list this activity owns, then loads the membership
 * state. That state decides which panels appear and which follow-up loads of plan list and rights
 * run. Choosing a plan passes its name to redeemCode, which gets order info from the pay API and
 * opens PayActivity. A successful payment result, like a successful join, reloads the state. Each
 * API call runs in the background via AsyncTaskRunner and turns any exception into null, which the
 * UI-thread handler treats as failure.
 */
package com.ralveren.shs.vip;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.PayArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.pay.PayActivity;
import com.ralveren.shs.ui.adapters.VipListAdapter;
import com.ralveren.shs.ui.adapters.VipRightsAdapter;
import com.ralveren.shs.utils.DividerItemDecoration;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultGetVIPList;
import com.ralveren.shsdata.models.APIResultText;
import com.ralveren.shsdata.models.APIResultUserVIPStateEx;
import com.ralveren.shsdata.models.APIResultVIPRights;
import com.ralveren.shsdata.models.UserRole4VIP;
import com.ralveren.shsdata.models.UserVIPEndState;
import com.ralveren.shsdata.models.UserVIPState;
import com.ralveren.shsdata.models.VIPRightItem;

import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;
import base.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on vipAdapter in onCreate, so taps on a plan row arrive in onVipSelected.
 */
public class VIPJoinActivity extends BaseActivity implements VipListAdapter.OnVipSelectedListener {
    private TextView vipTitleText;
    private TextView expiredLabel;
    private TextView expiredText;

    private ViewGroup endStateContainer;
    private TextView endTitleText;
    private TextView endTimeText;

    private RecyclerView vipListView;
    /**
     * Owned here and handed to VipListAdapter. Later loads clear and refill this same instance,
     * then call notifyDataSetChanged, so the adapter keeps seeing current data.
     */
    private List<UserRole4VIP> vipList;
    private VipListAdapter vipAdapter;

    private RecyclerView rightListView;
    /**
     * Same shared-list arrangement as vipList, here for VipRightsAdapter.
     */
    private List<VIPRightItem> rightItems;
    private VipRightsAdapter rightAdapter;

    /**
     * Panel for an active membership; every successful state load hides it, and only
     * showActiveState shows it.
     */
    private ViewGroup stateContainer;

    private void redeemCode(final String code){
        if (code.equals("sec2vip")){
            joinVip();
            return;
        }

        // Requests order info for the code from the pay API. A successful result passes its
        // TextValue to startPayment; a null or unsuccessful result shows a failure toast.
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultText>() {
            @Override
            protected APIResultText doInBackground(String... strings) {
                // The code arrives as the execute argument rather than the captured parameter;
                // both hold the same string.
                String code = strings[0];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getPayApi().redeem(authInfo, code);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultText result) {
                hideProgress();

                if (result == null || !result.Success) {
                    MessageUtils.showToast(getApplicationContext(), R.string.message_action_failed);
                }
                else {
                    startPayment(result.TextValue);
                }
            }
        }, code);
    }

    /**
     * Request code 1201 must match the check in onActivityResult, otherwise a finished payment
     * would not reload the state.
     */
    private void startPayment(String orderInfo){
        PayArgs payArgs = new PayArgs();
        payArgs.payId = orderInfo;

        Intent intent = new Intent(this, PayActivity.class);
        payArgs.applyTo(intent);

        startActivityForResult(intent, 1201);
    }

    /**
     * Asks the pay API to join with only the auth info. On success it reloads the state so the
     * panels show the new membership; on failure it shows a toast.
     */
    private void joinVip(){
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResult>() {
            @Override
            protected APIResult doInBackground(Void... voids) {
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getPayApi().join(authInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResult result) {
                hideProgress();

                if (result == null || !result.Success) {
                    MessageUtils.showToast(getApplicationContext(), R.string.message_action_failed);
                }
                else {
                    loadVipState();
                }
            }
        });
    }

    /**
     * Unlike loadVipList and loadVipRights, this shows and hides progress; those two run without
     * it and ignore failures.
     */
    private void loadVipState(){
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultUserVIPStateEx>() {
            @Override
            protected APIResultUserVIPStateEx doInBackground(Void... voids) {
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getPayApi().getVipState(authInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultUserVIPStateEx result) {
                hideProgress();
                onVipStateLoaded(result);
            }
        });
    }

    private void loadVipList(){
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultGetVIPList>() {
            @Override
            protected APIResultGetVIPList doInBackground(Void... voids) {
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getPayApi().getVipList(authInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultGetVIPList result) {
                onVipListLoaded(result);
            }
        });
    }

    private void loadVipRights(){
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultVIPRights>() {
            @Override
            protected APIResultVIPRights doInBackground(Void... voids) {
                try {
                    return ApiClient.getPayApi().getVipRights();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultVIPRights result) {
                onRightsLoaded(result);
            }
        });
    }

    /**
     * Expects a non-null endState; onVipStateLoaded calls it only after checking that.
     */
    private void showEndState(UserVIPEndState endState){
        endStateContainer.setVisibility(View.VISIBLE);
        endTitleText.setText(endState.VIPTitle);
        endTimeText.setText(endState.EndTimeText);
    }

    private void onVipStateLoaded(APIResultUserVIPStateEx result){
        // Returning before the panels are hidden leaves whatever the previous load showed in
        // place, with the load-failed message added.
        if (result == null || !result.Success){
            showMessage(R.string.message_load_failed);
            return;
        }

        // All three panels are hidden first, so a reload from any earlier state ends with only
        // this branch's panels visible. The plan list reappears only when onVipListLoaded
        // succeeds.
        stateContainer.setVisibility(View.GONE);
        endStateContainer.setVisibility(View.GONE);
        vipListView.setVisibility(View.GONE);

        // A State with an empty VIPName does not count as active and falls through to the EndState
        // check. Active members get rights only. Ended members also get the end panel and the plan
        // list, and everyone else gets the plan list and rights.
        if (result.State != null && !StringUtils.isEmpty(result.State.VIPName)) {
            showActiveState(result.State);
            loadVipRights();
        }
        else if (result.EndState != null){
            showEndState(result.EndState);
            loadVipList();
            loadVipRights();
        }
        else {
            loadVipList();
            loadVipRights();
        }
    }

    private void showActiveState(UserVIPState state){
        stateContainer.setVisibility(View.VISIBLE);
        vipTitleText.setText(state.VIPTitle);

        // Label and value are shown or hidden together, so an empty expiry text leaves no lone
        // label; the text is set only when it will be visible.
        boolean isValidExpiredText = !StringUtils.isEmpty(state.ExpiredTimeText);
        expiredLabel.setVisibility(isValidExpiredText ? View.VISIBLE : View.GONE);
        expiredText.setVisibility(isValidExpiredText ? View.VISIBLE : View.GONE);

        if (isValidExpiredText) {
            expiredText.setText(state.ExpiredTimeText);
        }
    }

    /**
     * On failure it returns and the list stays hidden, as onVipStateLoaded left it. On success it
     * refills the shared list, makes the view visible and notifies the adapter.
     */
    private void onVipListLoaded(APIResultGetVIPList result){
        if (result == null || !result.Success){
            return;
        }

        vipList.clear();
        vipList.addAll(result.Data);

        vipListView.setVisibility(View.VISIBLE);
        vipAdapter.notifyDataSetChanged();
    }

    /**
     * Same refill pattern as onVipListLoaded, but this never changes the rights view's visibility.
     */
    private void onRightsLoaded(APIResultVIPRights result){
        if (result == null || !result.Success){
            return;
        }

        rightItems.clear();
        rightItems.addAll(result.Data);

        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVipSelected(UserRole4VIP item) {
        // The selected plan's Name is used as the redeem code.
        redeemCode(item.Name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed payment, or any other request code, leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == 1201) {
            loadVipState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_join);
        setupToolbar(true, R.string.activity_join_vip);

        stateContainer = (ViewGroup) findViewById(R.id.vip_state_container);
        vipTitleText = (TextView) findViewById(R.id.vip_title_text);
        expiredLabel = (TextView) findViewById(R.id.vip_expired_label);
        expiredText = (TextView) findViewById(R.id.vip_expired_text);

        endStateContainer = (ViewGroup) findViewById(R.id.vip_end_state_container);
        endTitleText = (TextView) findViewById(R.id.vip_end_title_text);
        endTimeText = (TextView) findViewById(R.id.vip_end_time_text);


        vipListView = (RecyclerView) findViewById(R.id.vip_list_view);
        // Each list gets its own divider decoration and its own LayoutManager, because one
        // LayoutManager cannot be attached to two RecyclerViews.
        DividerItemDecoration vipListDecorator = new DividerItemDecoration(this, R.drawable.list_item_divider);
        vipListView.addItemDecoration(vipListDecorator);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        vipListView.setLayoutManager(layoutManager);
        vipList = new ArrayList<>();
        vipAdapter = new VipListAdapter(this, vipList);
        vipAdapter.setOnVipSelectedListener(this);
        vipListView.setAdapter(vipAdapter);


        rightListView = (RecyclerView) findViewById(R.id.vip_right_list_view);
        DividerItemDecoration rightListDecorator = new DividerItemDecoration(this, R.drawable.list_item_divider);
        rightListView.addItemDecoration(rightListDecorator);

        RecyclerView.LayoutManager rightListLayoutManager = new LinearLayoutManager(this);
        rightListView.setLayoutManager(rightListLayoutManager);
        rightItems= new ArrayList<>();
        rightAdapter = new VipRightsAdapter(this, rightItems);
        rightListView.setAdapter(rightAdapter);

        // The state is loaded last because its callbacks write to the views, lists and adapters
        // set up above.
        loadVipState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
