/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves:
 * one dictation result, as JSON. See README.md, "Stand-ins".
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
