/*
 * Opens a file with read and write access and returns byte blocks read at any offset, as well as
 * the file's length. readChunk and close are synchronized on the reader, so another thread using
 * the same instance cannot split a seek from its read.
 */
package com.dortavel.decoration.groupfile.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class ChunkReader implements Serializable {

    public class Chunk {
        // 实际数据大小
        public int count;
        // 数据
        public byte[] data;
    }

    RandomAccessFile file;

    public ChunkReader() throws IOException {
        this("", 0);
    }

    public ChunkReader(String path, long offset) throws IOException {
        File f = new File(path);
        file = new RandomAccessFile(f, "rw");
    }

    public synchronized Chunk readChunk(long offset, int count) {
        Chunk chunk = new Chunk();
        chunk.data = new byte[count];
        try {
            file.seek(offset);
            // count holds the bytes actually read, which can be fewer than data.length, or -1 at
            // end of file. If seek or read throws, count stays 0.
            chunk.count = file.read(chunk.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chunk;
    }

    public long length() {
        Long len = 0L;
        try {
            len = file.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Closes the underlying file. The reader cannot be used afterwards.
     */
    public synchronized void close() throws IOException {
        file.close();
    }
}
