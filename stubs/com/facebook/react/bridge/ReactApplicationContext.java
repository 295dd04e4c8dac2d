// Stand-in for React Native's ReactApplicationContext: the application context of one bridge.
// Calls to a JavaScript module go to the host's JavaScript side, given as an InvocationHandler.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ReactApplicationContext extends ContextWrapper {
    private final InvocationHandler javaScript;

    public ReactApplicationContext(Context context, InvocationHandler javaScript) {
        super(context.getApplicationContext());
        this.javaScript = javaScript;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, javaScript));
    }
}
