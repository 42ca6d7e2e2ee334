// Stand-in for hec.security.KeyPairFactory of the outside HEC security library (not served by any registry).
package hec.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Makes new RSA key pairs.
 */
public class KeyPairFactory
{
	private KeyPairFactory()
	{
	}

	public static KeyPair generateKeyPair() throws NoSuchAlgorithmException, NoSuchProviderException
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}
}
