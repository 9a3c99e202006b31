/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
 * See README.md, "Stand-ins".
 */
package com.iflytek.cloud;

/**
 * Carries no error code or description here, unlike the SDK's SpeechError, which offers
 * getErrorCode().
 */
public class SpeechError extends Exception {
}
