/*
 * Provides three static helpers for reporting: a check that three codes are all present, a reader
 * that turns a file into Base64 text, and a reader that loads the saved custom server addresses
 * into a UrlBean.
 */
package cn.jiguang.r;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.pritenia.bean.UrlBean;
import com.pritenia.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上报参数检查、文件编码和自定义地址
 */
public class e {

    /**
     * True only when all three are neither null nor empty; a single space counts as present, since
     * TextUtils.isEmpty checks only for null or zero length.
     */
    public static boolean checkReportParams(String safetyCode, String enterpriseCode, String environment) {
        return !TextUtils.isEmpty(safetyCode) && !TextUtils.isEmpty(enterpriseCode) && !TextUtils.isEmpty(environment);
    }

    /**
     * 文件（路径或 file:// 地址）转 Base64，读取失败返回 ""
     */
    public static String encode(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the text on one line; the three bytes 1, 2, 3 encode to AQID.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException ex) {
            return "";
        }
    }

    /**
     * Reads PreferenceUtil.mSharedPreferences directly, so that field must already be set, which
     * MainApplication.onCreate arranges through PreferenceUtil.init; a key never saved gives an
     * empty string.
     */
    public static UrlBean getCustomUrl() {
        UrlBean urlBean = new UrlBean();
        urlBean.setAppApi(PreferenceUtil.mSharedPreferences.getString("appApi", ""));
        urlBean.setWebApi(PreferenceUtil.mSharedPreferences.getString("webApi", ""));
        urlBean.setAuto_update_url(PreferenceUtil.mSharedPreferences.getString("auto_update_url", ""));
        return urlBean;
    }
}
