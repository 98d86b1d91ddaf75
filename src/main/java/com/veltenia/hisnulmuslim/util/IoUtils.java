/*
 * Static stream helpers: splitting a delimited line while honouring double quotes, opening a zip
 * stream at its first entry, copying one stream into another, and reading a whole stream into a
 * string. openZipStream and copyStream work as a pair: the first leaves the zip stream positioned
 * on its first entry's data, and the second copies exactly those bytes. Checked IOExceptions are
 * rethrown unchecked through sneakyThrow, so callers see no throws clause.
 */
package com.veltenia.hisnulmuslim.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class IoUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String logTag = DatabaseHelperBase.class.getSimpleName();

    /**
     * Splits a line at the given delimiter, ignoring delimiters between double quotes.
     * Tokens are trimmed, quote characters are kept and empty tokens are skipped.
     */
    public static List<String> splitLine(final String line, final char delimiter) {
        final List tokenList = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();

        // quoting flips on every double quote, so quotes pair up. Splitting a,"b,c",d at ',' gives
        // a, "b,c" and d.
        int quoting = 0;
        char[] charArray = line.toCharArray();
        for (int i = 0; i < line.length(); i++) {
            if (charArray[i] == '"') {
                if (quoting == 0) {
                    // switch to 'quoting' mode
                    quoting = 1;
                } else {
                    quoting = 0;
                }
            }
            if (charArray[i] != delimiter || quoting != 0) {
                stringBuilder.append(charArray[i]);
            } else {
                // Repeated or leading delimiters leave the builder empty, so a,,b gives a and b. A
                // whitespace-only token such as a, ,b is still added, and trims to an empty
                // string.
                if (stringBuilder.length() > 0) {
                    tokenList.add(stringBuilder.toString().trim());
                    stringBuilder = new StringBuilder();
                }
            }
        }
        // The last token has no delimiter after it, so it is added here.
        if (stringBuilder.length() > 0) {
            tokenList.add(stringBuilder.toString().trim());
        }

        return tokenList;
    }

    public static ZipInputStream openZipStream(final InputStream dbStream) {
        try {
            final ZipInputStream zipStream = new ZipInputStream(dbStream);
            final ZipEntry ze;
            // getNextEntry positions the stream at the first entry's data. An archive with no
            // entries returns null, which callers must check.
            if ((ze = zipStream.getNextEntry()) != null) {
                Log.w(logTag, "extracting file: '" + ze.getName() + "'...");
            } else {
                return null;
            }
            return zipStream;
        } catch (IOException e) {
            // The IOException propagates unchanged, though it is undeclared.
            throw IoUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void copyStream(final InputStream zipStream,
                                  final OutputStream dbStream,
                                  final Context context) {
        // Both streams are closed on the way out, also when a read or write fails, so callers must
        // not use them afterwards.
        try (zipStream; dbStream) {
            byte[] buffer = new byte[4096];
            zipStream.available();
            int count = -1;
            int readCount = 0;
            // read returns -1 at the end; on a ZipInputStream that is the end of the current
            // entry, so only that entry is copied.
            while ((count = zipStream.read(buffer)) > 0) {
                dbStream.write(buffer, 0, count);
                readCount += count;
            }
            dbStream.flush();
        } catch (IOException e) {
            throw IoUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static String readStreamToString(final InputStream stream) {
        // "\\A" matches only the start of input, so next() returns everything as one token. An
        // empty stream makes next() throw NoSuchElementException.
        return new Scanner(stream).useDelimiter("\\A").next();
    }

    /** Rethrows a checked exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as is. The method
        // never returns, and callers write throw sneakyThrow(e) so the compiler sees the path end.
        throw (T) throwable;
    }
}
