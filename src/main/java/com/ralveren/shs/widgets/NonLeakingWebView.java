/*
 * WebView that is always built on the application context and that, on destroy, clears a static
 * callback field of the platform's BrowserFrame class found by reflection. Subclasses do their
 * setup in initWebView, which every constructor calls.
 */
package com.ralveren.shs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class NonLeakingWebView extends WebView {

    private static Field sConfigCallbackField;
    static {
        // If the class or the field is absent, sConfigCallbackField stays null and destroy skips
        // the reset.
        try {
            Class<?> sClass = Class.forName("android.webkit.BrowserFrame");
            sConfigCallbackField = sClass.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
        } catch (Exception e) {
            // Field not available on this platform version.
        }
    }

    public NonLeakingWebView(Context context) {
        // Using the application context keeps the WebView from referencing the caller's context,
        // such as an Activity.
        super(context.getApplicationContext());
        initWebView();
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initWebView();
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        initWebView();
    }

    @Override
    public void destroy() {
        super.destroy();
        if(sConfigCallbackField!=null) {
            try {
                // The field is static, so the target object passed is null.
                sConfigCallbackField.set(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Called from this class's constructors, so a subclass override runs before the subclass's
     * field initializers.
     */
    protected void initWebView() {}
}
