#include <jni.h>
#include <stdio.h>

/* BASE_URL is a build setting (station.url in pom.xml). */
#ifndef BASE_URL
#error "BASE_URL must be given by the build"
#endif

JNIEXPORT jstring JNICALL
Java_cn_com_ixmezo_neightapplication_jni_JniClass_getURL(JNIEnv *env, jobject thiz, jint number) {
    char url[512];
    snprintf(url, sizeof url, "%s%d", BASE_URL, (int) number);
    return (*env)->NewStringUTF(env, url);
}
