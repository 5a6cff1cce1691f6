/*
 * Counts "pull" events from a server-sent event stream on one background daemon thread. It
 * reconnects two seconds after any failure or end of stream. Screens can collect jumlahPull and
 * react when it grows; the count starts at zero and only rises.
 */
package snr.keikopos.services

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

// Mendengarkan isyarat "pull" dari server (Server-Sent Events) dan menghitungnya
object EventStreamClient {
    private val _jumlahPull = MutableStateFlow(0L)
    val jumlahPull: StateFlow<Long> = _jumlahPull.asStateFlow()

    private val sudahMulai = AtomicBoolean(false)

    // Mulai mendengarkan di alamat; panggilan kedua diabaikan
    fun mulai(alamat: String) {
        // compareAndSet lets exactly one caller start the thread even when calls overlap, and a
        // later call with a different address keeps the first.
        if (!sudahMulai.compareAndSet(false, true)) return
        thread(isDaemon = true, name = "EventStreamClient") {
            while (true) {
                try {
                    dengarkan(alamat)
                } catch (_: Exception) {
                    // Gagal tersambung atau terputus: coba lagi nanti
                }
                // The pause follows both failures and normal stream ends, so a server that closes
                // at once is retried every two seconds rather than in a tight loop.
                Thread.sleep(2000)
            }
        }
    }

    // Membaca aliran baris demi baris sampai koneksi berakhir
    private fun dengarkan(alamat: String) {
        val koneksi = URI(alamat).toURL().openConnection() as HttpURLConnection
        try {
            koneksi.connectTimeout = 5000
            // A read timeout of 0 waits forever, since the stream may stay quiet for a long time
            // between events.
            koneksi.readTimeout = 0
            koneksi.setRequestProperty("Accept", "text/event-stream")
            koneksi.inputStream.bufferedReader(Charsets.UTF_8).use { pembaca ->
                var namaEvent = ""
                while (true) {
                    val baris = pembaca.readLine() ?: break
                    when {
                        // Baris kosong menutup satu event
                        baris.isEmpty() -> {
                            // Only a blank line dispatches an event, so an event whose stream ends
                            // before its blank line is never counted.
                            if (namaEvent == "pull") _jumlahPull.update { it + 1 }
                            namaEvent = ""
                        }
                        baris == "event" -> namaEvent = ""
                        // "event:pull" and "event: pull" both give pull, since at most one leading
                        // space is removed.
                        baris.startsWith("event:") -> namaEvent = baris.substring(6).removePrefix(" ")
                    }
                }
            }
        } finally {
            koneksi.disconnect()
        }
    }
}
