package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

/**
 * Stand-in for the XUpdate library (not served here): only the builder calls this project makes.
 * update() hands the request to the checker, which does the version check for real.
 */
public final class XUpdate {

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean isGet = true;
        private String updateUrl = "";
        private DefaultUpdateChecker updateChecker = new DefaultUpdateChecker();

        Builder(Context context) {
            this.context = context;
        }

        public Builder isGet(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateChecker(DefaultUpdateChecker updateChecker) {
            this.updateChecker = updateChecker;
            return this;
        }

        /**
         * Calls only the checker; XUpdate's separate parser, prompter and downloader steps have no
         * counterpart here.
         */
        public void update() {
            updateChecker.checkVersion(context, isGet, updateUrl);
        }
    }
}
