/*
 * Calls the common module's setConfirmedPrivacy directly with a recording promise, then checks
 * both the resolved value and the stored preference.
 */
package com.ralveren.shs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ralveren.shs.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShsCommonModuleTest {

    @Test
    public void setConfirmedPrivacyStoresTheFlagAndResolves() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(), null);
        // Assumes the first module the package creates is ShsCommonModule; the cast fails
        // otherwise.
        ShsCommonModule module = (ShsCommonModule) new ShsCommonPackage().createNativeModules(context).get(0);
        // A one-item array lets the anonymous promise pass its value out.
        final Object[] resolved = new Object[1];
        module.setConfirmedPrivacy(new Promise() {
            public void resolve(Object value) {
                resolved[0] = value;
            }

            public void reject(String code, String message) {
                throw new AssertionError(code);
            }
        });
        // The check runs right after the call with no looper idling, so the promise must resolve
        // synchronously, with the value 1.
        assertEquals(1, resolved[0]);
        assertTrue(AppPreferences.getInstance().getConfirmedPrivacy());
    }
}
