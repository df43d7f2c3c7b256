/*
 * Downloads a JSON body over HTTP on a background thread, then on the main thread passes it with
 * the caller's Context to WidgetGUIProvider.updateWidget. Callers pass the Context first and the
 * URL string second; doInBackground returns the Context to onPostExecute, while the parsed body
 * travels in the result field. Any exception is swallowed, leaving result null, and the widget
 * update still runs with that null.
 */
package com.DrateVik.WeatherWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetchTask extends AsyncTask<Object, Void, Context> {

    /**
     * Set on the worker thread and read in onPostExecute; stays null unless the status was 200 or
     * 304 and the body parsed.
     */
    private JSONObject result = null;

    protected Context fetchWeatherData(Object... params){
        Context context = (Context)params[0];
        String url = (String)params[1];

        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        try{
            urlConnection = (HttpURLConnection) new URL(url).openConnection();

            // Connecting and each read are limited to 10 seconds, so a stalled server cannot hold
            // the serial executor.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");

            // Any other status, such as 404, skips reading, so result stays null.
            if(urlConnection.getResponseCode()== HttpURLConnection.HTTP_OK
                    || urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED){
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null){
                    // readLine strips line ends, so '\n' is re-added; JSON parsing ignores this
                    // whitespace.
                    builder.append(line).append('\n');
                }

                result = new JSONObject(builder.toString());
            }

        }catch (MalformedURLException e){ }
        catch (SocketTimeoutException e){ }
        catch (ProtocolException e){ }
        catch (JSONException e){ }
        catch (IOException e){ }
        catch (Exception e){ }
        finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
            }catch (IOException e) { }
        }
        return context;
    }


    @Override
    protected Context doInBackground(Object... params) {
        return fetchWeatherData(params);
    }

    protected void updateWidget(Context context){
        try {
            // result may be null here, and any exception from the update is discarded.
            WidgetGUIProvider.updateWidget(context, result);
        }catch (Exception e){}
    }

    @Override
    protected void onPostExecute(Context result) {
        updateWidget(result);
    }
}
