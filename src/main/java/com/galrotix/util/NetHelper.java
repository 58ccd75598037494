/*
 * Wraps the app's HTTP work around one lazily built OkHttpClient: string GETs, multipart POSTs of
 * form fields and image files, image download into a Drawable, and a connectivity check. Requests
 * run synchronously through execute(), so callers must stay off the main thread, and results come
 * back as the response body string, with "" for every failure. When a Handler is passed, the GET
 * and POST methods first run the Checker network test and report failures to it as message codes;
 * with a null handler, errors are silent. Two of the three upload methods compress each image into
 * a temporary file first and delete those copies in a finally block after the call.
 */
package com.galrotix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.Log;

import com.galrotix.MyApplication;
import com.galrotix.regist.Checker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetHelper {
    /**
     * 120000 ms, that is two minutes, used alike for the connect, read and write timeouts.
     */
    private static final int TIME_OUT = 120000;
    private static OkHttpClient client = null;

    /**
     * Builds the client on the first call only; later calls reuse it, so its connection pool and
     * settings are shared by every request. Retries on connection failure are turned off.
     */
    private static void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();

        }
    }

    public static OkHttpClient getOKHttpClient() {
        init();

        return client;
    }
    public static String httpStringGet(Handler handler, Context context, String url)
    {
        return httpStringGet(handler,context,url,"utf-8");
    }

    /**
     * Fetches the URL's content stream and decodes it into a Drawable; malformed URLs and I/O
     * errors are logged and give null.
     */
    public static Drawable loadImage(String strUrl)
    {
        try {
            URL url = new URL(strUrl);
            InputStream is = (InputStream) url.getContent();
            Drawable d = Drawable.createFromStream(is, "test");
            return d;
        } catch (MalformedURLException e) {
            Log.e("exception", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("exception", e.getMessage());
            return null;
        }
    }

    public static String httpStringGet(Handler handler, Context context, String url, String enc)
    {
        if(handler != null) {
            // The network check happens only when a handler exists to receive the failure message;
            // with a null handler the request is tried directly.
            if (!Checker.checkNetWork(handler, context))
                return "";
        }
        String result = "";
        try {
            try {
                Request request = new Request.Builder()
                                    .addHeader("Connection", "close")
                                    .url(url)
                                    .build();
                Call call =  getOKHttpClient().newCall(request);
                Response response = call.execute();
                if(response.isSuccessful()){
                    // body().string() reads the entire body into memory and closes it.
                    result = response.body().string();
                }else{
                    if(handler != null)
                        handler.sendEmptyMessage(RetStatus.NOT_CODE200);
                }
            }catch (Exception e){
                if(handler != null)
                    handler.sendEmptyMessage(-2);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * The application context supplies the ConnectivityManager; only an active network that
     * reports connected gives true.
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean result;
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            result = true;
            Log.i("NetStatus", "The net was connected");
        } else {
            result = false;
            Log.i("NetStatus", "The net was bad!");
        }

        return result;
    }

    /**
     * Sends files and text fields as one multipart form; bOneFile picks the part name "file"
     * instead of "files" for every file part.
     */
    public static String httpStringPost(Handler handler, Context context,
                                        String strUrl, List<Pair<String, String>> params, ArrayList<File> files, boolean bOneFile) {

        if(handler != null) {
            if (!Checker.checkNetWork(handler, context))
                return "";
        }

        if(params == null && files == null)
        {
            return "";
        }
        if(strUrl == null || strUrl.equals(""))
            return "";
        // Both lists present but empty, or a null or empty URL, return "" without sending
        // anything.
        if(params.size() == 0 && files.size() == 0)
            return "";
        ArrayList<String> fileCompressList = new ArrayList<String>();
        try {
            MultipartBody.Builder mulbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (files != null) {
                String strKey = "files";
                if(bOneFile)
                {
                    strKey = "file";
                }
                for (File file : files) {
                    // Each image is compressed by BmpHelper into a new path, and that compressed
                    // copy is uploaded while the part's file name stays the original path.
                    String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
                    File fileCompress = new File(bmpCompress);
                    // A null media type sends the part without a Content-Type header.
                    RequestBody fileBody = RequestBody.create(null, fileCompress);
                    mulbuilder.addFormDataPart(strKey, file.getPath(), fileBody);
                    // Recording the copy's path here lets the finally block remove it even when
                    // the request later fails.
                    fileCompressList.add(bmpCompress);
                }
            }
            // Text fields are added after all file parts, so the form lists the files first.
            for (Pair<String, String> value : params) {
                mulbuilder.addFormDataPart(value.first, value.second);
            }
            Request request = new Request.Builder()
                    .url(strUrl)
                    .addHeader("Connection", "close")
                    .post(mulbuilder.build())
                    .build();
            Call call =  getOKHttpClient().newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()){
                return  response.body().string();
            }else{
                // 413 means the payload is too large; it is reported to the handler as PIC_TOO_LARGE, and
                // other failures return empty silently.
                if(response.code() == 413)
                {
                    if(handler != null)
                        handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Runs after a success, an error status or an exception alike, so compressed copies
            // are removed after every outcome; only copies recorded before a failure exist to
            // remove.
            for(String path : fileCompressList){
                File file2Del = new File(path);
                if(file2Del != null)
                {
                    file2Del.delete();
                }
            }
        }
        return "";
    }
    /**
     * Uploads only files, each compressed first and all sent under the caller's single fileKey;
     * there are no text fields.
     */
    public static String httpStringPost(Handler handler, Context context,
                                        String strUrl, ArrayList<File> files, String fileKey) {

        if(handler != null) {
            if (!Checker.checkNetWork(handler, context))
                return "";
        }

        if(files == null)
        {
            return "";
        }
        if(strUrl == null || strUrl.equals(""))
            return "";
        if(files.size() == 0)
            return "";
        ArrayList<String> fileCompressList = new ArrayList<String>();
        try {
            MultipartBody.Builder mulbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (files != null) {
                for (File file : files) {
                    String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
                    File fileCompress = new File(bmpCompress);
                    RequestBody fileBody = RequestBody.create(null, fileCompress);
                    mulbuilder.addFormDataPart(fileKey, file.getPath(), fileBody);
                    fileCompressList.add(bmpCompress);
                }
            }
            Request request = new Request.Builder()
                    .url(strUrl)
                    .addHeader("Connection", "close")
                    .post(mulbuilder.build())
                    .build();
            Call call =  getOKHttpClient().newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()){
                return  response.body().string();
            }else{
                if(response.code() == 413)
                {
                    if(handler != null)
                        handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            for(String path : fileCompressList){
                File file2Del = new File(path);
                if(file2Del != null)
                {
                    file2Del.delete();
                }
            }
        }
        return "";
    }
    /**
     * Sends the given files as they are, without compression, so nothing temporary is created and
     * there is no cleanup step.
     */
    public static String httpStringPost4Quanlian(Handler handler, Context context,
                                                 String strUrl, ArrayList<File> files, ArrayList<String> fileKey) {

        if(handler != null) {
            if (!Checker.checkNetWork(handler, context))
                return "";
        }

        if(files == null)
        {
            return "";
        }
        if(strUrl == null || strUrl.equals(""))
            return "";
        if(files.size() == 0)
            return "";

        try {
            MultipartBody.Builder mulbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (files != null) {
                int i = 0;
                for (File file : files) {
                    RequestBody fileBody = RequestBody.create(null, file);
                    // The i-th file takes the i-th key, so fileKey needs at least as many entries
                    // as files. With files [a, b] and keys ["x", "y"], a goes under "x" and b
                    // under "y".
                    mulbuilder.addFormDataPart(fileKey.get(i++), file.getPath(), fileBody);
                }
            }
            Request request = new Request.Builder()
                    .addHeader("Connection", "close")
                    .url(strUrl)
                    .post(mulbuilder.build())
                    .build();
            Call call =  getOKHttpClient().newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()){
                return  response.body().string();
            }else{
                // As in the other uploads, only status 413 is reported, as PIC_TOO_LARGE; other
                // error codes just return "".
                if(response.code() == 413)
                {
                    if(handler != null)
                        handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
