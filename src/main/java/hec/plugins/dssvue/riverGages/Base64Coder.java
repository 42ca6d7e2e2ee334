/*
 * Turns text into Base64 by encoding its UTF-8 bytes with the standard Java encoder, for building
 * a Basic authorization value.
 */
package hec.plugins.dssvue.riverGages;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 encoding of text, as used for a Basic authorization header.
 */
public class Base64Coder
{
	/** The Base64 form of the text's UTF-8 bytes */
	public static String encode(String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
