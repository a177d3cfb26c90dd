// Stand-in for ShareSDK's Platform (closed SDK, not served; there is no WeChat app): authorize()
// signs in as this device's own account, whose open id, name and token are derived from the
// device id, so the same device always gets the same account.
package cn.sharesdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(true);
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Signs in, then calls the listener's onComplete on the main thread. */
    public void authorize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String openId = "o" + hash(name + ":" + deviceId()).substring(0, 27);
            db.put("userID", openId);
            db.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
            db.put("icon", "");
            db.put("token", hash("token:" + openId));
            HashMap<String, Object> user = new HashMap<>();
            user.put("openid", db.getUserId());
            user.put("nickname", db.getUserName());
            if (listener != null) {
                listener.onComplete(this, ACTION_AUTHORIZING, user);
            }
        });
    }

    /** ANDROID_ID, or else an id made once and kept in this app's preferences. */
    private static String deviceId() {
        Context context = ShareSDK.getContext();
        if (context == null) {
            return "no-device";
        }
        @SuppressLint("HardwareIds")
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
