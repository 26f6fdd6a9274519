/*
 * Checks StrictHostnameVerifier against sessions whose only behaviour is to return a fixed
 * certificate chain decoded from Base64 DER text. The cases cover alternative-name matching,
 * wildcards, IP addresses, the common-name fallback and a session with no verified peer.
 */
package de.obvara.tools.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.jupiter.api.Test;

class StrictHostnameVerifierTest {

	/** CN=ignored.example.com; DNS www.example.com, *.example.org; IP 127.0.0.1. */
	private static final String SAN = "MIIBhTCCASygAwIBAgIIHYiGmka7LKEwCgYIKoZIzj0EAwIwHjEcMBoGA1UEAxMTaWdub3JlZC5leGFtcGxlLmNvbTAgFw0yNjEyMTcxMzI0MDFaGA8yMTI2MTEyMzEzMjQwMVowHjEcMBoGA1UEAxMTaWdub3JlZC5leGFtcGxlLmNvbTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCXfyERi8g/7oh31YVkrG79h7doKpSsqBbxKdy1f4hJ/fNIlVzoTXrS7aQmVZklru502oHzJJNoiQ5WAyw/B8ZmjUjBQMB0GA1UdDgQWBBT73e7O99wbaSuZt9xNPVe9/e1UljAvBgNVHREEKDAmgg93d3cuZXhhbXBsZS5jb22CDSouZXhhbXBsZS5vcmeHBH8AAAEwCgYIKoZIzj0EAwIDRwAwRAIgL0BtTvkTd2Vxtk7rs8WkL1/gIyevQuj3MMVUV123UY4CIBqwm5eR1WgUP99Q1su7ZH5H83lOnRGDyT49dCMr7jYI";

	/** CN=Host.Example.NET, no alternative names. */
	private static final String CN = "MIIBbDCCAROgAwIBAgIId85LP2LRP+cwCgYIKoZIzj0EAwIwKjENMAsGA1UEChMEVGVzdDEZMBcGA1UEAxMQSG9zdC5FeGFtcGxlLk5FVDAgFw0yNjEyMTcxMzI0MDNaGA8yMTI2MTEyMzEzMjQwM1owKjENMAsGA1UEChMEVGVzdDEZMBcGA1UEAxMQSG9zdC5FeGFtcGxlLk5FVDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABD1GJDP9p4pcdABqIPvAhxY/e3J9v7V9956O/pCfpFClcQE/HLXlJ9bcCf7xR0kdLZHCdRzVaH1PMMEMAghHqOSjITAfMB0GA1UdDgQWBBTT3aXD5lH4ZrteTyj1qK8iCm/4WTAKBggqhkjOPQQDAgNHADBEAiA59yfoEXv9ew2mBRXBvsFAtNoqFjIgCwHhzYiaGw5nCAIgR5Bn6l0Qs683GwnYPAQ6/XphGFJNOBaAUoqZr5Vruf0=";

	/**
	 * A null certificate builds a session without a peer chain.
	 */
	private static SSLSession session(String certificate) throws Exception {
		Certificate[] peer = certificate == null ? null : new Certificate[] { CertificateFactory
				.getInstance("X.509").generateCertificate(
						new ByteArrayInputStream(Base64.getDecoder().decode(certificate))) };
		// Every method of the proxy, whatever its name, returns the one-element chain or throws
		// SSLPeerUnverifiedException. A verifier calling any method that returns something other
		// than Certificate[] would get a value of the wrong type.
		return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
				new Class<?>[] { SSLSession.class }, (proxy, method, args) -> {
					if (peer == null) {
						throw new SSLPeerUnverifiedException("none");
					}
					return peer;
				});
	}

	@Test
	void namesMustMatchTheCertificate() throws Exception {
		StrictHostnameVerifier verifier = new StrictHostnameVerifier();
		SSLSession san = session(SAN);
		// Names compare without regard to case: WWW matches the www entry.
		assertTrue(verifier.verify("WWW.example.com", san));
		assertTrue(verifier.verify("127.0.0.1", san));
		// A wildcard covers exactly one label: mail.example.org matches *.example.org, but
		// a.mail.example.org (two labels) and example.org (no label) do not.
		assertTrue(verifier.verify("mail.example.org", san));
		assertFalse(verifier.verify("a.mail.example.org", san));
		assertFalse(verifier.verify("example.org", san));
		// The subject's common name is not matched here, because the certificate carries
		// alternative names.
		assertFalse(verifier.verify("ignored.example.com", san));
		assertFalse(verifier.verify("example.com", san));
		// With no alternative names the common name is used, again ignoring case.
		assertTrue(verifier.verify("host.example.net", session(CN)));
		assertFalse(verifier.verify("other.example.net", session(CN)));
		// A session without a peer certificate makes verify return false rather than throw.
		assertFalse(verifier.verify("www.example.com", session(null)));
	}
}
