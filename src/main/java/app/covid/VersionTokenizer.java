/*
 * Splits a version string into dot-separated parts, one part per hasNext call, each read as
 * leading decimal digits plus the rest up to the next dot. hasNext both advances and fills number
 * and suffix, so getNumber and getSuffix reflect only the part read by the latest call. For
 * example, "4.6RC1" yields (4, "") then (6, "RC1"), and "beta" yields (0, "beta").
 */
package app.covid;

public class VersionTokenizer {
  public final String versionString;
  public final int length;

  public int position;
  public int number;
  public String suffix;
  public boolean hasToken;

  public VersionTokenizer(String aVersionString) {
    // Null is rejected here, while an empty string simply has no parts.
    if (aVersionString == null) throw new IllegalArgumentException("versionString is null");

    versionString = aVersionString;
    length = versionString.length();
  }

  public int getNumber() {
    return number;
  }

  public String getSuffix() {
    return suffix;
  }

  // Reads the next dot-separated part: its leading digits as the number, the rest as the suffix.
  public boolean hasNext() {
    int lengthSuffix;
    // Resets the fields before reading, so a false return leaves number at 0 and suffix empty.
    number = 0;
    suffix = "";
    hasToken = false;
    if (position >= length) return false;

    hasToken = true;

    while (position < length) {
      char c = versionString.charAt(position);
      if (c < '0' || c > '9') break;
      // Digits accumulate in base ten, so "12" gives 1 and then 12.
      number = number * 10 + (c - '0');
      position++;
    }

    int suffixStart = position;
    while (position < length) {
      if (versionString.charAt(position) == '.') break;
      position++;
    }
    lengthSuffix = position - suffixStart;
    suffix = versionString.substring(suffixStart, suffixStart + lengthSuffix);

    // Steps past the dot so the next call starts on the next part; "4..5" therefore yields 4, then
    // an empty part with number 0, then 5.
    if (position < length) position++;
    return true;
  }
}
