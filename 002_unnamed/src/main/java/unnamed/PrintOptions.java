package unnamed;

/**
 * Print options as PageSetupDialog stores them: orientation 0 auto, 1 portrait, 2 landscape;
 * fitMode 0 fit, 1 actual size, 2 shrink oversized.
 */
public final class PrintOptions {
   public final int orientation;
   public final int fitMode;

   public PrintOptions(PageSettings settings) {
      String orientation = settings.getOrientation();
      String scaling = settings.getScaling();
      this.orientation = orientation == null ? 0 : Integer.parseInt(orientation);
      this.fitMode = scaling == null ? 2 : Integer.parseInt(scaling);
   }
}
