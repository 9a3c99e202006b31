/*
 * Sends form-encoded POST requests and reports each outcome to one ResultListener as a JSONObject.
 * sumberServer starts a new thread per call; on HTTP 200 with a parsable JSON body it passes the
 * parsed object to jsonResult. On the caught errors (bad URL, I/O failure, non-200 status,
 * unparsable body) failed builds a synthetic reply with result_code "1". The caller's number is
 * passed through untouched so one listener can tell several requests apart, and the listener is
 * called on the worker thread, not the main thread.
 */
package cn.com.ixmezo.neightapplication.sumberdb;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能快递柜
 * 网络请求
 */

public class Sumberdb {

    private ResultListener resultListener;
    private final String TAG=getClass().getName();

    /**
     * The listener is fixed at construction and shared by every request from this instance.
     */
    public Sumberdb(Sumberdb.ResultListener resultListener) {
        this.resultListener=resultListener;
    }

    //配置Url地址
    public void sumberServer(final String sumber_url, final String param, final int number) {

        // Each call gets its own thread, so requests may finish and call back in any order.
        new Thread() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection urlConn = null;
                try {
                    url = new URL(sumber_url);
                    urlConn = (HttpURLConnection) url.
                            openConnection();
                    urlConn.setRequestMethod("POST");
                    urlConn.setDoInput(true);
                    urlConn.setDoOutput(true);
                    urlConn.setUseCaches(false);
                    urlConn.setInstanceFollowRedirects(true);
                    urlConn.
                            setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");
                    DataOutputStream out = new
                            DataOutputStream(urlConn.
                            getOutputStream());
                    // writeBytes keeps only the low byte of each char, so param must already be
                    // ASCII, such as URL-encoded text.
                    out.writeBytes(param);
                    out.flush();
                    out.close();

                    Log.i(TAG, "getResponseCode:" + urlConn.getResponseCode());
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStreamReader in = new InputStreamReader(urlConn.
                                getInputStream(),"utf-8");
                        BufferedReader buffer = new BufferedReader(in);
                        String inputLine;
                        StringBuilder reply = new StringBuilder();
                        // Lines are rejoined with a newline after each, which JSON parsing ignores
                        // as whitespace.
                        while ((inputLine = buffer.readLine()) != null) {
                            Log.d(TAG, inputLine + "\n");
                            reply.append(inputLine).append("\n");
                        }
                        in.close();
                        try {
                            JSONObject reader = new JSONObject(reply.toString());
                            resultListener.jsonResult(reader,number);
                            // Returning here skips failed(), so a successful parse produces a
                            // single callback; the finally block still disconnects.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                // Reached after a non-200 status or any caught exception.
                failed(number);
            }
        }.start();
    }

    //请求失败或返回无法解析时，也通知回调
    private void failed(int number) {
        Map<String, String> error = new HashMap<String, String>();
        error.put("result_code", "1");
        error.put("message", "网络请求失败，请重试。");
        // The error reply has the same result_code and message keys as a server reply, so
        // listeners can treat it like a normal response with result_code "1".
        resultListener.jsonResult(new JSONObject(error), number);
    }

    //获取result
    public interface ResultListener{
        /**
         * Invoked on the request thread; implementations that update views must hand off to the
         * main thread.
         */
        void jsonResult(JSONObject jsonObject,int number);
    }

}
