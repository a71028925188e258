package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Passes the image through unchanged (the default pass-through shader).
 */
public class NoFilter extends BasicFilter {
}
