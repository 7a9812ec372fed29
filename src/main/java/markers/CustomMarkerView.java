/*
 * Fills the chart marker's text for a touched point. The entry's x, cut to an int, indexes both
 * lists, and the text is set before the base call so the marker is measured with the new content.
 */
package markers;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jalridex.hlcvt.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * The dashboard graph's marker: the date and the count of the touched point, both taken from the
 * lists at the point's index (x is the index into them).
 */
public class CustomMarkerView extends MarkerView {
    public List<String> labels;
    public List<Float> values;
    public String graphType;
    public TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource, List<String> labels, List<Float> values, String graphType) {
        super(context, layoutResource);
        this.labels = labels;
        this.values = values;
        this.graphType = graphType;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        // A negative x or an index past either list leaves the previous text in place.
        if (index >= 0 && index < labels.size() && index < values.size()) {
            // Any graph type other than "Active", in any letter case, is labelled Deaths.
            String kind = graphType.equalsIgnoreCase("Active") ? "Active" : "Deaths";
            // The value is truncated to a whole number and grouped with English separators, so
            // 1234567.8 shows as "1,234,567".
            tvContent.setText(labels.get(index) + "\n" + kind + ": " + NumberFormat.getNumberInstance(Locale.ENGLISH).format(values.get(index).longValue()));
        }
        super.refreshContent(e, highlight);
    }
}
