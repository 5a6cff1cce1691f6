-- Skema database lokal, dibuat saat berkas database dibuka bila tabelnya belum ada.
CREATE TABLE IF NOT EXISTS barang (
    kode TEXT NOT NULL,
    nama TEXT NOT NULL DEFAULT '',
    barcode TEXT NOT NULL DEFAULT '',
    tipe_produk TEXT NOT NULL DEFAULT '',
    harga REAL,
    harga_jual REAL NOT NULL DEFAULT 0,
    hpp REAL NOT NULL DEFAULT 0,
    kode_supplier TEXT NOT NULL DEFAULT '',
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE VIEW IF NOT EXISTS v_barang AS
    SELECT kode, nama, barcode, tipe_produk, harga, harga_jual, hpp, kode_supplier
    FROM barang WHERE is_deleted = 0;
CREATE TABLE IF NOT EXISTS stock (
    kode TEXT,
    lokasi TEXT,
    stok REAL NOT NULL DEFAULT 0,
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS stok_varian (
    kode_barang TEXT NOT NULL,
    nilai1 TEXT,
    nilai2 TEXT,
    stok REAL NOT NULL DEFAULT 0,
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS stok_batch (
    kode_barang TEXT NOT NULL,
    no_batch TEXT NOT NULL,
    lokasi TEXT NOT NULL DEFAULT '',
    stok REAL NOT NULL DEFAULT 0,
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS stok_unit (
    kode_barang TEXT NOT NULL,
    status TEXT NOT NULL DEFAULT 'TERSEDIA',
    stok REAL NOT NULL DEFAULT 1,
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS supplier (
    kode TEXT PRIMARY KEY,
    nama TEXT
);
CREATE TABLE IF NOT EXISTS customer_type (
    id TEXT PRIMARY KEY,
    nama TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS barang_harga_customer (
    kode_barang TEXT NOT NULL,
    customer_type_id TEXT NOT NULL,
    harga REAL NOT NULL,
    is_deleted INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS setting_toko (
    kode TEXT PRIMARY KEY,
    nilai TEXT
);
CREATE TABLE IF NOT EXISTS mopul_pricelist (
    kode TEXT PRIMARY KEY,
    merek TEXT NOT NULL DEFAULT '',
    nama_produk TEXT NOT NULL DEFAULT '',
    nominal TEXT NOT NULL DEFAULT '',
    kategori TEXT NOT NULL DEFAULT '',
    zona TEXT NOT NULL DEFAULT '',
    harga REAL NOT NULL DEFAULT 0
);
