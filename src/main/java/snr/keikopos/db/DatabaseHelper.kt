/*
 * Holds the shared database; reading it before it is assigned throws.
 */
package snr.keikopos.db

// Pemegang database lokal yang dibuka saat program mulai
object DatabaseHelper {
    lateinit var database: KeikoDatabase
}
