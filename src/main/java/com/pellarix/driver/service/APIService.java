/*
 * Runs one HTTP request off the UI thread and hands the reply body, as text, to an APIResult
 * listener. onPreExecute shows a non-cancelable progress dialog. doInBackground builds the URL
 * from CommonData.BasePath, the session "Lang" value and the caller's query string, then either
 * GETs it with URLConnection or POSTs the name/value pairs with HttpClient, and reads the reply
 * into one string. onPostExecute dismisses the dialog and calls getResult with the isSuccess flag
 * that doInBackground left set. Failures are not thrown to the caller; they come back as short
 * message strings with isSuccess false.
 */
package com.pellarix.driver.service;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.pellarix.driver.R;
import com.pellarix.driver.data.CommonData;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.utils.NetworkStatus;
import com.pellarix.driver.utils.SessionSave;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This Class for post or Get parameter and get response
 * 
 * 
 */
public class APIService extends AsyncTask<String, String, String> {

	/**
	 * @param mContext
	 * @param response
	 * @param data
	 * @param isGetMethod
	 */
	public APIService(final Context mContext, final APIResult response,
			final List<NameValuePair> data, final boolean isGetMethod) {
		// With isGetMethod false, the pairs in data are sent as a form body; with true, data is
		// ignored and only the query string passed to execute is sent.
		super();
		this.mContext = mContext;
		this.response = response;
		this.data = data;
		this.isGetMethod = isGetMethod;
	}

	/**
	 * @param mContext
	 * @param response
	 * @param isGetMethod
	 */
	public APIService(final Context mContext, final APIResult response,
			final boolean isGetMethod) {
		// Leaves data null, so this constructor suits GET calls where the whole request is in the
		// query string passed to execute.
		super();
		this.mContext = mContext;
		this.response = response;
		this.isGetMethod = isGetMethod;
	}

	private final Context mContext;
	private final APIResult response;
	/**
	 * Starts true and is only ever set to false; an AsyncTask runs once, so the flag describes
	 * that single run.
	 */
	private boolean isSuccess = true;
	private boolean isGetMethod = true;
	private List<NameValuePair> data;
	/**
	 * Body stream of the reply, set by the GET or POST branch; null means postData caught a
	 * failure.
	 */
	private InputStream in;
	/**
	 * Each task's own dialog, so a task dismisses only the one that it showed.
	 */
	public Dialog mProgressdialog;
	final String check_internet = "Check your Internet Connection";
	final String please_try_again = "Please try again later!";

	NonActivity nonActivity = new NonActivity();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A failure to inflate or show the dialog is swallowed here, so the request still runs
		// with no dialog on screen.
		try {
			final View view = View.inflate(mContext, R.layout.progress_bar,
					null);
			mProgressdialog = new Dialog(mContext, R.style.NewDialog);
			mProgressdialog.setContentView(view);
			mProgressdialog.setCancelable(false);
			mProgressdialog.show();
		} catch (final Exception e) {
		}
	}

	@Override
	protected String doInBackground(final String... params) {
		String result = "";
		String str = "";

		// When offline, no request is made and the listener gets the check_internet text.
		if (NetworkStatus.isOnline(mContext)) {
			// Only spaces are encoded, e.g. "q=a b" becomes "q=a%20b"; other reserved characters
			// go through as written.
			params[0] = params[0].replace(" ", "%20");
			// The language parameter comes first, so params[0] holds the rest of the query; with
			// Lang "en" and "q=a%20b" the URL ends in "lang=en&q=a%20b".
			str = CommonData.BasePath + "lang="
					+ SessionSave.getSession("Lang", mContext) + "&"
					+ params[0];
			System.out.println("API service " + str);
			try {
				if (isGetMethod) {
					final URL u = new URL(str);
					final URLConnection c = u.openConnection();
					// GET allows 10 s to connect and 10 s per read; POST uses the longer limits
					// set in postData.
					c.setConnectTimeout(10000);
					c.setReadTimeout(10000);
					c.connect();
					in = c.getInputStream();
				} else {
					in = postData(str, data);
				}
			} catch (final SocketTimeoutException e) {
				// SocketTimeoutException extends IOException, so this catch must stay above the
				// IOException one or the timeout text would never be returned.
				isSuccess = false;
				if (mProgressdialog.isShowing()) {
					mProgressdialog.dismiss();
				}
				return "server connection timout";
			} catch (final ClientProtocolException e) {
				// ClientProtocolException also extends IOException and must precede that catch for
				// the same reason.
				isSuccess = false;
				if (mProgressdialog.isShowing()) {
					mProgressdialog.dismiss();
				}
				Log.i("ClientProtocolException @ Webservice", "" + e.toString());
				return "Client Protocol Exception";
			} catch (final IOException e) {
				isSuccess = false;
				if (mProgressdialog.isShowing()) {
					mProgressdialog.dismiss();
				}
				Log.i("IOException @ Webservice", "" + e.toString());
				return "IOException";
			} catch (final Exception e) {
				isSuccess = false;
				if (mProgressdialog.isShowing()) {
					mProgressdialog.dismiss();
				}
				Log.e("Exception @ Webservice", "" + e.getMessage());
				return "Exception";
			}
			// Reached after postData swallowed a POST failure; the dialog is left open here and
			// closed in onPostExecute.
			if (in == null) {
				result = please_try_again;
				isSuccess = false;
				return result;
			}
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			final StringBuilder builder = new StringBuilder();
			String line = null;
			try {
				// readLine drops line breaks, so a multi-line body arrives joined into one line;
				// an empty body leaves result as "" with isSuccess still true.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
					result = builder.toString();
				}
				reader.close();
			} catch (final IOException e) {
				// A read error discards any part of the body already read and returns the retry
				// message instead.
				result = please_try_again;
				isSuccess = false;
				if (mProgressdialog.isShowing()) {
					mProgressdialog.dismiss();
				}
			}
			Log.d("Api Service ", result);
		} else {

			isSuccess = false;
			result = check_internet;

		}
		// isSuccess is false when offline, when the request or the read fails, or when there is no
		// stream.
		return result;
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		// An exception from the listener is caught and logged here instead of escaping
		// onPostExecute.
		try {
			if (mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
			// Runs on the UI thread; Html.fromHtml strips tags and decodes entities, so "&amp;"
			// reaches the listener as "&".
			response.getResult(isSuccess, Html.fromHtml(result).toString());

		} catch (final Exception e) {
			if (mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
			Log.i("Exception @ onPostExecute", e.toString());
		}

	}

	/**
	 * POST the Data
	 *
	 * @param Url
	 * @param data
	 * @return
	 */
	private InputStream postData(final String Url, final List<NameValuePair> data) {
		// Waiting for a pooled connection is capped at 10 s, while connect and socket reads allow
		// 50 s each, so a POST can take far longer than a GET.
		final HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, 10000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
		HttpConnectionParams.setSoTimeout(httpParameters, 50000);
		final HttpClient httpclient = new DefaultHttpClient(httpParameters);
		final HttpPost httppost = new HttpPost(Url);
		try {
			// Pairs are form-encoded as UTF-8, e.g. [a=1, b=x y] becomes the body "a=1&b=x+y".
			httppost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
			final HttpResponse response = httpclient.execute(httppost);
			final HttpEntity entity = response.getEntity();

			// The HTTP status is not examined; whatever body the server sends is returned unread
			// for doInBackground to consume.
			return entity.getContent();

		} catch (final ClientProtocolException e) {
			// Errors are not rethrown: the dialog is closed and null is returned, which
			// doInBackground turns into the retry message.
			if (mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		} catch (final IOException e) {
			if (mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		}
		return null;
	}

}
