/*
 * Immutable settings for TinySet, built through its Builder; the package-private fields are read
 * directly by TinySet.
 */
package com.brivitro.tinyset;

import android.content.Context;

/**
 * TinySet 的配置
 */
public class TinySetConfig {
    final Context context;
    final TinySetEncrypt encrypt;

    private TinySetConfig(Builder builder) {
        this.context = builder.context;
        this.encrypt = builder.encrypt;
    }

    public static class Builder {
        private Context context;
        private TinySetEncrypt encrypt;

        public Builder setContext(Context context) {
            // Keeps the application context when there is one, so the config does not hold a
            // shorter-lived context; a null context throws.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setEncrypt(TinySetEncrypt encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public TinySetConfig build() {
            return new TinySetConfig(this);
        }
    }
}
