package unnamed

import okhttp3.internal.tls.TrustRootIndex
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/** An index of trusted root certificates, keyed by their subject. */
class CertificateTrustIndex(
    vararg caCerts: X509Certificate
) : TrustRootIndex {
    /**
     * Keyed by each CA's subject, so findByIssuerAndSignature can look up by a certificate's issuer. CAs sharing
     * a subject share one set.
     */
    val certsByIssuer = mutableMapOf<X500Principal, MutableSet<X509Certificate>>().apply {
        for (certificate in caCerts) {
            val subjectPrincipal = certificate.subjectX500Principal
            getOrPut(subjectPrincipal) { mutableSetOf() }.add(certificate)
        }
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val subjectPrincipal = cert.issuerX500Principal

        val issuers = certsByIssuer[subjectPrincipal] ?: return null

        // The first CA whose public key verifies the signature wins; verification failures are
        // swallowed and the next CA is tried.
        for (issuer in issuers) {
            try {
                cert.verify(issuer.publicKey)
                return issuer
            } catch (_: Exception) {
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both follow the map contents.
        return (other === this || other is CertificateTrustIndex && other.certsByIssuer == certsByIssuer)
    }

    override fun hashCode(): Int = certsByIssuer.hashCode()
}
