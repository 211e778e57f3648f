/*
 * Opens the feedback screen. It gathers device and app details into a map, turns them into a
 * URL-encoded query on a fixed feedback address, and starts FeedBackAct with that URL and the
 * initSuccess flag as intent extras. Every member is static, so the class is used without an
 * instance.
 */
package com.valdarix.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackAgent
{
	private static int sdkStatus = -1;
	private static boolean initSuccess = false;
	
	@Keep
	  public static void showFeedback(Context context)
	  {
	    Context activity = null;
	    try
	    {
	      // A context that is not an Activity fails this cast. The catch then returns without
	      // opening anything, as it does for any failure while building the URL or starting the
	      // screen.
	      activity = (Activity)context;
	      Intent intent = new Intent(activity, FeedBackAct.class);
	      intent.putExtra("initSuccess", initSuccess);
	      intent.putExtra("url", buildFeedbackUrl(context));
	      activity.startActivity(intent);
	    }
	    catch (Exception e)
	    {
	      return;
	    }
	    return;
	  }
	
	private static String buildFeedbackUrl(Context ctx)
	  {
	    // collectParams always returns eleven entries, so the query branch runs and url is not
	    // left null.
	    Map<String, String> ctUser = collectParams(ctx);
	    StringBuilder sb = new StringBuilder("https://feedback.example/FeedbackServer/feedback/new.do");	    
	    
	    String url = null;
	    if ((ctUser != null) && (!ctUser.isEmpty()))
	    {
	      sb.append("?");
	      // Parameters appear in HashMap iteration order, not the order they were put.
	      Iterator<Map.Entry<String, String>> iterator = ctUser.entrySet().iterator();
	      while (iterator.hasNext())
	      {
	        Map.Entry<String, String> entry = iterator.next();
	        // Keys go in as they are and only values are encoded; for example, an appver of "1.2
	        // beta" becomes "appver=1.2+beta".
	        sb.append(entry.getKey());
	        sb.append('=');
	        sb.append(urlEncode(entry.getValue()));
	        // '&' goes only between pairs, never after the last. url is refreshed on every pass,
	        // so after the loop it holds the full string.
	        if (iterator.hasNext())
	        {
	          sb.append('&');
	          url = sb.toString(); 
	        }
	        else
	        {
	          url = sb.toString(); 
	        }
	      }
	    }
	    return url;
	  } 
	  
    private static Map<String, String> collectParams(Context context)
    {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("deviceid", UserApp.getDeviceId(false));
        paramsList.put("appid", getAppKey(context));
        paramsList.put("pkgid", UserApp.getAppPkgName(context));
        paramsList.put("appver", UserApp.getVersionName(context));
        paramsList.put("devver", "1.0");
        // The four build fields are joined with commas; Locale.ENGLISH keeps the formatting
        // independent of the device locale.
        paramsList.put("devicemodel", String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
        paramsList.put("os", "1");
        paramsList.put("osver", UserApp.getOsVersion());
        paramsList.put("chnl", UserApp.getAppChannel());
        paramsList.put("lang", getLanguageCode());
        paramsList.put("isroot", UserApp.isRootSystem() ? "1" : "0");
        return paramsList;
    }
    
	private static String getAppKey(Context context)
	{
		String ctAppKey = null;
		try
		{
			// A null key or an exception gives an empty string, so the URL still carries "appid=".
			ctAppKey = UserApp.getAppKey(context);
			if (ctAppKey != null) {
				return ctAppKey;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	private static String urlEncode(String value) {
		// Null becomes empty, so the key still appears with no value. UTF-8 is always available in
		// Java, and the catch would leave the raw value if it ever fired.
		if (value == null) {
			value = "";
		} else {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {

			}
		}
		return value;
	}

    
    /**
     * Compares the language part of the default locale; Chinese in Taiwan ("zh" with country
     * "TW") gives "zh-TW" and other Chinese locales "zh". Unlisted languages return "orther",
     * spelled as the server receives it.
     */
    private static String getLanguageCode()
    {
        // For example, zh_CN gives "zh"; zh_TW fails the first test on its country and gives
        // "zh-TW" in the next; pt_BR gives "orther".
        String lang = Locale.getDefault().getLanguage();
        if ((Locale.CHINA.getLanguage().equals(lang) || Locale.CHINESE.getLanguage().equals(lang) || Locale.PRC.getLanguage().equals(lang) || Locale.SIMPLIFIED_CHINESE.getLanguage().equals(lang))
                && !Locale.TAIWAN.getCountry().equals(Locale.getDefault().getCountry()))
        {
            lang = "zh";
        }
        else if (Locale.TAIWAN.getLanguage().equals(lang))
        {
            lang = "zh-TW";
        }
        else if (Locale.ENGLISH.getLanguage().equals(lang) || Locale.UK.getLanguage().equals(lang) || Locale.US.getLanguage().equals(lang))
        {
            lang = "en";
        }
        else if (Locale.FRANCE.getLanguage().equals(lang) || Locale.FRENCH.getLanguage().equals(lang))
        {
            lang = "fr";
        }
        else if (Locale.ITALIAN.getLanguage().equals(lang) || Locale.ITALY.getLanguage().equals(lang))
        {
            lang = "it";
        }
        else if (Locale.GERMAN.getLanguage().equals(lang) || Locale.GERMANY.getLanguage().equals(lang))
        {
            lang = "de";
        }
        else if (Locale.GERMAN.getLanguage().equals(lang))
        {
            lang = "de";
        }
        else if (Locale.KOREAN.getLanguage().equals(lang) || Locale.KOREA.getLanguage().equals(lang))
        {
            lang = "ko";
        }
        else if (Locale.JAPAN.getLanguage().equals(lang) || Locale.JAPANESE.getLanguage().equals(lang))
        {
            lang = "ja";
        }
        else
        {
            lang = "orther";
        }
        return lang;
    }
}
