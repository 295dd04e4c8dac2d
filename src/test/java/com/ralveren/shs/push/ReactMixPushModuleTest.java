/*
 * Robolectric tests of the React Native push module and of the receiver state it shares through
 * static fields. A test builds a ReactApplicationContext whose handler records each emitted event,
 * takes the module from ReactMixPushPackage, and calls its promise methods through a recording
 * Result. Events reach JavaScript only after initialize(). Before that, a notification click is
 * kept for a single getInitialNotification call. Because the receiver's fields are static,
 * resetModuleState clears them before every test.
 */
package com.ralveren.shs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mixpush.core.MixPushClient;
import com.ralveren.shs.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactMixPushModuleTest {
    /** What JavaScript received: event names and their params. */
    private final List<Object[]> events = new ArrayList<>();

    /** A promise as JavaScript sees it: the value it resolved with, or the code it rejected with. */
    static class Result implements Promise {
        Object value;
        String code;

        public void resolve(Object value) {
            this.value = value;
        }

        public void reject(String code, String message) {
            // Only the code is kept; the tests compare the code and ignore the message.
            this.code = code;
        }
    }

    @Before
    public void resetModuleState() {
        // These statics outlive a test, so without this reset a context, init flag or kept
        // notification from one test would leak into the next.
        ReactMixPushReceiver.reactAppContext = null;
        ReactMixPushReceiver.moduleInitDone = false;
        ReactMixPushReceiver.initMessageParams = null;
    }

    private ReactMixPushModule buildModule() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                (proxy, method, args) -> events.add(args));
        return (ReactMixPushModule) new ReactMixPushPackage().createNativeModules(context).get(0);
    }

    private static Result call(ReactMixPushModule module, String method) {
        Result result = new Result();
        // Any name other than these two falls through to getInitialNotification.
        if (method.equals("registerPushService")) {
            module.registerPushService(result);
        } else if (method.equals("getRegisterId")) {
            module.getRegisterId(result);
        } else {
            module.getInitialNotification(result);
        }
        // Work that the module posts to the main looper runs here, so the result is set before the
        // caller reads it.
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void registrationReachesJavaScriptOnceTheModuleIsInitialized() {
        ReactMixPushModule module = buildModule();
        // Before registration there is no id yet, so the promise is rejected with code "1".
        assertEquals("1", call(module, "getRegisterId").code);
        assertEquals(1, call(module, "registerPushService").value);
        assertTrue(MixPushClient.getInstance().getHandler().getPushReceiver() instanceof ReactMixPushReceiver);
        // Registration succeeded, but the module is not yet initialized, so no event was sent.
        assertEquals(0, events.size());

        module.initialize();
        // After initialize(), registering again emits exactly one onRegisterSucceed event, whose
        // params match what getRegisterId now resolves with.
        call(module, "registerPushService");
        assertEquals(1, events.size());
        assertEquals("onRegisterSucceed", events.get(0)[0]);
        WritableMap params = (WritableMap) events.get(0)[1];
        WritableMap registered = (WritableMap) call(module, "getRegisterId").value;
        assertEquals(registered.getString("regId"), params.getString("regId"));
        assertEquals(registered.getString("platform"), params.getString("platform"));
        assertTrue(params.getString("regId").length() > 0);
    }

    @Test
    public void notificationClickIsKeptForGetInitialNotificationOnce() {
        MyApplication.getInstance().initMixPush();
        ShadowLooper.idleMainLooper();
        // Simulates tapping a Huawei notification: the receive activity is created with a URI
        // whose query carries the notification's fields.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), HmsMessageReceiveActivity.class)
                .setData(Uri.parse("shs://push?hello=标题&world=描述&payload=gallery:12"));
        Robolectric.buildActivity(HmsMessageReceiveActivity.class, click).create();

        ReactMixPushModule module = buildModule();
        module.initialize();
        // The click came before the module existed, so it is handed back here instead of being
        // emitted, with platform, title and payload taken from the click.
        WritableMap params = (WritableMap) call(module, "getInitialNotification").value;
        assertEquals("huawei", params.getString("platform"));
        assertEquals("标题", params.getString("title"));
        assertEquals("gallery:12", params.getString("payload"));
        // A second call is rejected with code "1", because the kept notification is handed out
        // only once.
        assertEquals("1", call(module, "getInitialNotification").code);
        assertEquals(0, events.size());
    }
}
