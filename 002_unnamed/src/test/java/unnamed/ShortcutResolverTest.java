package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShortcutResolverTest {
   @TempDir
   Path dir;

   /** A shell link with no ID list whose link info names a local base path and a suffix. */
   private static byte[] localLink(String base, String suffix) {
      byte[] data = new byte[76 + 28 + base.length() + 1 + suffix.length() + 1 + 4];
      data[0] = 0x4C;
      data[20] = 2; // flags: has link info, no ID list
      int info = 76;
      data[info + 8] = 1; // volume ID and local base path: bit 1 clear
      data[info + 16] = 28; // local base path offset
      data[info + 24] = (byte) (28 + base.length() + 1); // common path suffix offset, little-endian
      data[info + 25] = (byte) ((28 + base.length() + 1) >> 8);
      byte[] b = base.getBytes(StandardCharsets.US_ASCII);
      System.arraycopy(b, 0, data, info + 28, b.length);
      byte[] s = suffix.getBytes(StandardCharsets.US_ASCII);
      System.arraycopy(s, 0, data, info + 28 + b.length + 1, s.length);
      return data;
   }

   @Test
   void resolvesLocalTargetAndRefusesFileWithoutHeader() throws Exception {
      File link = dir.resolve("doc.lnk").toFile();
      Files.write(link.toPath(), localLink("C:\\docs\\", "report.pdf"));
      assertEquals("C:\\docs\\report.pdf", new ShortcutResolver(link).target);
      // a base path long enough that the suffix lies more than 127 bytes into the link info
      String longBase = "C:\\" + "archive\\".repeat(14);
      Files.write(link.toPath(), localLink(longBase, "report.pdf"));
      assertEquals(longBase + "report.pdf", new ShortcutResolver(link).target);

      File bad = dir.resolve("bad.lnk").toFile();
      byte[] data = localLink("C:\\", "x.pdf");
      data[0] = 0x4B;
      Files.write(bad.toPath(), data);
      assertThrows(ParseException.class, () -> new ShortcutResolver(bad));
   }
}
