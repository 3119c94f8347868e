/*
 * Supplies React Native with app-wide constants read from the bundled asset
 * auto_update_config.json. getConstants loads the asset as one string through getJson, copies
 * named fields into the map, and calls initUrl to choose the API and update URLs. initUrl also
 * points RetrofitUtil at the chosen app API and stores it under appApi in the "entitySetting"
 * preferences. The static strings serve both as JSON field names and as the keys JavaScript sees.
 */
package com.pritenia.rnmethod;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.r.e;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.pritenia.util.PreferenceUtil;
import com.pritenia.yingyanlirary.net.RetrofitUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class RNGlobalConstants extends ReactContextBaseJavaModule {

    /**
     * Where getConstants reads a field from the JSON, it uses the same name as the map key.
     * IS_UPDATE, IS_CUSTOM, EDITABLE, PACKAGE_NAME and TAX_CHANNEL are filled from code or
     * preferences instead.
     */
    public static String APP_VERSION = "currentVersion";
    public static String ROLE = "role";
    public static String PRODUCT = "product";
    public static String CLIENT_KEY = "clientKey";
    public static String APP_NAME = "appName";
    public static String YINGYAN_ID = "yingYanId";
    public static String LIEYING_ID = "lieYingId";
    public static String TAB_TASK_POSITION = "tabTaskPosition";
    public static String WECHAT_PULIC_NO = "weChatPublicNo";
    public static String CONTACT_HELP_TEL = "contactHelpTel";
    public static String COMPANY_EMAIL = "companyEmail";
    public static String COMPANY_ADDRESS = "companyAddress";
    public static String THEME_COLOR = "themeColor";
    public static String IS_UPDATE = "is_update";
    public static String IS_CUSTOM = "is_custom";
    public static String EDITABLE = "editable";
    public static String APP_API = "appApi";
    public static String WEB_API = "webApi";
    public static String AUTO_UPDATE_URL = "auto_update_url";
    public static String PACKAGE_NAME = "package_name";
    public static String TAX_CHANNEL = "tax_channel";
    /**
     * The "entitySetting" preferences; initUrl writes the chosen app API here.
     */
    public SharedPreferences preferences;

    @Override
    public String getName() {
        return "RNGlobalConstants";
    }

    public RNGlobalConstants(ReactApplicationContext reactContext) {
        super(reactContext);
        this.preferences = reactContext.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        String json = getJson("auto_update_config.json", this.getReactApplicationContext());
        try {
            JSONObject jsonObject = new JSONObject(json);
            String clientKey = jsonObject.getString(CLIENT_KEY);
            // Only a client key equal to the placeholder lets the stored IsCustom flag switch
            // initUrl to custom URLs; any other key passes false. EDITABLE ends up false on both
            // paths.
            if (TextUtils.equals(clientKey, "YOUR_CLIENT_KEY")) {
                Boolean isCustom = PreferenceUtil.getBoolean("IsCustom", false);
                initUrl(isCustom, constants, jsonObject);
                constants.put(EDITABLE, false);
            } else {
                initUrl(false, constants, jsonObject);
                constants.put(EDITABLE, false);
            }
            constants.put(IS_UPDATE, true);
            constants.put(IS_CUSTOM, PreferenceUtil.getBoolean("IsCustom", false));
            constants.put(APP_VERSION, jsonObject.getString(APP_VERSION));
            constants.put(ROLE, jsonObject.getString(ROLE));
            constants.put(PRODUCT, jsonObject.getString(PRODUCT));
            constants.put(CLIENT_KEY, jsonObject.getString(CLIENT_KEY));
            constants.put(APP_NAME, jsonObject.getString(APP_NAME));
            constants.put(YINGYAN_ID, jsonObject.getInt(YINGYAN_ID));
            constants.put(LIEYING_ID, jsonObject.getInt(LIEYING_ID));
            constants.put(TAB_TASK_POSITION, jsonObject.getString(TAB_TASK_POSITION));
            constants.put(WECHAT_PULIC_NO, jsonObject.getString(WECHAT_PULIC_NO));
            constants.put(CONTACT_HELP_TEL, jsonObject.getString(CONTACT_HELP_TEL));
            constants.put(COMPANY_EMAIL, jsonObject.getString(COMPANY_EMAIL));
            constants.put(COMPANY_ADDRESS, jsonObject.getString(COMPANY_ADDRESS));
            constants.put(THEME_COLOR, jsonObject.getString(THEME_COLOR));
            constants.put(PACKAGE_NAME, "com.ttfangad.driver");
            constants.put(TAX_CHANNEL, "无");
        } catch (JSONException e) {
            Log.d("RNGlobalConstants", "JSONException:" + e.getMessage());
            e.printStackTrace();
        }
        return constants;
    }

    /**
     * With isLine true the three URLs come from e.getCustomUrl(); with false they come from the
     * JSON. Either way the chosen APP_API then initialises RetrofitUtil and is saved.
     */
    public void initUrl(boolean isLine, Map<String, Object> constants, JSONObject jsonObject) throws JSONException {
        if (!isLine) {
            String strBuild = "line";
            char c = 65535;
            // "line" hashes to 3321844 (108·31³ + 105·31² + 110·31 + 101), so c becomes 0 and the
            // else branch copies appApi, webApi and auto_update_url from the JSON.
            if (strBuild.hashCode() == 3321844) {
                c = 0;
            }
            if (c != 0) {
                if (c == 1) {
                    constants.put(APP_API, "http://192.168.1.226:18000");
                    constants.put(WEB_API, "http://192.168.1.226:18009");
                    constants.put(AUTO_UPDATE_URL, "http://upgrade.example");
                }
            } else {
                constants.put(APP_API, jsonObject.getString(APP_API));
                constants.put(WEB_API, jsonObject.getString(WEB_API));
                constants.put(AUTO_UPDATE_URL, jsonObject.getString(AUTO_UPDATE_URL));
            }
        } else {
            constants.put(APP_API, e.getCustomUrl().getAppApi());
            constants.put(WEB_API, e.getCustomUrl().getWebApi());
            constants.put(AUTO_UPDATE_URL, e.getCustomUrl().getAuto_update_url());
        }
        RetrofitUtil.instance.initRetrofit((String) constants.get(APP_API));
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("appApi", (String) constants.get(APP_API));
        // commit writes synchronously, so the saved appApi is on disk before getConstants returns.
        edit.commit();
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so line breaks are
     * dropped. On IOException it returns whatever was read before the failure, and getConstants
     * catches any JSONException that this text then raises.
     */
    public static String getJson(String str, Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream inputStreamOpen = context.getAssets().open(str);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamOpen));
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    bufferedReader.close();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
