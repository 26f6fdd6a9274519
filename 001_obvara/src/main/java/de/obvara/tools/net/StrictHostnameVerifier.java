package de.obvara.tools.net;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host name only if the server's certificate names it: in a DNS or IP subject
 * alternative name, or, when there is no DNS name, in the subject's common name. A wildcard
 * stands for the whole leftmost label, one level only. Names compare without case.
 */
public class StrictHostnameVerifier implements HostnameVerifier {

	private static final int SAN_DNS = 2;

	private static final int SAN_IP = 7;

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			Certificate[] certificates = session.getPeerCertificates();
			return certificates.length > 0 && certificates[0] instanceof X509Certificate
					&& verify(hostname, (X509Certificate) certificates[0]);
		} catch (SSLPeerUnverifiedException e) {
			return false;
		}
	}

	/**
	 * @return <code>true</code> if <code>certificate</code> names <code>hostname</code>.
	 */
	private boolean verify(String hostname, X509Certificate certificate) {
		String host = hostname.toLowerCase(Locale.ROOT);
		if (host.startsWith("[") && host.endsWith("]")) {
			host = host.substring(1, host.length() - 1);
		}
		List<String> dnsNames = new ArrayList<>();
		try {
			Collection<List<?>> names = certificate.getSubjectAlternativeNames();
			if (names != null) {
				for (List<?> name : names) {
					int type = (Integer) name.get(0);
					String value = String.valueOf(name.get(1));
					if (type == SAN_DNS) {
						dnsNames.add(value);
					} else if (type == SAN_IP && value.equalsIgnoreCase(host)) {
						return true;
					}
				}
			}
		} catch (CertificateParsingException e) {
			return false;
		}
		if (dnsNames.isEmpty()) {
			try {
				for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName())
						.getRdns()) {
					if (rdn.getType().equalsIgnoreCase("CN")) {
						dnsNames.add(String.valueOf(rdn.getValue()));
					}
				}
			} catch (InvalidNameException e) {
				return false;
			}
		}
		for (String name : dnsNames) {
			if (matches(host, name.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String host, String name) {
		if (name.startsWith("*.")) {
			int dot = host.indexOf('.');
			return dot > 0 && host.substring(dot).equals(name.substring(1))
					&& name.indexOf('.', 2) > 0;
		}
		return host.equals(name);
	}
}
