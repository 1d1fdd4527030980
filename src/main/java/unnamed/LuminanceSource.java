package unnamed;

/**
 * Abstract source of greyscale luminance values for a bitmap of a fixed width and height.
 */
public abstract class LuminanceSource {

  private final int width;
  private final int height;

  protected LuminanceSource(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Fetches one row of luminance data. Values range from 0 (black) to 255 (white); callers
   * have to bitwise and with 0xff for each value.
   *
   * @param y The row to fetch, 0 <= y < getHeight()
   * @param row An optional preallocated array. Always use the returned object.
   * @return An array containing the luminance data.
   */
  public abstract byte[] getRow(int y, byte[] row);

  /**
   * Fetches luminance data for the whole bitmap.
   *
   * @return An array of bytes, where each byte contains the luminance of 1 pixel
   */
  public abstract byte[] getMatrix();

  /**
   * @return The width of the bitmap.
   */
  public final int getWidth() {
    return width;
  }

  /**
   * @return The height of the bitmap.
   */
  public final int getHeight() {
    return height;
  }

  /**
   * @return Whether this subclass supports cropping.
   */
  public boolean isCropSupported() {
    return false;
  }

  /**
   * @return A copy of this source rotated counter-clockwise; not supported by default.
   */
  public LuminanceSource rotateCounterClockwise() {
    throw new UnsupportedOperationException(
        "This luminance source does not support rotation by 90 degrees.");
  }

  /**
   * @return a representation of this LuminanceSource as an ASCII image.
   */
  @Override
  public final String toString() {
    byte[] row = new byte[width];
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      row = getRow(y, row);
      for (int x = 0; x < width; x++) {
        int luminance = row[x] & 0xFF;
        char c;
        if (luminance < 0x40) {
          c = '#';
        } else if (luminance < 0x80) {
          c = '+';
        } else if (luminance < 0xC0) {
          c = '.';
        } else {
          c = ' ';
        }
        result.append(c);
      }
      result.append('\n');
    }
    return result.toString();
  }

}
