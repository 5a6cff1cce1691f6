"""Stub pengganti server isyarat toko: server yang memberi tahu klien kasir
(point-of-sale) agar menarik (pull) data lagi, lewat Server-Sent Events.

Jalankan (Python 3, pustaka standar saja):
    python3 stubs/server_isyarat.py [--host 127.0.0.1] [--port 8765]
--port 0 memilih port bebas. Baris pertama stdout: "siap http://HOST:PORT/events".
Setiap baris yang diketik ke stdin dikirim ke semua klien GET /events sebagai
"event: pull" (data = baris itu). Hentikan dengan Ctrl+C.
"""
import argparse
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

klien = set()
kunci = threading.Lock()


def kirim_semua(data):
    pesan = ("event: pull\ndata: %s\n\n" % data).encode("utf-8")
    with kunci:
        for w in list(klien):
            try:
                w.write(pesan)
                w.flush()
            except OSError:
                klien.discard(w)  # klien sudah putus


class Penangan(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/events":
            return self.send_error(404)
        self.send_response(200)
        self.send_header("Content-Type", "text/event-stream")
        self.send_header("Cache-Control", "no-cache")
        self.end_headers()
        with kunci:
            klien.add(self.wfile)
        try:
            while self.rfile.read(1):  # tahan sampai klien menutup koneksi
                pass
        except OSError:
            pass
        with kunci:
            klien.discard(self.wfile)

    def log_message(self, *args):
        pass  # diam


def baca_stdin():
    for baris in sys.stdin:
        kirim_semua(baris.rstrip("\r\n"))
    # stdin habis: server tetap melayani sampai dihentikan


if __name__ == "__main__":
    p = argparse.ArgumentParser(description="Stub server isyarat pull (SSE)")
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=8765)
    a = p.parse_args()
    server = ThreadingHTTPServer((a.host, a.port), Penangan)
    server.daemon_threads = True
    print("siap http://%s:%d/events" % server.server_address[:2], flush=True)
    threading.Thread(target=baca_stdin, daemon=True).start()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
