/*
 * Writes the caller-set fields of a 44-byte PCM WAV header in little-endian order, with the RIFF,
 * WAVE, fmt and data tags between them. Nothing is computed here, so the caller must make the
 * values agree. For 16 kHz mono 16-bit audio that means byteRate 32000 and blockAlign 2, and
 * chunkSize 36 plus dataSize.
 */
package app.main.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * WAV 文件头（PCM，44 字节）
 */
public class WavHeader {
    public int chunkSize;
    public int subchunk1Size;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;

    public byte[] toByteArray() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes("US-ASCII")).putInt(chunkSize).put("WAVE".getBytes("US-ASCII"));
        buffer.put("fmt ".getBytes("US-ASCII")).putInt(subchunk1Size).putShort(audioFormat).putShort(numChannels);
        buffer.putInt(sampleRate).putInt(byteRate).putShort(blockAlign).putShort(bitsPerSample);
        buffer.put("data".getBytes("US-ASCII")).putInt(dataSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(buffer.array());
        return out.toByteArray();
    }
}
