/*
 * Overwrites the creation and modification times in an MP4-style box file. rewriteDates checks the
 * type of the first box, converts milliseconds since 1970 to seconds since the MP4 epoch, and
 * starts rewriteBoxDates at offset 0. That walk reads box headers from source, recurses into moov,
 * trak and mdia, and writes the new time into the mvhd, tkhd and mdhd headers of target at the
 * same offsets. Only those date bytes are written, so target must already hold the same layout as
 * source.
 */
package studio.fenroren.gal;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

abstract class GalleryVideoDate {
    public static void rewriteBoxDates(FileChannel source, FileChannel target, long offset, long end, long seconds, int depth) throws IOException {
        // Caps recursion so deeply nested container boxes cannot grow the stack without bound;
        // past 8 levels the whole rewrite fails.
        if (depth > 8) throw new IOException("Video box nesting exceeds limit");
        while (offset < end) {
            long remaining = end - offset;
            if (remaining < 8) throw new IOException("Truncated video box");

            ByteBuffer header = readBuffer(source, offset, 8);
            // The size field is unsigned 32-bit; the mask keeps 0x80000000 as 2147483648 instead
            // of a negative long.
            long boxSize = header.getInt() & 0xFFFFFFFFL;
            int boxType = header.getInt();
            int headerSize = 8;

            // Size 1 means a 64-bit size follows the type, making the header 16 bytes; size 0
            // means the box runs to the end of the enclosing range.
            if (boxSize == 1) {
                boxSize = readBuffer(source, offset + 8, 8).getLong();
                headerSize = 16;
            } else if (boxSize == 0) {
                boxSize = remaining;
            }
            // Also ensures progress: each pass advances offset by at least 8, and no box can spill
            // past its parent.
            if (boxSize < headerSize || boxSize > remaining) throw new IOException("Invalid video box size");

            long body = offset + headerSize;
            // Container bodies are walked with this box's end as the limit, so children cannot
            // read into siblings.
            if (boxType == fourCc("moov") || boxType == fourCc("trak") || boxType == fourCc("mdia")) {
                rewriteBoxDates(source, target, body, offset + boxSize, seconds, depth + 1);
            } else if (boxType == fourCc("mvhd") || boxType == fourCc("tkhd") || boxType == fourCc("mdhd")) {
                long bodySize = boxSize - headerSize;
                // The body must at least hold the 1-byte version and the 3-byte flags.
                if (bodySize < 4) throw new IOException("Truncated video date header");

                int version = readBuffer(source, body, 1).get() & 0xFF;
                if (version != 0 && version != 1) throw new IOException("Unsupported video date version");

                // Version 1 stores two 64-bit times and version 0 two 32-bit ones; e.g. a version
                // 0 tkhd needs a body of at least 4 + 8 = 12 bytes.
                int dateSize = version == 1 ? 16 : 8;
                if (bodySize < 4 + dateSize) throw new IOException("Truncated video dates");

                // Creation and modification time follow the version/flags word
                ByteBuffer dates = ByteBuffer.allocate(dateSize);
                if (version == 1) {
                    dates.putLong(seconds).putLong(seconds);
                } else {
                    // Version 0 fields are unsigned 32-bit, so only 0 to 4294967295 fits; the int
                    // cast keeps the low 32 bits, which the reader treats as unsigned.
                    if (seconds < 0 || seconds > 0xFFFFFFFFL) throw new IOException("Video date out of range");

                    dates.putInt((int) seconds).putInt((int) seconds);
                }
                ((Buffer) dates).flip();

                // Skips the version and flags word; creation time comes first, then modification
                // time.
                long position = body + 4;
                while (dates.hasRemaining()) {
                    // Positional writes leave the channel position alone, and the loop covers
                    // short writes.
                    int written = target.write(dates, position);
                    if (written <= 0) throw new IOException("Cannot write video date");
                    position += written;
                }
            }
            offset += boxSize;
        }
    }

    /**
     * Packs four characters big-endian into an int, matching the type read by getInt. Strings
     * shorter than four characters throw StringIndexOutOfBoundsException.
     */
    public static int fourCc(String value) {
        return value.charAt(0) << 24
                | value.charAt(1) << 16
                | value.charAt(2) << 8
                | value.charAt(3);
    }

    /**
     * Loops until exactly size bytes are read; a read returning 0 or -1 at end of file fails
     * rather than returning a short buffer.
     */
    public static ByteBuffer readBuffer(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position);
            if (read <= 0) throw new IOException("Cannot read video date");
            position += read;
        }
        ((Buffer) buffer).flip();
        return buffer;
    }

    public static void rewriteDates(FileChannel source, FileChannel target, long dateTaken) throws IOException {
        // Files too short for one box header are left unchanged.
        if (source.size() < 8) return;
        // The first box's type sits at bytes 4 to 7, after its size; any other type returns
        // without writing anything.
        int firstBox = readBuffer(source, 4, 4).getInt();
        if (firstBox != fourCc("ftyp") && firstBox != fourCc("moov")
                && firstBox != fourCc("wide") && firstBox != fourCc("free")
                && firstBox != fourCc("mdat")) return;

        // Milliseconds since 1970 to seconds since 1904, the MP4 epoch
        rewriteBoxDates(source, target, 0, source.size(), dateTaken / 1000 + 2082844800L, 0);
    }
}
