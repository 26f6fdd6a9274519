/*
 * Persists viewer preferences as a Java properties file in the user's home directory. The
 * constructor loads the file if it exists, or creates an empty one. Each setter changes one key
 * and then rewrites the whole file. Getters return raw strings, or null when a key is absent, and
 * leave parsing to callers. Recent files are kept as a single bar-separated value.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public final class PageSettings {
   /**
    * Resolved once from the user.home system property, and used for both loading and saving.
    */
   private final String settingsPath = System.getProperties().getProperty("user.home") + "/.jpview";
   public final Properties properties;

   public PageSettings() {
      File file = new File(this.settingsPath);
      this.properties = new Properties();
      if (file.exists()) {
         // Any IOException while opening or reading is swallowed, which leaves the properties
         // empty or partly filled.
         try {
            FileInputStream stream = new FileInputStream(this.settingsPath);
            try {
               this.properties.load(stream);
            } finally {
               stream.close();
            }
         } catch (IOException e) {
         }
      } else {
         try {
            // When no file exists, an empty one is created. A failure here is ignored, and the
            // settings simply start empty.
            file.createNewFile();
         } catch (IOException e) {
         }
      }

   }

   public final void save() {
      FileOutputStream stream = null;

      try {
         stream = new FileOutputStream(this.settingsPath);
         // Rewrites the full property set with no header comment. Errors are printed, not thrown,
         // so callers cannot tell that a save failed.
         this.properties.store(stream, null);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            if (stream != null) {
               stream.close();
            }
         } catch (IOException e) {
         }

      }

   }

   public final void setStatusBar(boolean visible) {
      this.properties.setProperty("statusbar", Boolean.toString(visible));
      this.save();
   }

   public final void setSidebarVisible(boolean visible) {
      this.properties.setProperty("sidebar", Boolean.toString(visible));
      this.save();
   }

   public final void setFitWidth(boolean fitWidth) {
      this.properties.setProperty("fitwidth", Boolean.toString(fitWidth));
      this.save();
   }

   public final void setSinglePageMode(boolean singlePage) {
      this.properties.setProperty("singlepagemode", Boolean.toString(singlePage));
      this.save();
   }

   public final String getLastDirectory() {
      return this.properties.getProperty("directory");
   }

   public final void setLastDirectory(String directory) {
      this.properties.setProperty("directory", directory);
      this.save();
   }

   /**
    * Splits on the bar, trims each name, and drops blanks and repeats while keeping first-seen
    * order, so "a| b||a" gives [a, b]. An absent key gives an empty array.
    */
   public final String[] getRecentFiles() {
      String value = null;
      value = this.properties.getProperty("mrufiles");
      Vector files = new Vector();
      if (value != null) {
         StringTokenizer tokenizer = new StringTokenizer(value, "|");

         while(tokenizer.hasMoreTokens()) {
            String name = tokenizer.nextToken();
            name = name.trim();
            if (name.length() > 0 && !files.contains(name)) {
               files.add(name);
            }
         }
      }

      return (String[])files.toArray(new String[0]);
   }

   public final void setRecentFiles(String[] files) {
      StringBuffer buffer = new StringBuffer();

      // at most five entries are stored
      for(int i = 0; i < (files.length > 5 ? 5 : files.length); ++i) {
         if (i > 0) {
            buffer.append("|");
         }

         // Names are trimmed but not deduplicated here; getRecentFiles filters them on read. The
         // first five elements must be non-null.
         String name = files[i].trim();
         buffer.append(name);
      }

      this.properties.setProperty("mrufiles", buffer.toString());
      this.save();
   }

   public final String getOrientation() {
      return this.properties.getProperty("orientation");
   }

   /**
    * Stored as the decimal form of the int. getOrientation returns that string unparsed.
    */
   public final void setOrientation(int orientation) {
      this.properties.setProperty("orientation", Integer.toString(orientation));
      this.save();
   }

   public final String getScaling() {
      return this.properties.getProperty("pagesizing");
   }

   public final void setScaling(int sizing) {
      this.properties.setProperty("pagesizing", Integer.toString(sizing));
      this.save();
   }
}
