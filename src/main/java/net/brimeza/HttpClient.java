/*
 * Blocking HTTP helpers: postJson sends a JSON string as a POST body and returns the response
 * body, which readStream decodes as UTF-8. Both report any failure by returning an empty string,
 * so callers cannot tell a network error from a non-200 status or an empty body.
 */
package net.brimeza;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    private static String readStream(InputStream inputStream) {
        String result = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended, so the
            // whole body is held in memory.
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            result = bos.toString("UTF-8");
        } catch (Throwable e) {
            result = "";
        }
        return result;
    }

    public static String postJson(String urlStr, String rawParameters) {
        String data = "";
        try {
            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Sets 30-second limits for connecting and for each read; a timeout is caught below
            // and yields an empty string.
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            con.setRequestProperty("accept", "application/json");
            // A null or empty body sends neither a request body nor a Content-Length.
            if (!TextUtils.isEmpty(rawParameters)) {
                con.setRequestProperty("Content-Length", String.valueOf(rawParameters.getBytes().length));
                OutputStream outputStream = con.getOutputStream();
                outputStream.write(rawParameters.getBytes());
                outputStream.flush();
                outputStream.close();
            }
            // Only 200 counts; any other status, including other 2xx codes, returns an empty
            // string without reading the body.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = readStream(con.getInputStream());
            }
        } catch (Throwable e) {
            data = "";
        }
        return data;
    }

}
