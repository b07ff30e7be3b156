/*
 * Static helpers that send account requests (login-id and mobile checks, login, registration,
 * verification, password reset, account opening and sending a mobile code) as UTF-8 form-encoded
 * POSTs to the account server. Each method builds its body with URLEncoder and sets 30-second
 * timeouts and the form headers. It then streams the body with a fixed length, reads the whole
 * reply through readFullString and closes everything in a finally block. Most methods parse the
 * reply as JSON and either return "messages", return the raw text, or throw an Exception carrying
 * "errors" when "success" is false. sendRandomCode pulls a JSESSIONID out of Set-Cookie, and the
 * session-based methods send that kind of value back as a Cookie header. configMobile and
 * configResetPwd only validate their input and delegate to configMobilePwd.
 */
package com.eltetec.widgets.activitys.account;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AccountUtils {
	/**
	 * Every fixed endpoint below is this base plus a path and a cmd query, so changing it moves
	 * all of them at once; verify and sendRandomCode take their URL from the caller instead.
	 */
	public static final String ACCOUNT_HOST = "https://account.example/";
	public static final String CHECK_LOGIN_ID_URL = ACCOUNT_HOST+"login.ext?cmd=newCheckLoginId";
	public static final String CHECK_MOBILE_URL = ACCOUNT_HOST+"register.ext?cmd=checkMobile1";
	public static final String MOBILE_TRY_LOGIN = ACCOUNT_HOST+"login.ext?cmd=tryLogin";
	public static final String CONFIG_MOBILE_PWD = ACCOUNT_HOST+"verify.ext?cmd=configMobileForMobile";
	public static final String OPEN_ACCOUNT_URL = ACCOUNT_HOST + "account.ext?cmd=openAccount";
	public static final String REGISTER_URL = ACCOUNT_HOST+"register.ext?cmd=register";
	public static final String VERIFY_URL = ACCOUNT_HOST+"verify.ext?cmd=doVerifyMobile";
	public static final String RESET_PWD_URL = ACCOUNT_HOST+"reset.ext?cmd=setPasswordByMobile";
	public static final String SEND_RAND_CODE_URL = ACCOUNT_HOST + "rand.ext?cmd=sendMobileCode";
	
	/**
	 * Posts the single field id and returns the server's "messages" string when "success" is true;
	 * otherwise throws an Exception whose message is the server's "errors" text.
	 */
	public static String checkLoginId(String id) throws Exception {
		URL serverUrl = new URL(CHECK_LOGIN_ID_URL);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection) serverUrl.openConnection();
			
			StringBuilder sb = new StringBuilder();
			sb.append("id="+URLEncoder.encode(id, "UTF-8"));
					
			// URLEncoder output is plain ASCII, so the byte count equals the character count; for
			// example, id "a@b" encodes to "a%40b", giving the 8-byte body "id=a%40b".
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			conn.setRequestProperty("x-client", "Android");
			// Fixed-length mode must be set before connect; it sends a Content-Length of
			// buffer.length, so writing a different number of bytes makes the request fail.
			conn.setFixedLengthStreamingMode(buffer.length);
			// Without doOutput, getOutputStream cannot be used to send the POST body.
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();

			in = conn.getInputStream();
			// HttpURLConnection throws IOException here for error statuses of 400 and above, so
			// the JSON "errors" branch is only reached when the server answers with a success
			// status.
			String r = readFullString(in);
			// A body that is not JSON, or one without a boolean "success" key, makes these calls
			// throw JSONException instead of the server-message Exception.
			JSONObject j = new JSONObject(r);
			if(j.getBoolean("success")){
				return j.getString("messages");
			}else{
				throw new Exception(j.getString("errors"));
			}
			
		}finally{
			// Streams are closed in the reverse order they were opened, then the connection is
			// released; the null checks cover a failure that happens before a stream was obtained.
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	/**
	 * 用账号和密码尝试登录，返回服务器的 messages
	 */
	public static String mobileTryLogin (String loginId,String loginPassword) throws Exception{
		URL serverUrl = new URL(MOBILE_TRY_LOGIN);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection) serverUrl.openConnection();
		
			// Both values are URL-encoded so that characters like & or = cannot split fields; a
			// password "a&b" is sent as "a%26b".
			byte[] buffer = ("id=" + URLEncoder.encode(loginId, "UTF-8") + "&password=" 
					     + URLEncoder.encode(loginPassword, "UTF-8")).getBytes("UTF-8");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			conn.setRequestProperty("x-client", "Android");
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
	
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
	
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if (j.getBoolean("success")) {
				return j.getString("messages");
			} else {
				throw new Exception(j.getString("errors"));
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so either value rejects the call with an
	 * IOException before any network work. Passing null passwords means no password fields are
	 * sent.
	 */
	public static  String configMobile(String id,String mobileCode,String sessionId) throws Exception {
		if(TextUtils.isEmpty(id)){
			throw new IOException("No id");
		}
		if(TextUtils.isEmpty(mobileCode)){
			throw new IOException("No mobileCode");
		}
		return configMobilePwd(id, mobileCode, sessionId, null, null);
	}
	
	/**
	 * Both password fields are required here. The null code and session leave mobileCode out of
	 * the body and the Cookie header off the request.
	 */
	public static String configResetPwd(String id,String password,String rePassword) throws Exception{
		if(TextUtils.isEmpty(id)){
			throw new IOException("No id");
		}
		if(TextUtils.isEmpty(password)||TextUtils.isEmpty(rePassword)){
			throw new IOException("No password");
		}
		return configMobilePwd(id, null, null, password, rePassword);
	}
	
	/**
	 * Shared request builder for the two wrappers above; unlike the other methods it returns the
	 * whole JSON reply text on success rather than just "messages".
	 */
	public static String configMobilePwd(String id,String mobileCode,String sessionId,String password
			,String rePassword)throws Exception {
		URL serverUrl = new URL(CONFIG_MOBILE_PWD);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection) serverUrl.openConnection();
			
			StringBuilder pam = new StringBuilder();
			pam.append("id="+URLEncoder.encode(id, "UTF-8"));
					
			// Optional fields are appended only when non-null. For example, id "u1" with code
			// "123" and no passwords gives "id=u1&mobileCode=123". The password pair is added only
			// when both values are present.
			if(mobileCode!=null){
				pam.append("&mobileCode=" + URLEncoder.encode(mobileCode, "UTF-8"));
			}
			
			if(password!=null&&rePassword!=null){
				pam.append("&password=" + URLEncoder.encode(password, "UTF-8"));
				pam.append("&rePassword=" + URLEncoder.encode(rePassword, "UTF-8"));
			}
			byte[] buffer = pam.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			conn.setRequestProperty("x-client", "Android");
			// The session cookie is attached only when a session id was given, which ties this
			// request to the session that received the mobile code.
			if(sessionId!=null){
				conn.setRequestProperty("Cookie", "JSESSIONID="+sessionId+";");
			}
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
	
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
	
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if(j.getBoolean("success")){
				// Callers get the raw reply, so any fields beyond "success" are read by the
				// caller.
				return r;
			}else{
				throw new Exception(j.getString("errors"));
			}
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Sends only the mobile field and returns the raw reply body without inspecting "success",
	 * leaving interpretation to the caller. It declares only IOException because it never parses
	 * JSON.
	 */
	public static String checkMobile(String phone) throws IOException{
		URL serverUrl = new URL(CHECK_MOBILE_URL);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection) serverUrl.openConnection();
			
			StringBuffer sb = new StringBuffer();
			sb.append("mobile="+URLEncoder.encode(phone, "UTF-8"));
					
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("x-client", "Android");
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();

			in = conn.getInputStream();
			return readFullString(in);
			
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Requires a non-empty session id, checked before any URL or connection is created. It returns
	 * nothing and signals failure only by throwing the server's "errors" text.
	 */
	public static void openAccount(String sessionId, String userId, 
			String companyName, String userName, String accountType) throws Exception {
		if (sessionId == null || sessionId.length() == 0) {
			throw new IOException("No session id");
		}
		URL serverUrl = new URL(OPEN_ACCOUNT_URL);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection)serverUrl.openConnection();
			
			StringBuffer sb = new StringBuffer();
			// The userName parameter is sent under the field name "name". The fields go out in
			// this order: accountType, userId, companyName, name.
			sb.append("accountType="+URLEncoder.encode(accountType, "UTF-8"))
			.append("&userId="+URLEncoder.encode(userId, "UTF-8"))
			.append("&companyName="+URLEncoder.encode(companyName, "UTF-8"))
			.append("&name="+URLEncoder.encode(userName, "UTF-8"));
					
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cookie", "JSESSIONID="+sessionId+";");
			conn.setRequestProperty("x-client", "Android");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
			
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if(!j.getBoolean("success")){
				throw new Exception(j.getString("errors"));
			}
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Requires a session id and sends mobile, password, rePassword and mobileCode with that
	 * session as the JSESSIONID cookie; success is silent and failure throws the server's
	 * "errors".
	 */
	public static void resetPassword(String mobile,String pwd,String rePwd
			,String mobileCode,String sessionId) throws Exception {
		if (sessionId == null || sessionId.length() == 0) {
			throw new IOException("No session id");
		}
		URL serverUrl = new URL(RESET_PWD_URL);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection)serverUrl.openConnection();
			
			StringBuffer sb = new StringBuffer();
			sb.append("mobile="+URLEncoder.encode(mobile, "UTF-8"))
			.append("&password="+URLEncoder.encode(pwd, "UTF-8"))
			.append("&rePassword="+URLEncoder.encode(rePwd, "UTF-8"))
			.append("&mobileCode="+URLEncoder.encode(mobileCode, "UTF-8"))
			;
					
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cookie", "JSESSIONID="+sessionId+";");
			conn.setRequestProperty("x-client", "Android");
			
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
			
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if(!j.getBoolean("success")){
				throw new Exception(j.getString("errors"));
			}
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * The Register object's codeId is used as the JSESSIONID cookie value, so it must be
	 * non-empty; a null register or a missing codeId both produce the same IOException before
	 * connecting.
	 */
	public static String register(Register register) throws Exception {
		if (register == null || register.codeId == null || register.codeId.length() == 0) {
			throw new IOException("No session id");
		}
		URL serverUrl = new URL(REGISTER_URL);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection)serverUrl.openConnection();
			
			StringBuffer sb = new StringBuffer();
			// Body fields come from the Register object's phone, pwd1, code and nickName, plus a
			// fixed sid of "android"; a null in any of them makes URLEncoder.encode throw before
			// anything is sent.
			sb.append("mobile="+URLEncoder.encode(register.phone, "UTF-8"))
			.append("&password="+URLEncoder.encode(register.pwd1, "UTF-8"))
			.append("&rePassword="+URLEncoder.encode(register.pwd1, "UTF-8"))
			.append("&mobileCode="+URLEncoder.encode(register.code, "UTF-8"))
			.append("&nickName="+URLEncoder.encode(register.nickName, "UTF-8"))
			.append("&sid="+URLEncoder.encode("android", "UTF-8"))
			;
					
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cookie", "JSESSIONID="+register.codeId+";");
			conn.setRequestProperty("x-client", "Android");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
			
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if(j.getBoolean("success")){
				// On success, the caller receives only the "messages" value from the reply.
				return j.getString("messages");
			}else{
				throw new Exception(j.getString("errors"));
			}
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Posts to a caller-supplied URL with the field names userId, pwd, rePwd and mobileCode, which
	 * differ from the names resetPassword uses. It requires a session id.
	 */
	public static void verify(String url,String userId,String pwd,String rePwd
			,String mobileCode,String sessionId) throws Exception {
		if (sessionId == null || sessionId.length() == 0) {
			throw new IOException("No session id");
		}
		URL serverUrl = new URL(url);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection)serverUrl.openConnection();
			
			StringBuffer sb = new StringBuffer();
			sb.append("userId="+URLEncoder.encode(userId, "UTF-8"))
			.append("&pwd="+URLEncoder.encode(pwd, "UTF-8"))
			.append("&rePwd="+URLEncoder.encode(rePwd, "UTF-8"))
			.append("&mobileCode="+URLEncoder.encode(mobileCode, "UTF-8"))
			;
					
			byte[] buffer = sb.toString().getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cookie", "JSESSIONID="+sessionId+";");
			conn.setRequestProperty("x-client", "Android");
			
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
			
			in = conn.getInputStream();
			String r = readFullString(in);
			JSONObject j = new JSONObject(r);
			if(!j.getBoolean("success")){
				throw new Exception(j.getString("errors"));
			}
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Posts the mobile number to the given URL and returns the JSESSIONID the server sets, or null
	 * when there is none; later session-based calls pass that value back as their Cookie.
	 */
	public static String sendRandomCode(String url,String mobile) throws IOException {
		URL serverUrl = new URL(url);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try{
			conn = (HttpURLConnection)serverUrl.openConnection();
			
			byte [] buffer = ("mobile="+URLEncoder.encode(mobile,"UTF-8")).getBytes("UTF-8");
			
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("x-requested-with", "XMLHttpRequest");
			conn.setRequestProperty("x-client", "Android");
			
			conn.setFixedLengthStreamingMode(buffer.length);
			conn.setDoOutput(true);
			conn.connect();
			
			out = conn.getOutputStream();
			out.write(buffer);
			out.flush();
			
			in = conn.getInputStream();
			// The reply body is read to the end and discarded; only the response headers decide
			// the return value.
			readFullString(in);
			
			// 从 Set-Cookie 中取出 JSESSIONID 作为后续请求的会话
			String setCookie=conn.getHeaderField("Set-Cookie");
			if(setCookie==null){
				return null;
			}
			// For "JSESSIONID=ABC123; Path=/; HttpOnly", splitting on ";" and trimming gives
			// "JSESSIONID=ABC123", and the prefix is stripped to return "ABC123". The trim removes
			// the space that follows each semicolon.
			String[] arr=setCookie.split(";");
			for(String a : arr){
				a=a.trim();
				if(a.startsWith("JSESSIONID=")){
					return a.substring("JSESSIONID=".length());
				}
			}
			return null;
		}finally{
			if(in!=null){
				in.close();
			}
			if(out!=null){
				out.close();
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	
	/**
	 * Collects the stream in 10 KB chunks until read returns -1, then decodes all bytes as UTF-8
	 * at once. Decoding once means multi-byte characters split across chunks still decode
	 * correctly. An empty stream gives "". The stream is not closed here; the callers' finally
	 * blocks do that.
	 */
	public static String readFullString(InputStream data) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024*10];
		// read blocks until at least one byte arrives or the stream ends, so with a non-empty
		// buffer the loop stops only at end of stream (-1).
		for(int count = data.read(buffer);count>=0;count = data.read(buffer)){
			bos.write(buffer, 0, count);
		}
		return new String(bos.toByteArray(),"UTF-8");
	}
	
}
