/*
 * Extends Glide's AppGlideModule and overrides nothing, so Glide's defaults apply.
 */
package com.ralveren.shs;

import com.bumptech.glide.module.AppGlideModule;

public final class ShsAppGlideModule extends AppGlideModule {
}
