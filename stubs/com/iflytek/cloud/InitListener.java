/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
 * Only the members the app calls. See README.md, "Stand-ins".
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
