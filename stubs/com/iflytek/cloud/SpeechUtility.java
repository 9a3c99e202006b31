/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: there is no
 * cloud speech service to start. See README.md, "Stand-ins".
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    /**
     * Context and params are ignored here; the SDK reads its appid from params.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
