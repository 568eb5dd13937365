/*
 * Sends a POST request on a background thread and returns the response body, the request URL and
 * the HTTP status to the calling context. Each constructor casts the context to
 * OnAsyncRequestComplete, and the orientation and failure code casts it to MainActivity, so the
 * context must be both. The body is JSON when the task is built with a JSONObject, form-encoded
 * when it is built with a non-empty list, and empty otherwise. onPreExecute shows a progress
 * dialog that cannot be cancelled and locks the orientation, and onPostExecute undoes both before
 * it handles the result. After an IOException, the user sees a toast instead of the callback, and
 * the app is closed three seconds later.
 */
package com.telsalio.ombudsman.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * <h1>AsyncServiceCall</h1> <br>
 * <p><b>Description:</b> <br>
 * AsyncServiceCall is used for API call to server.
 * </p>
 */
public class AsyncServiceCall extends AsyncTask<String, Integer, String> {
    /**
     * Holds the response body, or the fixed failure text after an IOException. It stays null when
     * the response has no entity.
     */
    String SuccessResult;
    Context context;
    OnAsyncRequestComplete caller;
    Boolean isPDvisible;
    JSONObject jData;
    String sessionId = null;
    String requestUrl = null;
    /**
     * Set only by the JSON constructor, where it makes doInBackground send jData instead of the
     * form list.
     */
    Boolean isjObj = false;
    /**
     * HTTP status of the response. It stays 0 if execution throws before a status line arrives.
     */
    int responseCode = 0;
    /**
     * Starts empty, so the form branch sends no body unless the list constructor supplied entries.
     */
    List<NameValuePair> nvp = new ArrayList<NameValuePair>();
    private ProgressDialog progressDialog;
    String Message;

    /**
     * Callback the context must implement. The cast in each constructor throws ClassCastException
     * at construction if it does not.
     */
    public interface OnAsyncRequestComplete {
        public void asyncResponse(String result, String reqUrl, int responseCode);
    }

    public AsyncServiceCall(Context context, Boolean isPDvisible) {
        this.caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.isPDvisible = isPDvisible;
    }

    public AsyncServiceCall(Context context, List<NameValuePair> nvp, Boolean isPDvisible) {
        this.nvp = nvp;
        this.caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.isPDvisible = isPDvisible;
    }

    /**
     * Calls jData.toString() here, so a null jData fails at construction rather than during the
     * request.
     */
    public AsyncServiceCall(Context context, JSONObject jData, Boolean isPDvisible) {
        this.caller = (OnAsyncRequestComplete) context;
        this.context = context;
        this.isPDvisible = isPDvisible;
        this.jData = jData;
        Log.e("Request Json", jData.toString());
        isjObj = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The orientation is pinned only when this call shows the dialog. onPostExecute releases
        // it only if the dialog is still showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.plzWait));
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            lockScreenOrientation();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be the URL. It is kept so the callback can tell which request finished.
        this.requestUrl = params[0];

        // The connect timeout and the read timeout are both 60000 ms, one minute each.
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost httpRequest = new HttpPost(requestUrl);
        try {

            if (isjObj) {

                StringEntity se = new StringEntity(jData.toString(), HTTP.UTF_8);
                se.setContentType("application/json");
                httpRequest.setEntity(se);
                httpRequest.setHeader("Content-Type", "application/json");

            } else {
                if (nvp.size() > 0) {
                    Log.i("svclog", "outside");
                    httpRequest.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
                }
            }
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // The status is captured before the body is read. Every status, including 4xx and 5xx,
            // takes the same path, so callers must check responseCode themselves.
            responseCode = httpResponse.getStatusLine().getStatusCode();

            HttpEntity httpEntity = httpResponse.getEntity();

            if (httpEntity != null) {
                SuccessResult = convertStreamToString(httpEntity.getContent());
            }
            Log.i("svclog", "responseCode : " + responseCode);
        } catch (IOException e) {
            Log.i("svclog", "Err : " + e.toString());
            // onPostExecute looks for this exact text to choose the failure path.
            SuccessResult = "Failed to fetch data!";
        }
        return SuccessResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("svclog", "SuccessResult : " + result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            unlockScreenOrientation();

        }

        if (result != null) {
            // matches takes a regex and must match the whole string. This text has no regex
            // metacharacters, so a body containing it only partly still goes to the callback.
            if (result.matches("Failed to fetch data!")) {
                HelperSharedPrefs.showToast(context, result + " - Check internet", Toast.LENGTH_SHORT);

                // Runs on the UI thread after 3000 ms. On this path caller.asyncResponse is never
                // called.
                Handler h2 = new Handler();
                h2.postDelayed(new Runnable() {
                    public void run() {
                        ((MainActivity) context).newCloseApp();
                    }
                }, 3000);
            } else {
                caller.asyncResponse(result, requestUrl, responseCode);
            }
        } else {
            // A null result, from a response with no entity, is only logged, so the caller gets no
            // callback.
            Log.d("svclog", "Result : " + result);
        }
    }

    /**
     * Joins the lines without separators, so a body "a\nb" becomes "ab". The reader uses the
     * platform default charset. The stream is closed in finally, and errors from close are
     * ignored.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * Pins the activity to its current orientation. Any value other than portrait, including
     * undefined, is pinned as landscape.
     */
    private void lockScreenOrientation() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns control to the sensor rather than to whatever orientation was requested before the
     * lock.
     */
    private void unlockScreenOrientation() {
        ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
