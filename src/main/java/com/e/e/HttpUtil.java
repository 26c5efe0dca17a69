/*
 * Blocking HTTP POST helpers built on Apache HttpClient. Each call creates its own client with
 * 15-second connect and socket timeouts. postForEntity form-encodes name/value pairs and returns
 * the response entity only on status 200. postForMap sends a raw string body and always returns
 * the response text and status code in a map, even when the call fails. readStreamBytes drains an
 * input stream into a byte array.
 */
package com.e.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final int CONNECT_TIMEOUT_MS = 15 * 1000; // 连接超时时间,15秒

	private static final int SOCKET_TIMEOUT_MS = 15 * 1000; // socket超时时间,15秒

	/**
	 * 
	 * 获取post响应结果
	 * 
	 * @param url
	 *            链接地址
	 * @return 响应结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws ConnectException
	 * @throws ConnectTimeoutException
	 */
	public static HttpEntity postForEntity(String url, List<NameValuePair> params) throws ClientProtocolException, IOException, ConnectException, ConnectTimeoutException {

		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT_MS); // 连接超时时间

		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT_MS); // socket超时时间

		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpRequestBase requestType = new HttpPost(url);

		// A null or empty list sends the POST with no body.
		if (null != params && !params.isEmpty()) {

			UrlEncodedFormEntity entityParams = new UrlEncodedFormEntity(params, HTTP.UTF_8);

			((HttpPost) requestType).setEntity(entityParams);

		}
		HttpResponse httpResponse = client.execute(requestType);

		if (httpResponse.getStatusLine().getStatusCode() == 200) { // 200代表请求成功

			return httpResponse.getEntity(); // 返回响应结果

		} else {

			// Any non-200 status gives null, so the caller cannot tell which status came back;
			// exceptions from execute propagate instead.
			return null;
		}

	}

	/**
	 * Unlike postForEntity, IOExceptions are caught here, including ClientProtocolException, which
	 * extends IOException. Failure is reported through the map rather than thrown.
	 */
	public static Map<String, Object> postForMap(String url, String params) throws ClientProtocolException, IOException, ConnectException, ConnectTimeoutException {

		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT_MS); // 连接超时时间

		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT_MS); // socket超时时间

		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpRequestBase requestType = new HttpPost(url);

		// The string is sent as the raw UTF-8 body with a text/html content type, not as a form
		// field. A null or empty string sends no body.
		if (params != null && !params.equals("")) {
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			entity.add(new BasicNameValuePair("data", params));
			((HttpPost) requestType).addHeader("Content-Type", "text/html;charset=UTF-8");

			((HttpPost) requestType).setEntity(new StringEntity(params, "utf-8"));

		}

		// 服务器返回的消息
		int statusCode = 0;
		// Stays empty when execute throws, so a failed call yields responseMsg "" and statusCode
		// 0.
		String responseMsg = "";
		try {
			HttpResponse response = client.execute(requestType);
			HttpEntity httpEntity = response.getEntity();
			responseMsg = EntityUtils.toString(httpEntity, "utf-8");
			statusCode = response.getStatusLine().getStatusCode();
		} catch (IOException e) {
			statusCode = 0;
			e.printStackTrace();
		} finally {

			// Runs on success and failure alike, so the client's connections are closed before the
			// result is returned.
			client.getConnectionManager().shutdown();
		}
		if (statusCode != 200) {
			Logger.info("HTTP服务异常" + statusCode);
		}

		// Example: a 500 response with body "x" gives {responseMsg="x", statusCode=500};
		// statusCode is stored as an Integer.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("responseMsg", responseMsg);
		map.put("statusCode", statusCode);
		return map;
	}

	/**
	 * 
	 * 读取流中(网络)的数据
	 * 
	 * @param
	 * @return 流中的数据数组
	 * @throws Exception
	 */
	public static byte[] readStreamBytes(InputStream inputStream) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream(); // 内存流对象

		byte[] buffer = new byte[1024]; // 缓冲区

		int len = 0; // 读取长度

		// Reads in 1024-byte chunks until read returns -1, which means end of stream.
		while ((len = inputStream.read(buffer)) != -1) { // 用流对象读取信息到缓冲区

			outStream.write(buffer, 0, len); // 读取到哪，就写入到那

		}

		outStream.close(); // 关闭输出流

		// The caller's input stream is closed here as well, so it cannot be reused after this
		// call.
		inputStream.close(); // 关闭输入流

		return outStream.toByteArray(); // 返回内存流对应的字节数组

	}

}
