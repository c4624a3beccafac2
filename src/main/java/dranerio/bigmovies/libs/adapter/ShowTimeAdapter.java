/*
 * Feeds a list view with showtimes grouped under theatre headers. The constructor flattens the
 * incoming ShowTimeItem list into items, a mixed list of ShowTimeTitle headers and copied
 * ShowTimeItem rows, and getCount and getView read that list. ArrayFilter keeps the first
 * unfiltered list in mOriginalValues and matches rows by their stime text. publishResults then
 * swaps showTimeItems for the result and regroups it into items. getItem reads showTimeItems,
 * which holds no headers.
 */
package dranerio.bigmovies.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.dto.Item;
import dranerio.bigmovies.libs.dto.ShowTimeItem;
import dranerio.bigmovies.libs.dto.ShowTimeTitle;
import dranerio.bigmovies.ui.R;

public class ShowTimeAdapter extends ArrayAdapter<ShowTimeItem> implements Filterable {
    private Context context;
    /**
     * Source rows without headers; getItem indexes it, and publishResults replaces it with each
     * filter result.
     */
    private ArrayList<ShowTimeItem> showTimeItems;
    /**
     * Static, so every instance shares it; each constructor call, including the one made inside
     * publishResults, reassigns it from its own context.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ArrayFilter mFilter;
    /**
     * Null until the first filter pass, then the list showTimeItems held at that moment; every
     * later pass filters from it.
     */
    private ArrayList<ShowTimeItem> mOriginalValues;
    /**
     * Guards reads and writes of mOriginalValues, since performFiltering runs on the filter's
     * worker thread.
     */
    private final Object mLock = new Object();
    /**
     * Display rows: one ShowTimeTitle before each run of same-theatre items, then those items;
     * getCount and getView index it.
     */
    public ArrayList<Item> items;

    public ShowTimeAdapter(Context context, int textViewResourceId,
            ArrayList<ShowTimeItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.showTimeItems = objects;
        ArrayList<Item> tmpitems = new ArrayList<Item>();
        // oldtheatreid carries the id of the previous row so a change can be seen; firsttime is 0
        // only while the first row is handled.
        int oldtheatreid = 0, theatreid;
        String theatrename;
        int firsttime = 0;
        // Insert a section title whenever the theatre id changes
        for (int i = 0; i < showTimeItems.size(); i++) {
            // IDs must parse as decimal ints, or Integer.parseInt throws NumberFormatException and
            // construction fails. Grouping only compares neighbours: ids 5, 5, 7, 5 give header,
            // row, row, header, row, header, row, seven entries in all, so a theatre that recurs
            // after another gets a second header. An empty list gives an empty items.
            theatreid = Integer.parseInt(showTimeItems.get(i).getID());
            theatrename = showTimeItems.get(i).getName();
            // The first row always opens a section, whatever its id.
            if (firsttime == 0) {
                oldtheatreid = theatreid;
                tmpitems.add(new ShowTimeTitle(theatrename));
                // Each row is copied into a new ShowTimeItem with the same field values, so items
                // holds different objects from showTimeItems.
                tmpitems.add(new ShowTimeItem(showTimeItems.get(i).getID(),
                        showTimeItems.get(i).getName(),
                        showTimeItems.get(i).getEID(),
                        showTimeItems.get(i).getSID(),
                        showTimeItems.get(i).getSName(),
                        showTimeItems.get(i).getTime(),
                        showTimeItems.get(i).getSTime(),
                        showTimeItems.get(i).getATkt(),
                        showTimeItems.get(i).getCLS(),
                        showTimeItems.get(i).getRV(),
                        showTimeItems.get(i).getD()));
                firsttime++;
            } else {
                // Same theatre as the row before: the copy joins the open section with no new
                // header.
                if (oldtheatreid == theatreid) {
                    tmpitems.add(new ShowTimeItem(showTimeItems.get(i).getID(),
                            showTimeItems.get(i).getName(),
                            showTimeItems.get(i).getEID(),
                            showTimeItems.get(i).getSID(),
                            showTimeItems.get(i).getSName(),
                            showTimeItems.get(i).getTime(),
                            showTimeItems.get(i).getSTime(),
                            showTimeItems.get(i).getATkt(),
                            showTimeItems.get(i).getCLS(),
                            showTimeItems.get(i).getRV(),
                            showTimeItems.get(i).getD()));
                } else {
                    // Theatre changed: remember the new id and open a section titled with this
                    // row's name before adding the copy.
                    oldtheatreid = theatreid;
                    tmpitems.add(new ShowTimeTitle(theatrename));
                    tmpitems.add(new ShowTimeItem(showTimeItems.get(i).getID(),
                            showTimeItems.get(i).getName(),
                            showTimeItems.get(i).getEID(),
                            showTimeItems.get(i).getSID(),
                            showTimeItems.get(i).getSName(),
                            showTimeItems.get(i).getTime(),
                            showTimeItems.get(i).getSTime(),
                            showTimeItems.get(i).getATkt(),
                            showTimeItems.get(i).getCLS(),
                            showTimeItems.get(i).getRV(),
                            showTimeItems.get(i).getD()));
                }
            }
        }
        this.items = tmpitems;
        imageLoader = new ImageLoader(context);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the rows shown, headers included, as publishResults rebuilds them after filtering.
        return items.size();
    }

    /**
     * Indexes showTimeItems, the list without headers, by the given position.
     */
    @Override
    public ShowTimeItem getItem(int position) {
        return showTimeItems.get(position);
    }

    /**
     * The id is just the position, so it changes when filtering changes the rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds row views; getView only fills itemname and stores the holder as the row's tag.
     */
    public static class ViewHolder {
        public TextView itemname, itemlang, itemrel, itemcert;
        public ImageView img;
    }

    /**
     * Only delegates to ArrayAdapter; items is not rebuilt, so the shown rows are not regrouped.
     */
    @Override
    public void remove(ShowTimeItem param) {
        super.remove(param);
    }

    /**
     * Creates one ArrayFilter lazily and returns that same one on each later call.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * Empty text makes performFiltering return a copy of the unfiltered list, which publishResults
     * then regroups.
     */
    public void clearFilter() {
        getFilter().filter("");
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so the
     * filter swaps showTimeItems and items only in publishResults.
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first pass keeps the unfiltered list before publishResults replaces
            // showTimeItems. Every later pass starts from that list.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = showTimeItems;
                }
            }
            // Null or empty text keeps every original row, as a fresh copy.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<ShowTimeItem> list;
                synchronized (mLock) {
                    list = new ArrayList<ShowTimeItem>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test on stime: the text "PM" lowercases
                // to "pm" and matches a stime of "07:30 pm".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<ShowTimeItem> values;
                synchronized (mLock) {
                    values = new ArrayList<ShowTimeItem>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<ShowTimeItem> newValues = new ArrayList<ShowTimeItem>();
                for (int i = 0; i < count; i++) {
                    final ShowTimeItem value = values.get(i);
                    // Each row needs a non-null stime here, or toLowerCase throws
                    // NullPointerException on the worker thread.
                    final String valueText = value.getSTime().toLowerCase();
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].contains(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                // Kept rows stay in their original order, which the regrouping in publishResults
                // needs to keep same-theatre rows next to each other.
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings (
                value = "unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Replaces the list behind getItem, and rebuilds items, headers included, from it.
            showTimeItems = (ArrayList<ShowTimeItem>) results.values;
            // Builds a throwaway adapter only to reuse the constructor's grouping; that call also
            // creates an ImageLoader and reassigns the static inflater. results.values must be a
            // list, since the constructor reads its size.
            items = new ShowTimeAdapter(context, 0, showTimeItems).items;
            // With no matches the view is told the data is invalid rather than merely changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // position indexes items, so headers count as rows here.
        Item i = items.get(position);
        // A null entry returns convertView unchanged.
        if (i != null) {
            if (i.isSection()) {
                ShowTimeTitle si = (ShowTimeTitle) i;
                // A fresh header layout is inflated on each call rather than reusing convertView,
                // so a recycled showtime view is never shown as a header.
                vi = inflater.inflate(R.layout.list_item_header, null);
                // Setting even a null click listener marks the view clickable, so the header takes
                // taps itself instead of passing them to the list; long clicks are switched off.
                vi.setOnClickListener(null);
                vi.setOnLongClickListener(null);
                vi.setLongClickable(false);
                final TextView sectionView = (TextView) vi
                        .findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());

            } else {
                ShowTimeItem ei = (ShowTimeItem) i;
                // Showtime rows show only stime, in itemname; the item's other fields are not
                // displayed.
                vi = inflater.inflate(R.layout.movies_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.itemname = (TextView) vi.findViewById(R.id.itemname);
                vi.setTag(holder);
                holder.itemname.setText(ei.stime);
            }
        }
        return vi;
    }
}
