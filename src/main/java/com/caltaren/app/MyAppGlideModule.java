/*
 * Declares the app's Glide module, which backs the GlideApp entry point.
 */
package com.caltaren.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
