package com.telnovex.ppa.helper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * This is used to create the generated API.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

}
