package com.hp.asi.core.impl.query.specific;

import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.array.ManagedArray;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.host.HostCommunicationException;
import com.hp.asi.core.api.host.HostFactory;
import com.hp.asi.core.api.host.ManagedHost;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.Encryptor;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries that run on the registered factories: the arrays that a management server manages, and a host that the
 * service manages.
 */
public class QueryHelper {

	/**
	 * Asks the registered array factories of the type for the arrays that the management server manages.
	 *
	 * @param encryptedPassword	the password, encrypted with the Encryptor
	 * @return the managed arrays
	 * @throws ArrayCommunicationException if the password cannot be decrypted or a factory cannot reach the server;
	 *             its cause tells why
	 */
	public static List<ManagedArray> getManagedArrays(ArrayType arrayType, String host, String user, String encryptedPassword)
			throws ArrayCommunicationException {
		String password;
		try {
			password = Encryptor.getInstance().decrypt(encryptedPassword);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new ArrayCommunicationException(e.getMessage(), e);
		}
		List<ManagedArray> managedArrays = new ArrayList<ManagedArray>();
		for (ArrayFactory factory : FactoryAccess.getInstance().getArrayFactories()) {
			if (factory.getSupportedArrayTypes().contains(arrayType)) {
				try {
					managedArrays.addAll(factory.getManagedArrays(host, user, password));
				} catch (ArrayCommunicationException e) {
					throw new ArrayCommunicationException(e.getMessage(), e);
				}
			}
		}
		return managedArrays;
	}

	/**
	 * @return the host as the first registered host factory that knows it manages it, or null
	 */
	public static ManagedHost getManagedHost(String hostname, String username, String password) throws HostCommunicationException {
		for (HostFactory factory : FactoryAccess.getInstance().getHostFactories()) {
			ManagedHost host = factory.getManagedHost(hostname, username, password);
			if (host != null) {
				return host;
			}
		}
		return null;
	}
}
