package snr.keikopos.util

// Setiap kata dari kata kunci harus ada (tanpa peduli huruf besar/kecil) di salah satu kolom;
// kata kunci kosong selalu cocok
fun cocokKata(fields: Array<String>, kataKunci: String): Boolean =
    kataKunci.split(Regex("\\s+"))
        .filter { it.isNotEmpty() }
        .all { kata -> fields.any { it.contains(kata, ignoreCase = true) } }
