-- Regenerate (in this folder): rm -f hisnul.db && python3 -c "import sqlite3; sqlite3.connect('hisnul.db').executescript(open('hisnul.sql').read())"
-- Duas 0..337 fill chapters of 1, 2, 3, 4, 3 duas, repeating (130 chapters); chapter c has category c % 9 + 1.
-- database/DuaIndex.java builds the same index. The app's DuaName is spelled duaname, as the other version reads it by name (SQL ignores the case).
PRAGMA user_version = 3;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE duanames (_id INTEGER PRIMARY KEY, ID TEXT, ChapID INTEGER, ChapName TEXT, Cat INTEGER, duaname TEXT, Tags TEXT,
    dua_global_id INTEGER, chap_id INTEGER, dua_id INTEGER, category INTEGER, book_id INTEGER);
CREATE TABLE duadetails (_id INTEGER PRIMARY KEY, top TEXT, arabic TEXT, translations TEXT, transliteration TEXT, bottom TEXT,
    Reference TEXT, app_reference TEXT);
CREATE TEMP TABLE cats (cat INTEGER, name TEXT, tags TEXT);
INSERT INTO cats VALUES (1, 'Daily', 'morning evening home sleep'), (2, 'Zikr', 'remembrance praise glory'),
    (3, 'Social', 'greeting family marriage'), (4, 'Hajj & Fasting', 'pilgrimage fast ramadan'),
    (5, 'Quranic', 'quran verse'), (6, 'Prayer', 'salah mosque ablution'), (7, 'Feeling', 'anger sadness worry joy'),
    (8, 'Iman & Protection', 'faith refuge evil'), (9, 'Illness', 'sickness healing visit');
CREATE TEMP TABLE d AS
    WITH RECURSIVE ch(c, first, size) AS (SELECT 0, 0, 1
        UNION ALL SELECT c + 1, first + size, CAST(substr('12343', (c + 1) % 5 + 1, 1) AS INTEGER) FROM ch WHERE first + size < 338),
    n(id) AS (SELECT 0 UNION ALL SELECT id + 1 FROM n WHERE id < 337)
    SELECT id, c, id - first AS pos, size, cats.* FROM n JOIN ch ON id >= first AND id < first + size JOIN cats ON cat = c % 9 + 1;
INSERT INTO duanames SELECT id, CASE WHEN size = 1 THEN CAST(c AS TEXT) ELSE c || '.' || (pos + 1) END, c,
    CASE WHEN pos = 0 THEN 'Chapter ' || c || ': ' || name ELSE '' END, cat, 'Dua ' || id, tags,
    id, c, CASE WHEN size = 1 THEN 0 ELSE pos + 1 END, cat, CASE WHEN id <= 249 THEN 1 WHEN id <= 326 THEN 2 ELSE 0 END FROM d;
INSERT INTO duadetails SELECT id, 'Read this for ' || lower(name) || '.', 'بِسْمِ اللَّهِ الرَّحْمَنِ الرَّحِيمِ',
    'In the name of Allah, the Most Gracious, the Most Merciful (' || tags || ').', 'Bismi<u>llah</u> ar-Rahman ar-Rahim',
    CASE WHEN id % 2 = 0 THEN 'Repeat it three times.' ELSE '' END, 'Reference ' || id, 'hm-' || id FROM d;
