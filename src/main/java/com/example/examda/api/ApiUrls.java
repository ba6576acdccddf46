/*
 * Holds the base address and the relative paths of the service, and url joins the two for every
 * request that ApiClient.connect makes. Unlike url, registerUrl takes baseUrl once, when its
 * ApiUrls object is created.
 */
package com.example.examda.api;

/** The addresses of the exam service: one base address and the paths under it. */
public class ApiUrls {
	/** The server's base address; the one setting that points the app at a server. */
	public static String baseUrl = "http://127.0.0.1:8090/";

	/**
	 * The paths have no leading slash, because baseUrl already ends in one.
	 */
	public static final String SITE_TIME = "api/siteTime";
	public static final String MESSAGES = "api/messages";
	public static final String DELETE_MESSAGES = "api/messages/delete";
	public static final String SEND_CODE = "api/bind/sendCode";
	public static final String SEND_MAIL = "api/bind/sendMail";
	public static final String VERIFY_PHONE = "api/bind/verifyPhone";
	public static final String BIND_PHONE = "api/bind/phone";
	public static final String BIND_EMAIL = "api/bind/email";
	public static final String BIND_ACCOUNT = "api/account/bind";
	public static final String VERIFY_ACCOUNT = "api/account/verify";
	public static final String CAPTCHA = "api/captcha";
	public static final String IDENTITY_SEND_CODE = "api/identity/sendCode";
	public static final String IDENTITY_CHECK_CODE = "api/identity/checkCode";

	/** The register page; the caller appends its message. */
	public final String registerUrl = baseUrl + "register?msg=";

	/** The full address of a path under the base address. */
	public static String url(String path) {
		// Reads baseUrl on every call, so a change to it applies to the next request; e.g. CAPTCHA
		// gives baseUrl followed by "api/captcha".
		return baseUrl + path;
	}
}
