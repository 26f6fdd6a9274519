/*
 * Reads a shell link file and stores the path it points to in target. The whole file is loaded
 * into memory and the header size is checked. Offsets inside the link info block then lead to
 * zero-terminated strings, which are joined into a local path or a network share path. A read past
 * the end of the data becomes a ParseException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

public final class ShortcutResolver {
   private boolean local;
   String target;

   public ShortcutResolver(File file) throws IOException, ParseException {
      FileInputStream stream = new FileInputStream(file);

      try {
         byte[] data = readAll(stream);

         try {
            // a shell link starts with its header size, 0x4C
            boolean valid = data.length >= 32 && (readShort(data, 2) << 16 | readShort(data, 0)) == 76;
            if (valid) {
               byte flags = data[20];
               int offset = 0;
               // When bit 0 of the flags byte is set, a block is skipped. Its 16-bit size sits at
               // position 76, and the two size bytes are skipped with it.
               if ((flags & 1) > 0) {
                  offset = readShort(data, 76) + 2;
               }

               offset += 76;
               // A clear bit 1 in the byte 8 into the block means a local path; a set bit means a
               // network share.
               this.local = (data[offset + 8] & 2) == 0;
               // Positions are unsigned 16-bit values added to the block start. For example, a
               // start of 120 plus a position of 28 reads from 148.
               String fileName = readString(data, offset + readShort(data, offset + 24));
               String prefix;
               if (this.local) {
                  prefix = readString(data, offset + readShort(data, offset + 16));
                  this.target = prefix + fileName;
               } else {
                  int networkOffset = offset + readShort(data, offset + 20);
                  String share = readString(data, networkOffset + readShort(data, networkOffset + 8));
                  this.target = share + "\\" + fileName;
               }

               return;
            }

            throw new ParseException("Invalid shortcut; magic is missing", 0);
         } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException("Could not be parsed, probably not a valid WindowsShortcut", 0);
         }
      } finally {
         stream.close();
      }
   }

   private static byte[] readAll(InputStream input) throws IOException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[256];

      int read;
      while((read = input.read(buffer)) != -1) {
         output.write(buffer, 0, read);
      }

      // Closes the input itself. Closing it again in the constructor's finally has no further
      // effect.
      input.close();
      return output.toByteArray();
   }

   // reads a zero-terminated string starting at the given offset
   private static String readString(byte[] data, int offset) {
      int length;
      // Stops at the first zero byte. With none, the index runs past the end and the constructor
      // reports a ParseException. Bytes decode with the platform default charset.
      for(length = 0; data[offset + length] != 0; ++length) {
         ;
      }

      return new String(data, offset, length);
   }

   // little-endian unsigned 16-bit value
   private static int readShort(byte[] data, int offset) {
      return (data[offset + 1] & 255) << 8 | data[offset] & 255;
   }
}
