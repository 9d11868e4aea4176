/*
 * Builds small MP4 files box by box in memory, runs GalleryVideoDate.rewriteDates over them and
 * checks the bytes it leaves. The creation and modification times in mvhd, tkhd and mdhd boxes
 * nested in moov, trak and mdia are expected to take the new date, at 32 or 64 bits depending on
 * the box version. mdat contents and files whose top box is not MP4 are expected to stay as they
 * were, and a box that claims more bytes than the file holds is expected to raise an IOException.
 */
package studio.fenroren.gal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalleryVideoDateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) body.writeBytes(part);
        // A box is a big-endian 4-byte size that counts its own 8-byte header, then a 4-character
        // ASCII type, then the body; a type of any other length breaks this layout.
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    /** A date box: version, flags, then 24 bytes of 0x11 (room for two 8-byte dates and more). */
    private static byte[] dateBox(String type, int version) {
        byte[] body = new byte[4 + 24];
        java.util.Arrays.fill(body, 4, body.length, (byte) 0x11);
        // Version 0 leaves room for two 32-bit times at body offsets 4 and 8; version 1 leaves
        // room for two 64-bit times at 4 and 12.
        body[0] = (byte) version;
        return box(type, body);
    }

    private byte[] rewrite(byte[] video, long dateTakenMs) throws IOException {
        File src = tmp.newFile();
        File dst = tmp.newFile();
        Files.write(src.toPath(), video);
        // dst starts as a copy of the input, so the bytes read back differ from the input only
        // where rewriteDates writes to out.
        Files.write(dst.toPath(), video);
        try (FileChannel in = FileChannel.open(src.toPath(), StandardOpenOption.READ);
             FileChannel out = FileChannel.open(dst.toPath(), StandardOpenOption.WRITE)) {
            GalleryVideoDate.rewriteDates(in, out, dateTakenMs);
        }
        return Files.readAllBytes(dst.toPath());
    }

    @Test
    public void writesTheDateIntoEveryHeaderBoxInsideMoovTrakAndMdia() throws IOException {
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII));
        byte[] mvhd = dateBox("mvhd", 0);
        byte[] tkhd = dateBox("tkhd", 1);
        byte[] mdhd = dateBox("mdhd", 0);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd)));
        // An mdat whose payload looks like a date box: it is not descended into.
        byte[] mdat = box("mdat", dateBox("mvhd", 0));
        ByteBuffer video = ByteBuffer.allocate(ftyp.length + moov.length + mdat.length).put(ftyp).put(moov).put(mdat);

        // 2024-01-01T00:00:00Z, in seconds since 1904.
        long seconds = 1704067200L + 2082844800L;
        ByteBuffer out = ByteBuffer.wrap(rewrite(video.array(), 1704067200_000L + 999));

        // mvhd's body starts after ftyp (12 bytes) and the 8-byte headers of moov and mvhd; the +4
        // below skips version and flags.
        int mvhdBody = ftyp.length + 8 + 8;
        assertEquals((int) seconds, out.getInt(mvhdBody + 4));
        assertEquals((int) seconds, out.getInt(mvhdBody + 8));
        // The word after the two 32-bit times keeps its 0x11 fill, so a version 0 box gets no
        // 64-bit write.
        assertEquals(0x11111111, out.getInt(mvhdBody + 12));
        int tkhdBody = ftyp.length + 8 + mvhd.length + 8 + 8;
        assertEquals(seconds, out.getLong(tkhdBody + 4));
        assertEquals(seconds, out.getLong(tkhdBody + 12));
        int mdhdBody = ftyp.length + 8 + mvhd.length + 8 + tkhd.length + 8 + 8;
        assertEquals((int) seconds, out.getInt(mdhdBody + 4));
        assertEquals((int) seconds, out.getInt(mdhdBody + 8));
        int mdatPayload = ftyp.length + moov.length + 8;
        // The box inside mdat keeps 0x11 where its creation time would sit, 8 bytes of header plus
        // 4 of version and flags in.
        assertEquals(0x11111111, out.getInt(mdatPayload + 8 + 4));
    }

    @Test
    public void leavesAFileThatIsNoMp4Unchanged() throws IOException {
        byte[] other = box("RIFF", dateBox("mvhd", 0));
        assertArrayEquals(other, rewrite(other, 1704067200_000L));
    }

    @Test
    public void rejectsABoxThatRunsPastTheFile() throws IOException {
        byte[] moov = box("moov", dateBox("mvhd", 0));
        // Offset 8 is the size field of the inner mvhd, and 1000 is far past the end of the
        // 44-byte file.
        ByteBuffer.wrap(moov).putInt(8, 1000);
        try {
            rewrite(moov, 1704067200_000L);
            fail();
        } catch (IOException expected) {
            assertEquals("Invalid video box size", expected.getMessage());
        }
    }
}
