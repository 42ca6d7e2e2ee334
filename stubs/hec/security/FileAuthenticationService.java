// Stand-in for the password-file authentication service of the outside HEC security library (not served by any registry).
package hec.security;

import hec.data.session.SessionInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import rma.util.RMAIO;

/**
 * Checks users against the password file BASE_DIR/config/security/passwords, one user a line:
 * {@code name|salt|hash|type,type|userDir|failedLogins|locked}, the password hashed with
 * PBKDF2 (HMAC-SHA256) and its own random salt. The file starts empty: the first account is made
 * by main, on the server's machine; the others are added through the login server. The service user's credentials ("user:password") are the
 * definition's property serviceUserCredentials, when given.
 */
public class FileAuthenticationService implements AuthenticationService
{
	private static final int ITERATIONS = 65536;
	private static final int OK = 0;
	private static final int FAILED = 2;
	private final Map<String, PasswordEntry> _entries = new LinkedHashMap<>();
	private final Map<String, String> _hashes = new LinkedHashMap<>();
	private final Set<String> _locked = new HashSet<>();
	private File _file;
	private String _serviceUserCredentials;
	private int _loginFailureCount;

	public FileAuthenticationService()
	{
	}

	/**
	 * Makes the first account of an empty password file: java hec.security.FileAuthenticationService
	 * CWMS_HOME user type[,type...], the password read from the console (or the first line of
	 * the standard input). Refuses when the file holds an account already.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.out.println("Usage: FileAuthenticationService CWMS_HOME user type[,type...]");
			System.exit(2);
		}
		AuthenticationServiceDefinition definition = new AuthenticationServiceDefinition(AuthenticationType.FILE.toString());
		definition.putProperty("BASE_DIR", args[0]);
		FileAuthenticationService service = new FileAuthenticationService();
		service.initializeService(definition);
		if (!service._entries.isEmpty())
		{
			System.out.println("The password file has accounts already; add others through the login server.");
			System.exit(1);
		}
		String password;
		if (System.console() != null)
		{
			password = new String(System.console().readPassword("Password for %s: ", args[1]));
		}
		else
		{
			password = new BufferedReader(new InputStreamReader(System.in)).readLine();
		}
		if (password == null || password.isEmpty())
		{
			System.out.println("No password given.");
			System.exit(1);
		}
		if (service.addPasswordEntry(new PasswordEntry(args[1], password, types(args[2])), null) != OK)
		{
			System.out.println("Can't write " + service._file);
			System.exit(1);
		}
		System.out.println("Account " + args[1] + " made in " + service._file);
	}

	@Override
	public boolean isAuthenticationFor(AuthenticationType type)
	{
		return type == AuthenticationType.FILE;
	}

	@Override
	public AuthenticationType getAuthenticationType()
	{
		return AuthenticationType.FILE;
	}

	@Override
	public synchronized void initializeService(AuthenticationServiceDefinition definition)
			throws AuthenticationServiceException
	{
		String baseDir = definition.getProperty("BASE_DIR");
		if (baseDir == null)
		{
			throw new AuthenticationServiceException("No BASE_DIR for the password file");
		}
		_serviceUserCredentials = definition.getProperty("serviceUserCredentials");
		_file = new File(baseDir, "config/security/passwords");
		_entries.clear();
		_hashes.clear();
		_locked.clear();
		if (!_file.exists())
		{
			return;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(_file)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] f = line.split("\\|", -1);
				if (f.length < 7)
				{
					continue;
				}
				PasswordEntry entry = new PasswordEntry(f[0], null, types(f[3]));
				entry.setUserDir(f[4].isEmpty() ? null : f[4]);
				entry.setLoginFailureCnt(Integer.parseInt(f[5]));
				_entries.put(f[0], entry);
				_hashes.put(f[0], f[1] + "|" + f[2]);
				if (Boolean.parseBoolean(f[6]))
				{
					_locked.add(f[0]);
				}
			}
		}
		catch (IOException | NumberFormatException e)
		{
			throw new AuthenticationServiceException("Error reading " + _file, e);
		}
	}

	private static Vector<String> types(String list)
	{
		Vector<String> types = new Vector<>();
		for (String type : list.split(","))
		{
			if (!type.isEmpty())
			{
				types.add(type);
			}
		}
		return types;
	}

	/**
	 * Passes a known, unlocked user with the right password: the request gets an entry that
	 * carries the password given and the failed logins before this one, which are then cleared.
	 * A wrong password counts one more failed login.
	 */
	@Override
	public synchronized PasswordEntry authenticateUser(UserAuthenticationRequest request)
	{
		PasswordEntry stored = _entries.get(request.getUserName());
		request.setAuthenticated(false);
		request.setPasswordEntry(stored);
		if (stored == null)
		{
			return null;
		}
		if (_locked.contains(stored.getUserName()) || request.getPassword() == null
				|| !matches(request.getPassword(), _hashes.get(stored.getUserName())))
		{
			stored.setLoginFailureCnt(stored.getLoginFailureCnt() + 1);
			_loginFailureCount++;
			save();
			return stored;
		}
		PasswordEntry entry = new PasswordEntry(stored.getUserName(), request.getPassword(), stored.getUserTypeNames());
		entry.setUserDir(stored.getUserDir());
		entry.setLoginFailureCnt(stored.getLoginFailureCnt());
		stored.resetLoginFailureCnt();
		save();
		request.setPasswordEntry(entry);
		request.setAuthenticated(true);
		return entry;
	}

	@Override
	public void logout(UserAuthenticationRequest request)
	{
	}

	@Override
	public Optional<SessionInfo> getSessionInfo()
	{
		return Optional.empty();
	}

	@Override
	public synchronized PasswordEntry getPasswordEntry(String userName)
	{
		return _entries.get(userName);
	}

	@Override
	public synchronized List<PasswordEntry> getPasswordEntries(String officeId)
	{
		return new ArrayList<>(_entries.values());
	}

	@Override
	public synchronized List<String> getAvailableLogins(String officeId)
	{
		return new ArrayList<>(_entries.keySet());
	}

	@Override
	public synchronized int addPasswordEntry(PasswordEntry entry, String officeId)
	{
		if (_entries.containsKey(entry.getUserName()) || entry.getPassword() == null)
		{
			return FAILED;
		}
		_entries.put(entry.getUserName(), entry);
		_hashes.put(entry.getUserName(), hash(entry.getPassword()));
		return save() ? OK : FAILED;
	}

	@Override
	public synchronized int updatePasswordEntry(PasswordEntry entry, String officeId)
	{
		if (!_entries.containsKey(entry.getUserName()))
		{
			return FAILED;
		}
		_entries.put(entry.getUserName(), entry);
		if (entry.getPassword() != null)
		{
			_hashes.put(entry.getUserName(), hash(entry.getPassword()));
		}
		return save() ? OK : FAILED;
	}

	@Override
	public synchronized PasswordEntry deletePasswordEntry(PasswordEntry entry)
	{
		PasswordEntry removed = _entries.remove(entry.getUserName());
		_hashes.remove(entry.getUserName());
		_locked.remove(entry.getUserName());
		save();
		return removed;
	}

	@Override
	public synchronized boolean changePassword(String userName, String password)
	{
		if (!_entries.containsKey(userName))
		{
			return false;
		}
		_hashes.put(userName, hash(password));
		return save();
	}

	@Override
	public synchronized boolean lockUser(String userName)
	{
		return _entries.containsKey(userName) && _locked.add(userName) && save();
	}

	@Override
	public synchronized boolean unlockUser(String userName)
	{
		PasswordEntry entry = _entries.get(userName);
		if (entry == null)
		{
			return false;
		}
		_locked.remove(userName);
		entry.resetLoginFailureCnt();
		return save();
	}

	@Override
	public synchronized int getLoginFailureCount()
	{
		return _loginFailureCount;
	}

	/**
	 * The user name of the user id; the file keeps no full names.
	 */
	@Override
	public String getUserFullName(String userId)
	{
		return userId == null ? null : RMAIO.userNameFromUserId(userId);
	}

	/**
	 * The user types of the user, as groups of no office.
	 */
	@Override
	public synchronized UserGroupList getUserGroupList(String userName)
	{
		UserGroupList groups = new UserGroupList();
		PasswordEntry entry = _entries.get(userName);
		if (entry != null)
		{
			for (String type : entry.getUserTypeNames())
			{
				groups.add(type, null);
			}
		}
		return groups;
	}

	@Override
	public byte[] getServiceUserCredentials()
	{
		return _serviceUserCredentials == null ? null : _serviceUserCredentials.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey)
	{
		return new EncryptedPayload<>(_serviceUserCredentials, publicKey);
	}

	@Override
	public synchronized void shutdown()
	{
		save();
	}

	private boolean save()
	{
		_file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(_file)))
		{
			for (PasswordEntry entry : _entries.values())
			{
				String name = entry.getUserName();
				out.println(name + "|" + _hashes.get(name) + "|" + String.join(",", entry.getUserTypeNames()) + "|"
						+ (entry.getUserDir() == null ? "" : entry.getUserDir()) + "|" + entry.getLoginFailureCnt() + "|"
						+ _locked.contains(name));
			}
			return !out.checkError();
		}
		catch (IOException e)
		{
			System.out.println("FileAuthenticationService: can't write " + _file + " " + e);
			return false;
		}
	}

	private static String hash(String password)
	{
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return Base64.getEncoder().encodeToString(salt) + "|" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
	}

	private static boolean matches(String password, String saltAndHash)
	{
		String[] parts = saltAndHash.split("\\|");
		byte[] expected = Base64.getDecoder().decode(parts[1]);
		return MessageDigest.isEqual(expected, pbkdf2(password, Base64.getDecoder().decode(parts[0])));
	}

	private static byte[] pbkdf2(String password, byte[] salt)
	{
		try
		{
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("PBKDF2 is not available", e);
		}
	}
}
