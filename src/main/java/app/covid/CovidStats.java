/*
 * Static helpers that turn lists of Who and Self records into values for display. They filter out
 * entries whose field is empty or "0", drop duplicates by region and country, and sort highest
 * first by a numeric string field. They also sum string counts into English-grouped totals such as
 * "1,234", reformat update timestamps and pick the latest one, and cut GraphData series down to
 * the newest N dates. The class holds no fields, but distinctStrings and the latest* methods
 * change the list they are given. Count fields must be plain integer strings, because they are
 * parsed with Integer.valueOf or parseInt.
 */
package app.covid;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RequiresApi;

import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;
import com.jalridex.hlvt.Modules.newdashboard.model.GraphData;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public class CovidStats {

  /**
   * Collects non-empty country names other than "0", removes repeats and sorts them in reverse,
   * case-sensitive order; for example India, Brazil, India becomes India, Brazil.
   */
  public static List<String> sortedCountries(List<Who> confirmedCases) {
    List<String> result = new ArrayList<>();
    for (Who who : confirmedCases) {
      if (!TextUtils.isEmpty(who.getCountry()) && !who.getCountry().equalsIgnoreCase("0")) {
        result.add(who.getCountry());
      }
    }
    result = distinctStrings(result);

    Collections.sort(result, (x, y) -> compareReverseStrings(x, y));
    return result;
  }

  // Removes duplicate entries in place, keeping the first occurrence.
  public static List<String> distinctStrings(List<String> list) {

    for (int i = 0; i < list.size(); i++) {
      for (int j = i + 1; j < list.size(); j++) {
        if (list.get(i).equals(list.get(j))) {
          list.remove(j);
          // Steps back so the element that shifted into index j is also checked; for a, a, a,
          // removing index 1 leaves a, a, and j returns to 1, so the last copy is removed too.
          j--;
        }
      }
    }

    return list;
  }

  /**
   * Reverse natural order, so "b" comes before "a", and "apple" comes before "Zebra" because
   * uppercase letters have lower codes.
   */
  public static int compareReverseStrings(String x, String y) {

    return y.compareTo(x);
  }

  /**
   * Sums the parsed confirmed counts of whoConfirmedList, skipping empty ones, and formats the
   * total with English grouping, so 1234567 becomes "1,234,567"; a non-numeric count throws
   * NumberFormatException.
   */
  public static String totalConfirmed(List<Self> selfList, List<Who> whoConfirmedList) {
    int sum = 0;
    for (Who who : whoConfirmedList) {
      if (!TextUtils.isEmpty(who.getConfirmed())) {
        sum += Integer.valueOf(who.getConfirmed());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Same summing and formatting as totalConfirmed, over the recovered counts.
   */
  public static String totalRecovered(List<Self> selfList, List<Who> whoConfirmedList) {
    int sum = 0;
    for (Who who : whoConfirmedList) {
      if (!TextUtils.isEmpty(who.getRecovered())) {
        sum += Integer.valueOf(who.getRecovered());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Keeps Self entries with a non-empty confirmed count other than "0", keeps one entry per region
   * and country, and orders them by confirmed count, highest first; counts 5, 20, 12 give 20, 12,
   * 5.
   */
  public static List<Self> rankSelfByConfirmed(List<Self> selfList) {
    List<Self> result = new ArrayList<>();
    for (Self self : selfList) {
      if (!TextUtils.isEmpty(self.getConfirmed()) && !self.getConfirmed().equalsIgnoreCase("0")) {
        result.add(self);
      }
    }
    // distinctSelf returns its entries in region-then-country order; the sort below replaces that
    // order, and since Collections.sort is stable, entries with equal counts keep their
    // region-country order.
    result = distinctSelf(result);

    Collections.sort(result, (x, y) -> compareSelfConfirmed(x, y));
    return result;
  }

  /**
   * Same filtering, deduplication and highest-first order as rankSelfByConfirmed, keyed on the flu
   * count.
   */
  public static List<Self> rankByFlu(List<Self> stateStats) {
    List<Self> result = new ArrayList<>();
    for (Self self : stateStats) {
      if (!TextUtils.isEmpty(self.getFlu()) && !self.getFlu().equalsIgnoreCase("0")) {
        result.add(self);
      }
    }
    result = distinctSelf(result);

    Collections.sort(result, (x, y) -> compareFlu(x, y));
    return result;
  }

  /**
   * Who counterpart of rankSelfByConfirmed: drops empty and "0" confirmed counts, dedupes by
   * region and country, and sorts highest first.
   */
  public static List<Who> rankWhoByConfirmed(List<Who> confirmedCases) {
    List<Who> result = new ArrayList<>();
    for (Who who : confirmedCases) {
      if (!TextUtils.isEmpty(who.getConfirmed()) && !who.getConfirmed().equalsIgnoreCase("0")) {
        result.add(who);
      }
    }
    result = distinctWho(result);

    Collections.sort(result, (x, y) -> compareConfirmed(x, y));
    return result;
  }

  /**
   * As rankWhoByConfirmed, but keyed on deaths.
   */
  public static List<Who> rankByDeaths(List<Who> confirmedCases) {
    List<Who> result = new ArrayList<>();
    for (Who who : confirmedCases) {
      if (!TextUtils.isEmpty(who.getDeaths()) && !who.getDeaths().equalsIgnoreCase("0")) {
        result.add(who);
      }
    }
    result = distinctWho(result);

    Collections.sort(result, (x, y) -> compareDeaths(x, y));
    return result;
  }

  /**
   * The TreeSet treats entries with the same region and country, ignoring case, as one, so only
   * the first of them in list order is kept. The result comes back sorted by region, then country.
   * Region and country must be non-null or the comparator throws.
   */
  public static List<Self> distinctSelf(List<Self> selfStates) {
    Set<Self> set = new TreeSet(
        (o1, o2) -> compareSelfRegionCountry(o1, o2));
    set.addAll(selfStates);
    return new ArrayList<>(set);
  }

  /**
   * Same as distinctSelf for Who entries, using compareWhoRegionCountry.
   */
  public static List<Who> distinctWho(List<Who> confirmedCases) {
    Set<Who> set = new TreeSet(
        (o1, o2) -> compareWhoRegionCountry(o1, o2));
    set.addAll(confirmedCases);
    return new ArrayList<>(set);
  }

  /**
   * Distinct non-empty state names other than "0", sorted in reverse order by compareStatesDesc.
   */
  public static List<String> sortedStates(List<Who> stateStats) {
    List<String> result = new ArrayList<>();
    for (Who who : stateStats) {
      if (!TextUtils.isEmpty(who.getState()) && !who.getState().equalsIgnoreCase("0")) {
        result.add(who.getState());
      }
    }
    result = distinctStrings(result);

    Collections.sort(result, (x, y) -> compareStatesDesc(x, y));
    return result;
  }

  /**
   * Turns every space into an underscore and drops commas, so "New York, US" becomes
   * "New_York_US".
   */
  public static String toUnderscoreName(String stateName) {
    return stateName.replaceAll(" ", "_").replace(",", "");
  }

  /**
   * Returns null for null and otherwise replaces each space with a hyphen, so "New York" becomes
   * "New-York".
   */
  public static String toHyphenated(String stateName) {
    if (stateName == null) {
      return null;
    }
    return stateName.contains(" ") ? stateName.replace(" ", "-") : stateName;
  }

  /**
   * Formats in GMT whatever the device zone is; any failure, such as an invalid pattern, is
   * printed and yields null.
   */
  public static String formatGmtDate(Date date, String fmt) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(fmt);
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      return sdf.format(date);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Expects text in the Date.toString shape, such as "Mon Mar 23 14:05:00 GMT 2020". The result is
   * shown in the device's default zone: only hours and minutes when that moment falls on today,
   * otherwise a short date with the time. Unparseable text yields an empty string.
   */
  public static String formatUpdatedTime(String str) {
    try {
      SimpleDateFormat initial = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
      SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm");
      SimpleDateFormat otherDay = new SimpleDateFormat("M/d/yy, HH:mm");
      initial.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
      Date updatedTime = initial.parse(str);

      // The day test and both output formats use the device's default zone.
      if (isSameDay(updatedTime, new Date())) {
        return todayFormat.format(updatedTime);
      } else {
        return otherDay.format(updatedTime);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Compares the calendar day of both instants in the default zone, so 23:30 and 00:10 the next
   * day count as different days even though they are 40 minutes apart.
   */
  public static boolean isSameDay(Date date1, Date date2) {
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
    return fmt.format(date1).equals(fmt.format(date2));
  }

  /**
   * Parses text such as "March 23, 2020, 23:30 GMT" as GMT and keeps only the date, shown in the
   * device zone; in a zone five and a half hours ahead of GMT, that example prints "March 24,
   * 2020". Month names use the default locale, and a parse failure returns null.
   */
  public static String formatLongDate(String date) {
    SimpleDateFormat initial = new SimpleDateFormat("MMMM dd, yyyy, HH:mm 'GMT'");
    SimpleDateFormat finalFormat = new SimpleDateFormat("MMMM dd, yyyy");
    initial.setTimeZone(TimeZone.getTimeZone("GMT"));
    try {
      return finalFormat.format(initial.parse(date));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the newest updatedOn value in "yyyy-MM-dd HH:mm:ss" form, read in the default zone.
   * Entries that fail to parse are skipped, and an empty list or a list with nothing parseable
   * gives null.
   */
  public static Date latestUpdate(List<Who> countryStateStats) {
    SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dateTime = null;

    for (Who stateStat : countryStateStats) {
      try {
        Date currDate = pattern.parse(stateStat.getUpdatedOn());
        // The first parsed date seeds the maximum, and a later date replaces it only if it is
        // strictly later.
        if (dateTime == null) {
          dateTime = currDate;
        } else if (currDate.after(dateTime)) {
          dateTime = currDate;
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return dateTime;
  }

  /**
   * Hides the soft keyboard for the view that currently has focus; if no view has focus, nothing
   * happens.
   */
  public static void hideKeyboard(Activity activity) {
    View view = activity.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Like latestUpdate, but only over entries whose country matches countryName, ignoring case.
   */
  public static Date latestUpdateForCountry(List<Who> confirmedCases, String countryName) {
    SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dateTime = null;

    for (Who stateStat : confirmedCases) {
      if (!TextUtils.isEmpty(stateStat.getCountry()) && stateStat.getCountry().equalsIgnoreCase(countryName)) {
        try {
          Date currDate = pattern.parse(stateStat.getUpdatedOn());
          if (dateTime == null) {
            dateTime = currDate;
          } else if (currDate.after(dateTime)) {
            dateTime = currDate;
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    }
    return dateTime;
  }

  /**
   * Like latestUpdateForCountry, matching on state instead of country.
   */
  public static Date latestUpdateForState(List<Who> stateStats, String stateName) {
    SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dateTime = null;

    for (Who stateStat : stateStats) {
      if (!TextUtils.isEmpty(stateStat.getState()) && stateStat.getState().equalsIgnoreCase(stateName)) {
        try {
          Date currDate = pattern.parse(stateStat.getUpdatedOn());
          if (dateTime == null) {
            dateTime = currDate;
          } else if (currDate.after(dateTime)) {
            dateTime = currDate;
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    }
    return dateTime;
  }

  /**
   * Sums the confirmed counts of the Self list, whereas totalConfirmed reads the Who list.
   */
  public static String totalConfirmedSelf(List<Self> selfList, List<Who> who) {
    int sum = 0;
    for (Self self : selfList) {
      if (!TextUtils.isEmpty(self.getConfirmed())) {
        sum += Integer.valueOf(self.getConfirmed());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Sums the negative counts of the Self list with English grouping.
   */
  public static String totalNegative(List<Self> selfList, List<Who> who) {
    int sum = 0;

    for (Self self : selfList) {
      if (!TextUtils.isEmpty(self.getNegative())) {
        sum += Integer.valueOf(self.getNegative());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Sums the death counts of the Who list.
   */
  public static String totalDeaths(List<Self> selfList, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getDeaths())) {
        sum += Integer.valueOf(entry.getDeaths());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Sums the flu counts of the Self list.
   */
  public static String totalFlu(List<Self> selfList, List<Who> who) {
    int sum = 0;
    for (Self self : selfList) {
      if (!TextUtils.isEmpty(self.getFlu())) {
        sum += Integer.valueOf(self.getFlu());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Adds up the confirmed counts of Who entries whose country equals countryName, ignoring case,
   * so "india" matches "India"; with no match the result is "0".
   */
  public static String confirmedForCountry(String countryName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getConfirmed()) && !TextUtils.isEmpty(entry.getCountry())
          && entry.getCountry().equalsIgnoreCase(countryName)) {
        sum += Integer.valueOf(entry.getConfirmed());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Death-count version of confirmedForCountry.
   */
  public static String deathsForCountry(String countryName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getDeaths()) && !TextUtils.isEmpty(entry.getCountry())
          && entry.getCountry().equalsIgnoreCase(countryName)) {
        sum += Integer.valueOf(entry.getDeaths());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Same matching and summing as confirmedForCountry.
   */
  public static String confirmedByCountry(String countryName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getConfirmed()) && !TextUtils.isEmpty(entry.getCountry())
          && entry.getCountry().equalsIgnoreCase(countryName)) {
        sum += Integer.valueOf(entry.getConfirmed());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Sums the confirmed counts of Who entries whose state matches stateName, ignoring case.
   */
  public static String confirmedByState(String stateName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getConfirmed()) && !TextUtils.isEmpty(entry.getState())
          && entry.getState().equalsIgnoreCase(stateName)) {
        sum += Integer.valueOf(entry.getConfirmed());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Same matching and summing as deathsForCountry.
   */
  public static String deathsInCountry(String countryName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getDeaths()) && !TextUtils.isEmpty(entry.getCountry())
          && entry.getCountry().equalsIgnoreCase(countryName)) {
        sum += Integer.valueOf(entry.getDeaths());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Sums the death counts of Who entries in the named state, matched ignoring case.
   */
  public static String deathsInState(String stateName, List<Self> stateStats, List<Who> who) {
    int sum = 0;
    for (Who entry : who) {
      if (!TextUtils.isEmpty(entry.getDeaths()) && !TextUtils.isEmpty(entry.getState())
          && entry.getState().equalsIgnoreCase(stateName)) {
        sum += Integer.valueOf(entry.getDeaths());
      }
    }
    return NumberFormat.getNumberInstance(Locale.ENGLISH).format(sum);
  }

  /**
   * Parses the string as a double and formats it with US grouping and at most three decimals,
   * rounding half-even, so "1234.5678" becomes "1,234.568". An empty string gives "0", and
   * non-numeric text throws NumberFormatException.
   */
  public static String formatNumber(String str) {
    if (!str.isEmpty()) {
      double value = Double.parseDouble(str);
      return NumberFormat.getNumberInstance(Locale.US).format(value);
    }
    return "0";
  }

  /**
   * Negative-count ranking with the same steps as rankSelfByConfirmed.
   */
  public static List<Self> rankByNegative(List<Self> selfList) {
    List<Self> result = new ArrayList<>();
    for (Self self : selfList) {
      if (!TextUtils.isEmpty(self.getNegative()) && !self.getNegative().equalsIgnoreCase("0")) {
        result.add(self);
      }
    }
    result = distinctSelf(result);

    Collections.sort(result, (x, y) -> compareNegative(x, y));
    return result;
  }

  /**
   * Sorts the caller's list in place, newest date first, and copies up to the first seven entries;
   * a list of four gives all four. Dates use "MM-dd-yy", so "03-23-20" reads as 2020-03-23, and
   * one unparseable date stops the sort with DateTimeParseException.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public static List<GraphData> latestSeven(List<GraphData> graphData) {
    List<GraphData> latest = new ArrayList<>();

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd-yy");
    Collections.sort(graphData, (x, y) -> compareByDateWeek(formatter, x, y));

    for (int i = 0; i < (Math.min(7, graphData.size())); i++) {
      latest.add(graphData.get(i));
    }
    return latest;
  }

  /**
   * Same as latestSeven with a limit of 90 entries.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public static List<GraphData> latestNinety(List<GraphData> graphData) {
    List<GraphData> latest = new ArrayList<>();

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd-yy");
    Collections.sort(graphData, (x, y) -> compareByDateQuarter(formatter, x, y));

    for (int i = 0; i < (Math.min(90, graphData.size())); i++) {
      latest.add(graphData.get(i));
    }
    return latest;
  }

  /**
   * Same newest-first sort and cut, keeping up to 365 entries.
   */
  public static List<GraphData> latestYear(List<GraphData> graphData) {
    List<GraphData> latestYear = new ArrayList<>();

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd-yy");
    Collections.sort(graphData, (x, y) -> compareByDateYear(formatter, x, y));

    for (int i = 0; i < (Math.min(365, graphData.size())); i++) {
      latestYear.add(graphData.get(i));
    }
    return latestYear;
  }

  /**
   * Same sort, keeping up to 30 entries.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public static List<GraphData> latestThirty(List<GraphData> graphData) {
    List<GraphData> latest = new ArrayList<>();

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd-yy");
    Collections.sort(graphData, (x, y) -> compareByDate(formatter, x, y));

    for (int i = 0; i < (Math.min(30, graphData.size())); i++) {
      latest.add(graphData.get(i));
    }
    return latest;
  }

  /**
   * Orders by date, later first: it returns a negative value when x is later, so x sorts ahead of
   * y.
   */
  public static int compareByDate(DateTimeFormatter formatter, GraphData x, GraphData y) {
    LocalDate dateX = LocalDate.parse(x.getDate(), formatter);
    LocalDate dateY = LocalDate.parse(y.getDate(), formatter);

    return dateY.compareTo(dateX);
  }

  /**
   * Same ordering as compareByDate.
   */
  public static int compareByDateYear(DateTimeFormatter formatter, GraphData x, GraphData y) {
    LocalDate dateX = LocalDate.parse(x.getDate(), formatter);
    LocalDate dateY = LocalDate.parse(y.getDate(), formatter);
    return dateY.compareTo(dateX);
  }

  /**
   * Same ordering as compareByDate.
   */
  public static int compareByDateWeek(DateTimeFormatter formatter, GraphData x, GraphData y) {
    LocalDate dateX = LocalDate.parse(x.getDate(), formatter);
    LocalDate dateY = LocalDate.parse(y.getDate(), formatter);
    return dateY.compareTo(dateX);
  }

  /**
   * Same ordering as compareByDate.
   */
  public static int compareByDateQuarter(DateTimeFormatter formatter, GraphData x, GraphData y) {
    LocalDate dateX = LocalDate.parse(x.getDate(), formatter);
    LocalDate dateY = LocalDate.parse(y.getDate(), formatter);
    return dateY.compareTo(dateX);
  }

  /**
   * Orders by parsed flu count, highest first: x = 30 and y = 10 gives 10 - 30 = -20, so 30 comes
   * first.
   */
  public static int compareFlu(Self x, Self y) {
    return Integer.parseInt(y.getFlu()) - Integer.parseInt(x.getFlu());
  }

  /**
   * Highest negative count first, computed the same way as compareFlu.
   */
  public static int compareNegative(Self x, Self y) {
    return Integer.parseInt(y.getNegative()) - Integer.parseInt(x.getNegative());
  }

  /**
   * Highest death count first.
   */
  public static int compareDeaths(Who x, Who y) {
    return Integer.parseInt(y.getDeaths()) - Integer.parseInt(x.getDeaths());
  }

  /**
   * Highest confirmed count first, for Who entries.
   */
  public static int compareConfirmed(Who x, Who y) {
    return Integer.parseInt(y.getConfirmed()) - Integer.parseInt(x.getConfirmed());
  }

  /**
   * Highest confirmed count first, for Self entries.
   */
  public static int compareSelfConfirmed(Self x, Self y) {
    return Integer.parseInt(y.getConfirmed()) - Integer.parseInt(x.getConfirmed());
  }

  /**
   * Reverse string order, the same as compareReverseStrings.
   */
  public static int compareStatesDesc(String x, String y) {
    return y.compareTo(x);
  }

  // Orders entries by region, then country, ignoring case; the same region and country are equal.
  public static int compareSelfRegionCountry(Object o1, Object o2) {
    // Country breaks ties only when the regions are equal ignoring case, so ("Asia", "India")
    // sorts before ("Europe", "France").
    int region = ((Self) o1).getRegion().compareToIgnoreCase(((Self) o2).getRegion());
    return region != 0 ? region : ((Self) o1).getCountry().compareToIgnoreCase(((Self) o2).getCountry());
  }

  /**
   * Who version of compareSelfRegionCountry; region and country must both be non-null.
   */
  public static int compareWhoRegionCountry(Object o1, Object o2) {
    int region = ((Who) o1).getRegion().compareToIgnoreCase(((Who) o2).getRegion());
    return region != 0 ? region : ((Who) o1).getCountry().compareToIgnoreCase(((Who) o2).getCountry());
  }
}
