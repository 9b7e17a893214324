/*
 * Plain holder for two public strings, a token type and an access token, with no methods or
 * checks.
 */
package com.prileria.twitter;

public class Authenticated {

	public String token_type;
	public String access_token;
}
