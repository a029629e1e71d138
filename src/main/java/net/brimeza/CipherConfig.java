package net.brimeza;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class CipherConfig extends CipherBase {

	private static CipherConfig instance = null;

	public CipherConfig() throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		super("1a9e1ca194675896c5b6b6f0cec53494",

		"bcfc096cd938cf6e9f332cffd703ae5f");
	}

	/**
	 * Creates the shared instance on first use under the class lock. If construction throws, the
	 * trace is printed and null is returned; the next call tries again.
	 */
	public static CipherConfig getInstance() {
		if (instance != null)
			return instance;
		synchronized (CipherConfig.class) {
			if (instance != null)
				return instance;
			try {
				instance = new CipherConfig();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return instance;
		}
	}

}
