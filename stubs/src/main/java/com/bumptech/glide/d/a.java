package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

/**
 * Stand-in for Glide's module interface under the name an obfuscated Glide build gives it: a
 * module is handed the GlideBuilder to set up before Glide is created.
 */
public interface a {
    void a(GlideBuilder builder);
}
