/*
 * Starts the speech SDK with the app id read from the string resources.
 */
package cn.com.ixmezo.neightapplication.voice;

import android.content.Context;

import cn.com.ixmezo.neightapplication.R;

import com.iflytek.cloud.SpeechUtility;

/**
 * 讯飞语音：用应用的appid启动语音服务
 */
public class VoiceCenter {

    public static void voiceId(Context context) {
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
    }
}
