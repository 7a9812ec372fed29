/*
 * Asserts the sign of compare results for pairs of version strings.
 */
package app.covid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule behind the forced-update check: only a newer server version counts. */
public class VersionComparatorTest {
  private final VersionComparator comparator = new VersionComparator();

  @Test
  public void comparesPartsAsNumbersAndSuffixes() {
    // 10 ranks above 7 as a number, though it sorts lower as text.
    assertTrue(comparator.compare("1.6.7", "1.6.10") < 0);
    assertTrue(comparator.compare("1.7", "1.6.7") > 0);
    // A trailing zero part changes nothing.
    assertEquals(0, comparator.compare("1.6.7", "1.6.7.0"));
    // A suffix on the same numbers ranks below the bare version.
    assertTrue(comparator.compare("1.6.7RC1", "1.6.7") < 0);
    // A missing part ranks below a zero part that carries a suffix.
    assertTrue(comparator.compare("1.6", "1.6.0a") < 0);
  }
}
