package unnamed;

/**
 * A page render request for the render thread: page, redraw flag,
 * zoom scale, rotation, turn angle and turn-only flag.
 */
public final class RenderTask {

    /** The page index to render. */
    public final int pageIndex;

    /** Whether the canvas is redrawn once the image is in place. */
    public boolean redraw;

    /** The zoom scale factor. */
    public final double scale;

    /** The view rotation added to the page's own. */
    public final int rotation;

    /** The angle by which the page's temp image is turned. */
    public final int turn;

    /** 1 to turn the page's temp image instead of rendering the page again. */
    public final int turnOnly;

    /**
     * Constructs a RenderTask.
     *
     * @param pageIndex  the page index
     * @param redraw     whether the canvas is redrawn afterwards
     * @param scale      the zoom scale factor
     * @param rotation   the view rotation
     * @param turn       the angle for a turn-only task
     * @param turnOnly   1 for a turn-only task
     */
    public RenderTask(int pageIndex, boolean redraw,
            double scale, int rotation, int turn, int turnOnly) {
        this.pageIndex = pageIndex;
        // redraw is the only field left non-final, so it can be changed on a task after
        // construction; all other values stay fixed.
        this.redraw = redraw;
        this.scale = scale;
        this.rotation = rotation;
        this.turn = turn;
        this.turnOnly = turnOnly;
    }
}
