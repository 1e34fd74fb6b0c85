/* Part of the stand-in for the recycling service's API server: makes the placeholder files
 * (a small PNG picture, a short WAV tone) that the seeded orders' photo and voice URLs point at,
 * since seed.json holds only their names. */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds placeholder file bytes in memory. png writes each RGB row behind a filter byte of 0,
 * deflates all rows into one IDAT chunk between IHDR and IEND, and gives each chunk a big-endian
 * length and a CRC32 over its type and data. wav writes a 44-byte header and then little-endian
 * 16-bit samples at amplitude 8000.
 */
class Media {

    /**
     * 纯色图片，四周 4 像素深色边框，PNG 格式（RGB 8 位）。
     */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                deflate.write(0); // 每行的过滤类型：无
                for (int x = 0; x < width; x++) {
                    boolean border = x < 4 || y < 4 || x >= width - 4 || y >= height - 4;
                    int c = border ? (rgb >> 1) & 0x7f7f7f : rgb;
                    deflate.write((c >> 16) & 0xff);
                    deflate.write((c >> 8) & 0xff);
                    deflate.write(c & 0xff);
                }
            }
            deflate.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 正弦提示音，8000Hz 16 位单声道 WAV。
     */
    static byte[] wav(double seconds, int hz) {
        int rate = 8000;
        int samples = (int) (seconds * rate);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        writeIntLE(out, 36 + samples * 2);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        writeIntLE(out, 16);
        writeShortLE(out, 1);          // PCM
        writeShortLE(out, 1);          // 单声道
        writeIntLE(out, rate);
        writeIntLE(out, rate * 2);     // 每秒字节数
        writeShortLE(out, 2);          // 每帧字节数
        writeShortLE(out, 16);         // 位深
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        writeIntLE(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShortLE(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("ISO-8859-1");
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 24) & 0xff);
    }

    private static void writeShortLE(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
