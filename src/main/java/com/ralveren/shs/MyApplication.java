/*
 * Sets up process-wide services once, when Android creates the application object. The constructor
 * stores the instance in a static field for getInstance, and onCreate then runs doAppInit.
 * doAppInit configures data settings, opens the greenDao session, prepares the auth, context and
 * preference helpers, builds the background job queue, installs the Weibo SDK and starts the cache
 * manager, in that order. The DAO session and job manager are kept in fields and returned by
 * getters, which give null until doAppInit has run. Push registration is separate and happens only
 * when initMixPush is called.
 */
package com.ralveren.shs;

import android.app.Application;

import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.DataConfig;
import com.ralveren.shs.data.greenDao.DaoMaster;
import com.ralveren.shs.data.greenDao.DaoSession;
import com.ralveren.shs.data.greenDao.DbOpenHelper;
import com.ralveren.shs.push.ReactMixPushReceiver;
import com.ralveren.shs.service.cache.CacheManager;
import com.ralveren.shs.utils.AppPreferences;
import com.ralveren.shs.utils.ContextUtils;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.mixpush.core.MixPushClient;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MyApplication extends Application {

    private static MyApplication instance;

    public MyApplication() {
        // The static field is set in the constructor, before onCreate, so getInstance already
        // works while doAppInit is still running.
        instance = this;
    }

    public void doAppInit() {
        DataConfig.init(this.getApplicationContext());

        initDaoSession();

        AuthManager.getInstance().init(this.getApplicationContext());

        ContextUtils.init(this.getApplicationContext());

        AppPreferences.init(this.getApplicationContext());

        configureJobManager();

        initWeiboSDK();

        CacheManager.getInstance().init(getApplicationContext());
    }

    public static MyApplication getInstance() {
        return MyApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        doAppInit();
    }

    private JobManager jobManager;

    private void configureJobManager()
    {
        // 后台任务队列的消费者数量、负载和保活时间配置
        Configuration.Builder builder = new Configuration.Builder(this);
        // The queue keeps between 2 and 5 consumer threads.
        builder.minConsumerCount(2);
        builder.maxConsumerCount(5);
        // Load factor 3 adds a consumer when pending jobs exceed three per running consumer: 7
        // jobs on 2 consumers gives 3.5, so a third consumer is started, up to the maximum of 5.
        builder.loadFactor(3);
        // Idle consumers above the minimum stop after 120 seconds.
        builder.consumerKeepAlive(120);
        Configuration config = builder.build();
        jobManager = new JobManager(this, config);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    private DaoSession mDaoSession;

    private void initDaoSession() {
        // Opens or creates the "shsdao.db" database on the calling thread, the main thread during
        // onCreate; every caller of getDaoSession shares the one session made from it.
        DaoMaster daoMaster = new DaoMaster(new DbOpenHelper(this, "shsdao.db").getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    private void initWeiboSDK() {
        // 创建微博 SDK 接口实例
        WbSdk.install(this,
                new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                        "http://www.example-app.example/account/appweiboconnect",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog"));
    }

    /**
     * Registers the app with the push service; called from JavaScript through
     * ReactMixPushModule.registerPushService.
     */
    public void initMixPush() {
        // The receiver is set before register so that callbacks arising from registration already
        // have a handler.
        MixPushClient.getInstance().setPushReceiver(new ReactMixPushReceiver());
        MixPushClient.getInstance().register(this);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    private void initStatService() {
        //小米统计SDK集成
        MiStatInterface.initialize(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", "");
        // Uncaught exceptions are also reported through the statistics SDK.
        MiStatInterface.enableExceptionCatcher(true);
    }
}
