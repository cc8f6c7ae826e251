/*
 * Uploads one image file as a multipart POST on a background task and reports the URL the server
 * returns through UploadCallback. The request URL carries type, a random six-digit string, a
 * millisecond timestamp and an MD5 signature over those three values as query parameters. These
 * are joined onto a base chosen by the debug flag through ApiClient.buildUrl. The file is not sent
 * as stored: it is loaded as a bitmap and re-encoded with BitmapUtil.compressToWebpLimit, then
 * written as the single part named file. A 200 reply is read as UTF-8 JSON and its url field goes
 * to onSuccess on the main thread; otherwise onFailure is called.
 */
package com.priderio.network;

import android.os.AsyncTask;

import com.draritra.n2.application.N2Application;
import com.priderio.common.AppUtils;
import com.priderio.common.BitmapUtil;
import com.priderio.common.Logger2;
import com.priderio.life.config.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    /**
     * Picks the server base from the application's debug flag. The chosen string passes through
     * ServerConfig.local before use.
     */
    private static String getBaseUrl() {
        if (N2Application.getInstance().isDebug()) {
            return ServerConfig.local("http://iot.vendor.example/n2f");
        } else {
            return ServerConfig.local("http://203.0.113.10:1113");
        }
    }

    /**
     * Returns at once. The request runs on a new cached thread pool, and the callback, which may
     * be null, is invoked on the main thread.
     */
    public static void uploadFile(final int type, final File file, final UploadCallback callback) {
        AsyncTask<Object, Void, String> asyncTask = new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // These values are both sent as parameters and signed, so each is generated once
                // and reused for both purposes.
                final String stringValue = AppUtils.randomDigits(6);
                final long timestamp = System.currentTimeMillis();
                final JSONObject postData = new JSONObject();
                try {
                    postData.put("type", "" + type);
                    postData.put("string", stringValue);
                    postData.put("time", "" + timestamp);
                    // the signature covers the sorted, comma-joined parameter values
                    List<String> values = new ArrayList<String>();
                    values.add("" + type);
                    values.add(stringValue);
                    values.add("" + timestamp);
                    String[] array = values.toArray(new String[0]);
                    // Sorting is by string order, not numeric order. Type 3, string 120456 and
                    // time 95 sort to 120456, 3, 95, so the signature is the MD5 of "120456,3,95".
                    Arrays.sort(array);
                    StringBuilder builder = new StringBuilder();
                    // Commas go only between values, with none after the last.
                    for (int i = 0; i < array.length; i++) {
                        if (i < array.length - 1) {
                            builder.append(array[i]).append(",");
                        } else {
                            builder.append(array[i]);
                        }
                    }
                    String signature = AppUtils.md5(builder.toString());
                    postData.put("signature", signature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String baseUrl = getBaseUrl();
                String urlStr = ApiClient.buildUrl(baseUrl, postData);
                Logger2.traceTagged("DEV", "urlStr = " + urlStr);

                String result = null;
                // A new random UUID per request serves as the boundary. It is declared in the
                // Content-Type header and used for the opening and closing delimiters of the part.
                String BOUNDARY = UUID.randomUUID().toString();
                String PREFIX = "--";
                String LINE_END = "\r\n";
                String CONTENT_TYPE = "multipart/form-data";
                String CHARSET = "utf-8";
                DataOutputStream dos = null;
                HttpURLConnection conn = null;
                InputStream is = null;

                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(30000);
                    conn.setConnectTimeout(30000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", CHARSET);
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

                    // With a null file nothing is written or read, result stays null, and a
                    // non-null callback gets onFailure.
                    if (file != null) {
                        dos = new DataOutputStream(conn.getOutputStream());
                        StringBuilder sb = new StringBuilder();
                        sb.append(PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() +
                                "\"" + LINE_END);
                        sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                        sb.append(LINE_END);
                        dos.write(sb.toString().getBytes());
                        // The stored file bytes are not sent. The image is decoded to a bitmap and
                        // re-encoded, so the uploaded size and format can differ from the file on
                        // disk.
                        byte[] bitmapData = BitmapUtil.compressToWebpLimit(BitmapUtil.loadBitmap(file.getPath()), 480);
                        dos.write(bitmapData);
                        dos.write(LINE_END.getBytes());
                        // The closing delimiter is the boundary followed by "--", which ends the
                        // multipart body.
                        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                        dos.write(end_data);
                        dos.flush();

                        // Any status other than 200 returns null from the task. The finally block
                        // still closes the streams and disconnects.
                        int responseCode = conn.getResponseCode();
                        Logger2.warn("DEV", "response code:" + responseCode);
                        if (responseCode == 200) {
                            is = conn.getInputStream();
                            ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                            int nextByte;
                            // Reads the body one byte at a time into memory and decodes it as
                            // UTF-8 only at the end, so multi-byte characters are never split.
                            while ((nextByte = is.read()) != -1) {
                                responseBytes.write(nextByte);
                            }
                            result = responseBytes.toString(CHARSET);
                            Logger2.warn("DEV", "request success result = " + result);
                        } else {
                            return null;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }

            // Expects a JSON object with a string field "url". Malformed JSON or a missing field
            // throws JSONException, which becomes onFailure.
            protected void handleResult(String jsonString) {
                super.onPostExecute(jsonString);
                if (callback != null) {
                    if (jsonString != null) {
                        try {
                            String url = new JSONObject(jsonString).getString("url");
                            callback.onSuccess(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    } else {
                        callback.onFailure();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Receives the uploaded file's URL taken from the server's reply, or a failure with no detail.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure();
    }
}
