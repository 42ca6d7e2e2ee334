// Stand-in for hec.security.EncryptedPayload of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A value sent encrypted for the holder of a private key: the value is encrypted with a new AES
 * key, and that key with the receiver's RSA public key. The receiver sets its private key and
 * reads the value.
 */
public class EncryptedPayload<T extends Serializable> implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String RSA = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
	private static final String AES = "AES/GCM/NoPadding";
	private final byte[] _wrappedKey;
	private final byte[] _iv;
	private final byte[] _cipherText;
	private transient PrivateKey _privateKey;

	public EncryptedPayload(T payload, PublicKey publicKey)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes))
			{
				out.writeObject(payload);
			}
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(256);
			SecretKey key = keyGenerator.generateKey();
			_iv = new byte[12];
			new SecureRandom().nextBytes(_iv);
			Cipher aes = Cipher.getInstance(AES);
			aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, _iv));
			_cipherText = aes.doFinal(bytes.toByteArray());
			Cipher rsa = Cipher.getInstance(RSA);
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);
			_wrappedKey = rsa.doFinal(key.getEncoded());
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Unable to encrypt the payload", e);
		}
	}

	public void setPrivateKey(PrivateKey privateKey)
	{
		_privateKey = privateKey;
	}

	/**
	 * The value, decrypted with the private key set before.
	 */
	@SuppressWarnings("unchecked")
	public T getPayload()
	{
		try
		{
			Cipher rsa = Cipher.getInstance(RSA);
			rsa.init(Cipher.DECRYPT_MODE, _privateKey);
			SecretKey key = new SecretKeySpec(rsa.doFinal(_wrappedKey), "AES");
			Cipher aes = Cipher.getInstance(AES);
			aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, _iv));
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(aes.doFinal(_cipherText))))
			{
				return (T) in.readObject();
			}
		}
		catch (GeneralSecurityException | java.io.IOException | ClassNotFoundException e)
		{
			throw new IllegalStateException("Unable to decrypt the payload", e);
		}
	}
}
