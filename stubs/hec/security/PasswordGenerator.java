// Stand-in for hec.security.PasswordGenerator of the outside HEC security library (not served by any registry).
package hec.security;

import java.security.GeneralSecurityException;
import rma.util.RMAIO;

/**
 * The login server's side of the version-stamp encryption: decrypts with this program's own
 * version stamp.
 */
public class PasswordGenerator
{
	private PasswordGenerator()
	{
	}

	public static String getDecryptedPassword(byte[] encrypted) throws GeneralSecurityException
	{
		return PasswordCrypto.getDecryptedPassword(encrypted, RMAIO.getVersionStamp());
	}
}
