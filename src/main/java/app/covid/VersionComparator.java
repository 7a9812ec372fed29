/*
 * Orders version strings such as "4.10" and "4.6RC1" by stepping through both with a
 * VersionTokenizer in parallel. Each dot-separated part is compared by its numeric value first,
 * then by its suffix, and a part with no suffix ranks above one with any suffix. When one string
 * runs out of parts, the other's remaining parts must all be zero with no suffix for the two to be
 * equal, so "4.0.0" equals "4.0". Both arguments are cast to String.
 */
package app.covid;

import java.util.Comparator;

public class VersionComparator implements Comparator {

  @Override
  public int compare(Object objA, Object objB) {
    String versionA = (String) objA;
    String versionB = (String) objB;
    VersionTokenizer tokenizerA, tokenizerB;
    int numberA, numberB;
    String suffixA, suffixB;
    int result;
    tokenizerA = new VersionTokenizer(versionA);
    tokenizerB = new VersionTokenizer(versionB);
    // Calling hasNext on tokenizerA also advances it, so each pass compares the next part of each
    // string; numbers compare as integers, so "4.10" is greater than "4.9".
    while (tokenizerA.hasNext()) {
      if (!tokenizerB.hasNext()) {
        do {
          numberA = tokenizerA.getNumber();
          suffixA = tokenizerA.getSuffix();
          /*
           * Handle zeroes: 4.0.0 == 4.0
           */
          if ((numberA != 0) || (suffixA.length() != 0)) {
            /*
             * 4.0.0a > 4.0
             */
            return 1;
          }
        } while (tokenizerA.hasNext());
        return 0;
      } else {
        numberA = tokenizerA.getNumber();
        suffixA = tokenizerA.getSuffix();
        numberB = tokenizerB.getNumber();
        suffixB = tokenizerB.getSuffix();
        if (numberA < numberB) {
          return -1;
        }
        if (numberA > numberB) {
          return 1;
        }
        boolean emptySuffixA = suffixA.length() == 0;
        boolean emptySuffixB = suffixB.length() == 0;
        if (emptySuffixA && emptySuffixB) {
          // suffices are same, keep checking
          continue;
        }
        if (emptySuffixA) {
          // 4.6 > 4.6RC1
          return 1;
        }
        if (emptySuffixB) {
          // 4.6RC1 < 4.6
          return -1;
        }
        // Two non-empty suffixes compare as plain case-sensitive strings, so "RC1" is less than
        // "RC2" and "alpha" is less than "beta".
        result = suffixA.compareTo(suffixB);
        if (result != 0) {
          return result;
        }
      }
    }
    // tokenizerA has no parts left, so tokenizerB's extra parts decide the result, mirroring the
    // branch above.
    if (tokenizerB.hasNext()) {
      do {
        numberB = tokenizerB.getNumber();
        suffixB = tokenizerB.getSuffix();
        if ((numberB != 0) || (suffixB.length() != 0)) {
          /*
           * 4.0 < 4.0.0a
           */
          return -1;
        }
      } while (tokenizerB.hasNext());
      return 0;
    } else {
      return 0;
    }
  }
}
