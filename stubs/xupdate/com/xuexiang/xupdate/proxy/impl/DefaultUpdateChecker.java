package com.xuexiang.xupdate.proxy.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xuexiang.xupdate.entity.VersionInfoEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for XUpdate's default checker: asks the update URL off the main thread, reads the
 * reply's {"code","msg","data"} data as a VersionInfoEntity and, when its editionCodeAndroid is
 * above the app's versionCode, shows a dialog with the version and message on the main thread.
 * A failed request or an unreadable reply shows nothing.
 */
public class DefaultUpdateChecker {

    public void checkVersion(Context context, boolean isGet, String updateUrl) {
        new Thread(() -> {
            try {
                Request.Builder request = new Request.Builder().url(updateUrl);
                if (!isGet) {
                    request.post(RequestBody.create(null, new byte[0]));
                }
                try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                    JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                    VersionInfoEntity versionInfo = new Gson().fromJson(reply.get("data"), VersionInfoEntity.class);
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (versionInfo != null && versionInfo.getEditionCodeAndroid() > versionCode) {
                        new Handler(Looper.getMainLooper()).post(() -> showUpdateDialog(context, versionInfo));
                    }
                }
            } catch (Exception e) {
                // Any failure only prints a stack trace here; nothing reaches a failure listener
                // as in XUpdate.
                e.printStackTrace();
            }
        }).start();
    }

    private void showUpdateDialog(Context context, VersionInfoEntity versionInfo) {
        new AlertDialog.Builder(context)
            .setTitle("发现新版本 " + versionInfo.getEditionCode())
            .setMessage(versionInfo.getUpgradeMsg())
            .setPositiveButton("更新", (dialog, which) ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getDownloadUrl()))))
            .setNegativeButton("取消", null)
            .show();
    }
}
