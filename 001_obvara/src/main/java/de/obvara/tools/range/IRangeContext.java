package de.obvara.tools.range;

/**
 * The context in which a page range is chosen, e.g. the document it refers to.
 */
public interface IRangeContext {
}
