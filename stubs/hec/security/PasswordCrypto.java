// Stand-in for hec.security.PasswordCrypto of the outside HEC security library (not served by any registry).
package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a user name or password for the login server with an AES key made (by SHA-256) from
 * the version stamp that the client and the server share; the result is the random IV followed
 * by the cipher text.
 */
public class PasswordCrypto
{
	private static final String AES = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;

	private PasswordCrypto()
	{
	}

	public static byte[] getEncryptedPassword(String text, String[] versionStamp)
	{
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(AES);
			cipher.init(Cipher.ENCRYPT_MODE, key(versionStamp), new GCMParameterSpec(128, iv));
			byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
			System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
			return result;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("Unable to encrypt", e);
		}
	}

	/**
	 * The text of bytes made by getEncryptedPassword with the same version stamp.
	 */
	public static String getDecryptedPassword(byte[] encrypted, String[] versionStamp) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.DECRYPT_MODE, key(versionStamp), new GCMParameterSpec(128, encrypted, 0, IV_LENGTH));
		return new String(cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec key(String[] versionStamp) throws GeneralSecurityException
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		return new SecretKeySpec(digest.digest(String.join("|", Arrays.asList(versionStamp).stream()
				.map(String::valueOf).toArray(String[]::new)).getBytes(StandardCharsets.UTF_8)), "AES");
	}
}
