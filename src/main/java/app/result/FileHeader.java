/*
 * Stores a 24-byte binary header made of int type, int flags, long offset and long length. It is
 * read from and written to the start of a file through Data streams in big-endian order, with
 * value equality over all four fields.
 */
package app.result;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int flags;
    public final long length;
    public final long offset;
    public final int type;

    public FileHeader(long offset, long length, int type, int flags) {
        this.type = type;
        this.flags = flags;
        this.offset = offset;
        this.length = length;
    }

    public static FileHeader read(File file) throws IOException {
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            // Fields are read in file order, and a file shorter than 24 bytes makes
            // DataInputStream throw EOFException.
            int type = dataInputStream.readInt();
            int flags = dataInputStream.readInt();
            // Arguments evaluate left to right, so the first readLong is offset and the second is
            // length. This matches the write order even though the constructor takes offset before
            // type.
            return new FileHeader(dataInputStream.readLong(), dataInputStream.readLong(), type, flags);
        }
    }

    public void write(File file) throws IOException {
        // The delete result is ignored, and the stream below creates the file afresh, so the
        // header replaces any earlier content.
        file.delete();
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeInt(this.type);
            dataOutputStream.writeInt(this.flags);
            dataOutputStream.writeLong(this.offset);
            dataOutputStream.writeLong(this.length);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileHeader)) {
            return false;
        }
        FileHeader fileHeader = (FileHeader) obj;
        return this.flags == fileHeader.flags && this.offset == fileHeader.offset && this.type == fileHeader.type && this.length == fileHeader.length;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.flags, this.offset, this.type, this.length);
    }
}
