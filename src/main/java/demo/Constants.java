package demo;

import com.telrorix.xiaoji2.mi.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
	// 小米广告平台
	public static String MI_AppID = StringDecrypter.decrypt("");
	public static String MI_AppKey = "";
	public static String MI_AppSecret = "";
	public static String MI_AD_APPID = StringDecrypter.decrypt("");
	public static String MI_AD_Banner = StringDecrypter.decrypt("");
	public static String MI_AD_Inter = StringDecrypter.decrypt("");
	public static String MI_AD_Splash = StringDecrypter.decrypt("");
	public static String MI_AD_Video = StringDecrypter.decrypt("");

	/**
	 * 返回广告参数集
	 */
	public static JSONObject getCons() {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecrypter.decrypt(""), MI_AD_APPID);
			object.put(StringDecrypter.decrypt(""), MI_AD_Banner);
			object.put(StringDecrypter.decrypt(""), MI_AD_Inter);
			object.put(StringDecrypter.decrypt(""), MI_AD_Splash);
			object.put(StringDecrypter.decrypt(""), MI_AD_Video);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
