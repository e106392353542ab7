/*
 * Builds the 44-byte header of a WAV file from public fields that the caller fills in, writing
 * them in little-endian order. toBytes writes the fixed four-character tags and the numeric fields
 * in header order through the three write helpers. Numeric fields left unset are written as zero.
 */
package com.brineria.xxyydct.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * WAV格式文件头,共44个字节,按小端序写出:
 * |HEAD——4字节(RIFF)|FileSize——4字节|WAVE——4字节|FMT——4字节|FmtDataLen——4字节|FmtCode——2字节|
 * |Channel——2字节|SampleRate——4字节|AvgBytesPerSec——4字节|BlockAlign——2字节|BitsPerSample——2字节|
 * |DATA——4字节|DataSize——4字节|
 */
public class WavHeader {

    public final char[] fileID = {'R', 'I', 'F', 'F'};
    public int fileLength;
    public char[] wavTag = {'W', 'A', 'V', 'E'};
    public char[] fmtHdrID = {'f', 'm', 't', ' '};
    public int fmtHdrLeth;
    public short formatTag;
    public short channels;
    public int samplesPerSec;
    public int avgBytesPerSec;
    public short blockAlign;
    public short bitsPerSample;
    public char[] dataHdrID = {'d', 'a', 't', 'a'};
    public int dataHdrLeth;

    public final void writeShort(ByteArrayOutputStream ouByteArray, int s) throws IOException {
        byte[] b = new byte[2];
        // Keeps only the low 16 bits and writes the low byte first, so 0x0102 becomes the bytes 02
        // 01.
        b[1] = (byte) ((s << 16) >> 24);
        b[0] = (byte) ((s << 24) >> 24);
        ouByteArray.write(b);
    }

    public final void writeInt(ByteArrayOutputStream ouByteArray, int n) throws IOException {
        byte[] buf = new byte[4];
        // Writes the four bytes low byte first, so 16000 (0x3E80) becomes 80 3E 00 00.
        buf[3] = (byte) (n >> 24);
        buf[2] = (byte) ((n << 8) >> 24);
        buf[1] = (byte) ((n << 16) >> 24);
        buf[0] = (byte) ((n << 24) >> 24);
        ouByteArray.write(buf);
    }

    public final void writeChar(ByteArrayOutputStream ouByteArray, char[] id) {
        for (char c : id) {
            // Each char is written as its low 8 bits, which is exact for these ASCII tags.
            ouByteArray.write(c);
        }
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream ouByteArray = new ByteArrayOutputStream();
        writeChar(ouByteArray, fileID);
        writeInt(ouByteArray, fileLength);
        writeChar(ouByteArray, wavTag);
        writeChar(ouByteArray, fmtHdrID);
        writeInt(ouByteArray, fmtHdrLeth);
        writeShort(ouByteArray, formatTag);
        writeShort(ouByteArray, channels);
        writeInt(ouByteArray, samplesPerSec);
        writeInt(ouByteArray, avgBytesPerSec);
        writeShort(ouByteArray, blockAlign);
        writeShort(ouByteArray, bitsPerSample);
        writeChar(ouByteArray, dataHdrID);
        writeInt(ouByteArray, dataHdrLeth);

        ouByteArray.flush();
        byte[] array = ouByteArray.toByteArray();
        ouByteArray.close();
        return array;
    }
}
