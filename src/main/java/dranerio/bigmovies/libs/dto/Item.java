/*
 * Marks rows of ShowTimeAdapter's mixed list: isSection is true for ShowTimeTitle headers and
 * false for ShowTimeItem rows.
 */
package dranerio.bigmovies.libs.dto;

public interface Item {
    public boolean isSection();
}
