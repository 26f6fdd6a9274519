package unnamed;

/**
 * State snapshot of a view: page, zoom scale,
 * scroll offsets and rotation.
 */
public final class ViewState {

    /** The page index at the time the snapshot was taken. */
    public final int pageIndex;

    /** Whether the highlight is visible. */
    public boolean highlighted;

    /** The zoom scale factor. */
    public final double scale;

    /** The horizontal scroll offset. */
    public final int offsetX;

    /** The vertical scroll offset. */
    public final int offsetY;

    /** The rotation index. */
    public final int rotation;

    /**
     * Constructs a ViewState snapshot.
     *
     * @param pageIndex  the page index
     * @param highlighted whether the highlight is visible
     * @param scale      the zoom scale factor
     * @param offsetX    the horizontal scroll offset
     * @param offsetY    the vertical scroll offset
     * @param rotation   the rotation index
     */
    public ViewState(int pageIndex, boolean highlighted,
            double scale, int offsetX, int offsetY, int rotation) {
        this.pageIndex = pageIndex;
        // highlighted is the only field left non-final, so it can be changed on a snapshot after
        // construction; all other values stay fixed.
        this.highlighted = highlighted;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }
}
