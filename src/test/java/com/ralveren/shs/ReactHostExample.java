/*
 * Drives the app's React Native modules under Robolectric with no JavaScript runtime. It builds a
 * context whose calls into JS are printed, collects the modules of both packages and initializes
 * them. Then, in two rounds, it reflects over each module's @ReactMethod methods in name order and
 * invokes each with a printing promise. The push receive activity is launched from a deep link
 * between the rounds, so the second round shows the modules' state after that click.
 */
package com.ralveren.shs;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.ralveren.shs.common.ShsCommonPackage;
import com.ralveren.shs.push.HmsMessageReceiveActivity;
import com.ralveren.shs.push.ReactMixPushPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Example of the React Native host's part (the README runs it; it is no test): builds the modules
 * of the app's packages, calls each @ReactMethod twice with a Promise, prints how each promise
 * settles and every event the modules emit to JavaScript, and opens a notification click between.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    @Test
    public void run() throws Exception {
        // The lambda receives each call made into JavaScript, prints its method name and
        // arguments, and returns null for every one.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
                (proxy, method, args) -> {
                    System.out.println("  JS " + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : new ReactPackage[]{new ShsCommonPackage(), new ReactMixPushPackage()}) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        for (NativeModule module : modules) {
            // Every module is initialized before any method is called, so each has seen initialize
            // before its first call.
            module.initialize();
        }
        for (int round = 1; round <= 2; round++) {
            for (NativeModule module : modules) {
                Method[] methods = module.getClass().getMethods();
                // getMethods returns methods in no set order; sorting by name keeps the printed
                // output the same from run to run.
                Arrays.sort(methods, Comparator.comparing(Method::getName));
                for (Method method : methods) {
                    if (method.isAnnotationPresent(ReactMethod.class)) {
                        // Assumes every @ReactMethod takes just a Promise; a method with other
                        // parameters would make invoke throw IllegalArgumentException.
                        method.invoke(module, new PrintingPromise(module.getName() + "." + method.getName()));
                        // Runs the main looper's pending work so that whatever the method posted
                        // settles before the next call.
                        ShadowLooper.idleMainLooper();
                    }
                }
            }
            // The click happens only once, after the first round, so the two rounds print the
            // states before and after it.
            if (round == 1) {
                System.out.println("notification click");
                Robolectric.buildActivity(HmsMessageReceiveActivity.class, new Intent()
                        .setData(Uri.parse("shs://push?hello=title&payload=gallery:12"))).create();
            }
        }
    }

    /**
     * Only prints and checks nothing: each settlement is written with the module.method label
     * given when the promise was created.
     */
    static class PrintingPromise implements Promise {
        private final String call;

        PrintingPromise(String call) {
            this.call = call;
        }

        public void resolve(Object value) {
            System.out.println(call + " resolved " + value);
        }

        public void reject(String code, String message) {
            System.out.println(call + " rejected " + code + " " + message);
        }
    }
}
