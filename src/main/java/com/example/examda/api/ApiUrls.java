package com.example.examda.api;

/** The addresses of the exam service. (skeleton: H4 completes) */
public class ApiUrls {
	/** The server's base address; the one setting that points the app at a server. */
	public static String baseUrl = "http://127.0.0.1:8090/";

	public final String registerUrl = baseUrl + "register?msg=";
}
