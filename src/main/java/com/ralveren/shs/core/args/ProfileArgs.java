package com.ralveren.shs.core.args;

import android.content.Intent;

/**
 * Opens the editor of one's own profile, which needs nothing from its caller: the profile is the
 * signed-in user's.
 */
public class ProfileArgs {

    public void writeTo(Intent intent) {
    }
}
