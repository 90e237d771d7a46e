/*
 * Returns a certificate list whose source depends on h. When h is 0 and i.b is set, B receives
 * host k and list j. When i.b is null, the entries of j are just cast to X509Certificate. In every
 * other case, B receives the certificates from n_2 and the host from a_2.
 */
package n6

import java.security.cert.Certificate
import java.security.cert.X509Certificate

class e_2(
    @JvmField val i: f_2,
    @JvmField val j: Any,
    @JvmField val k: Any,
    @JvmField val h: Int
) : y5.h_2(0), x5.a_2 {

    fun a(): List<Certificate> {
        when (h) {
            0 -> {
                val store = i.b
                if (store != null) {
                    val initial = j as List<Certificate>
                    val host = k as String

                    // If B returns null, the list passed in j is used.
                    val trustedChain = store.B(host, initial) ?: initial

                    return trustedChain.map { it as X509Certificate }
                } else {
                    return (j as List<Certificate>).map { it as X509Certificate }
                }
            }

            else -> {
                val store = i.b!!
                val certs = (j as n_2).a()
                val host = (k as a_2).i.d
                return store.B(host, certs)
            }
        }
    }

    /**
     * c returns the same list as a.
     */
    override fun c() = a()
}
