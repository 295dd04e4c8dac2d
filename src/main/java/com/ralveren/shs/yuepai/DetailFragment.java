/*
 * Shows one yuepai post by thread id and lets the viewer act on it. onCreateView reads the id,
 * wires the buttons, subscribes to the event bus and queues a background detail job. A
 * YuepaiDetailLoadedEvent for this thread id, handled on the main thread, is what stores the post
 * in threadWxInfo and fills the views through bind. The request button uses that stored post, so
 * it does nothing before the first event. A successful edit queues the job again, and the screen
 * refreshes the same way.
 */
package com.ralveren.shs.yuepai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ThreadArgs;
import com.ralveren.shs.common.args.YuepaiDetailArgs;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.biz.RequireOptions;
import com.ralveren.shs.request.YuepaiDetailRequestsActivity;
import com.ralveren.shs.tools.args.DoRequestArgs;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.ListItem;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.types.FeeType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.common.util.StringUtils;

/**
 * One yuepai post (YuepaiGetDetailJob): author, text, region, fee, requirement and photos, with the
 * button that sends a request to its author (DoRequestActivity); its author gets instead the
 * buttons that edit it (PublishActivity, after which it reloads) and list its requests.
 */
public class DetailFragment extends Fragment {
    private static final String ARG_THREAD_ID = "threadId";
    /**
     * Request code that onActivityResult matches to know the result came back from the edit
     * screen.
     */
    private static final int REQUEST_EDIT = 1;

    private int threadId;
    /**
     * The latest post received for this thread; bind and openDoRequest read it.
     */
    private ThreadWxInfo threadWxInfo;

    public static DetailFragment newInstance(int threadId) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_THREAD_ID, threadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until the post has loaded.
     */
    public ThreadWxInfo getThreadWxInfo() {
        return threadWxInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read here, before loadDetail and the click handlers use it.
        threadId = getArguments().getInt(ARG_THREAD_ID);
        View view = inflater.inflate(R.layout.fragment_yuepai_detail, container, false);
        view.findViewById(R.id.yuepai_request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoRequest();
            }
        });
        view.findViewById(R.id.yuepai_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadArgs args = new ThreadArgs();
                args.threadId = threadId;
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                args.applyTo(intent);
                // Started for a result, so that a successful edit reloads the post in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        view.findViewById(R.id.yuepai_requests_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuepaiDetailArgs args = new YuepaiDetailArgs();
                args.yuepaiID = threadId;
                Intent intent = new Intent(getActivity(), YuepaiDetailRequestsActivity.class);
                args.applyTo(intent);
                startActivity(intent);
            }
        });
        // Registration here pairs with the unregister in onDestroyView, so events stop reaching
        // this fragment once its views are gone. It comes before loadDetail so the subscriber is
        // in place before the job is queued.
        EventBus.getDefault().register(this);
        loadDetail();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the shown post as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            loadDetail();
        }
    }

    private void loadDetail() {
        // The job is only queued; this method neither waits for it nor binds anything itself.
        MyApplication.getInstance().getJobManager().addJobInBackground(new YuepaiGetDetailJob(threadId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailLoaded(YuepaiDetailLoadedEvent event) {
        // Each registered detail screen receives every such event, so an event for another thread
        // id, or one with no data, is ignored.
        if (event.data == null || event.data.ThreadID != threadId) {
            return;
        }
        threadWxInfo = event.data;
        bind(getView(), threadWxInfo);
    }

    private void bind(View view, ThreadWxInfo thread) {
        Glide.with(this).load(thread.UserAvatarLarge).into((ImageView) view.findViewById(R.id.user_avatar));
        setText(view, R.id.user_title, thread.UserTitle);
        setText(view, R.id.thread_message, thread.Message);
        setText(view, R.id.yuepai_location, "地区：" + thread.LocationName);
        String fee = thread.PayTypeTitle;
        // The amount is added only when the fee type shows amounts and a fee is present: a fee of
        // 50 appends " 50元" after the fee title.
        if (FeeType.shouldDisplayFeeAmount(thread.PayType) && thread.PayFee != null && thread.PayFee.isPresent()) {
            fee += " " + thread.PayFee.get() + "元";
        }
        setText(view, R.id.yuepai_fee, "费用：" + fee);
        // Any security-account or role requirement is the "vip" choice, as the publish form reads it.
        String require = "1".equals(thread.RequireUserSecurityAccount) || !StringUtils.isEmpty(thread.RequireRoles) ? "vip" : "";
        // The title of the option whose value matches is shown; when none matches, the requirement
        // view keeps its previous text.
        for (ListItem item : RequireOptions.getItems()) {
            if (item.Value.equals(require)) {
                setText(view, R.id.yuepai_require, "要求：" + item.Title);
            }
        }
        showPhotos((LinearLayout) view.findViewById(R.id.thread_photos), thread);
        // The post's author sees the edit and requests buttons, and anyone else sees only the
        // request button.
        boolean own = thread.UserID == AuthManager.getInstance().getUserId();
        view.findViewById(R.id.yuepai_request_button).setVisibility(own ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.yuepai_owner_buttons).setVisibility(own ? View.VISIBLE : View.GONE);
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * One image a row, in the post's order.
     */
    public static void showPhotos(LinearLayout container, ThreadInfo thread) {
        container.removeAllViews();
        // At most nine images are taken, in Medium size, and images without a URL are skipped.
        for (String url : ImageUrlBuilder.getImageUrls(thread, ImageSizes.Medium, 9)) {
            ImageView image = new ImageView(container.getContext());
            image.setAdjustViewBounds(true);
            // A 16 px top padding separates the stacked images.
            image.setPadding(0, 16, 0, 0);
            container.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Glide.with(container).load(url).into(image);
        }
    }

    private void openDoRequest() {
        // A tap before the post has loaded is ignored, since the request needs the post's fee
        // details.
        if (threadWxInfo == null) {
            return;
        }
        DoRequestArgs args = new DoRequestArgs();
        args.threadId = threadWxInfo.ThreadID;
        args.feeDescription = threadWxInfo.PayTypeTitle;
        args.feeType = threadWxInfo.PayType;
        // A missing fee is sent as 0.
        args.feeAmount = threadWxInfo.PayFee != null && threadWxInfo.PayFee.isPresent() ? threadWxInfo.PayFee.get() : 0;
        Intent intent = new Intent(getActivity(), DoRequestActivity.class);
        args.applyTo(intent);
        startActivity(intent);
    }
}
