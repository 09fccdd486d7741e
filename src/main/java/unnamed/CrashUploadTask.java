/*
 * Runnable that posts a JSON payload to one of two URLs read from AppEnv.config, chosen by the
 * mode fixed at construction. Mode 0 tags the payload and uploads it directly; every other mode
 * first builds a query string and swallows any failure.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashUploadTask implements Runnable {
    public final int mode;
    public final JSONObject payload;

    public CrashUploadTask(JSONObject payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        JSONObject json = this.payload;
        switch(this.mode) {
            case 0: {
                String javaCrashUploadUrl = AppEnv.config.getJavaCrashUploadUrl();
                try {
                    // This mutates the caller's JSONObject, so the tag stays on it after the
                    // upload.
                    json.put("upload_scene", "direct");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUploader.upload(javaCrashUploadUrl, json.toString());
                break;
            }
            default:
                try {
                    String crashPortraitUploadUrl = AppEnv.config.getCrashPortraitUploadUrl();
                    StringBuilder url = new StringBuilder(crashPortraitUploadUrl);
                    String aid = com.apm.insight.c.j();
                    url.append("?os=Android");
                    // With an empty value neither aid nor device_id is added, giving base +
                    // "?os=Android"; a present aid with no device id yields
                    // "...&aid=X&device_id=null_device_id".
                    if (!TextUtils.isEmpty(aid)) {
                        url.append("&aid=" + aid);
                        String deviceId = com.apm.insight.c.i(aid);
                        url.append(!TextUtils.isEmpty(deviceId) ? "&device_id=" + deviceId : "&device_id=null_device_id");
                    }
                    HttpUploader.upload(url.toString(), json.toString());
                } catch (Throwable ignored) {
                }
        }

    }
}
