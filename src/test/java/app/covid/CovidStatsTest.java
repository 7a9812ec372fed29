/*
 * Parses five entries with Gson, ranks them with CovidStats.rankSelfByConfirmed, and checks the
 * regions that come out.
 */
package app.covid;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalridex.hlvt.Modules.home.models.Self;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ranking behind the ranked lists and the map layers. */
@RunWith(RobolectricTestRunner.class)
public class CovidStatsTest {

    @Test
    public void rankingDropsDuplicatesAndOrdersCountsAsNumbers() {
        // The lower-case ohio row repeats the first row except for case, and Utah has zero
        // confirmed.
        List<Self> entries = new Gson().fromJson("["
                + "{'region':'Ohio','country':'US','confirmed':'9'},"
                + "{'region':'Iowa','country':'US','confirmed':'10'},"
                + "{'region':'Utah','country':'US','confirmed':'0'},"
                + "{'region':'Maine','country':'US','confirmed':'100'},"
                + "{'region':'ohio','country':'us','confirmed':'9'}]", new TypeToken<List<Self>>() {}.getType());
        List<String> regions = new ArrayList<>();
        for (Self self : CovidStats.rankSelfByConfirmed(entries)) {
            regions.add(self.getRegion());
        }
        // Maine 100, Iowa 10 and Ohio 9 is numeric order; in string order "9" would come first.
        // The repeated Ohio and the zero-count Utah are both absent.
        assertEquals("[Maine, Iowa, Ohio]", regions.toString());
    }
}
