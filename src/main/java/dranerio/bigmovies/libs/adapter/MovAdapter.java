/*
 * Binds MovItem objects to movie rows that show the name, the details, an optional class label, a
 * poster loaded by ImageLoader, and show times laid out in a table. Filtering is a
 * case-insensitive substring match on searchString(). The first run saves the list it started
 * from, later runs rebuild from that saved list, and publishResults swaps in the result as the
 * list that getCount, getItem and getView read. Row views are recycled through a ViewHolder stored
 * in the view's tag, so getView clears the show-time table before refilling it.
 */
package dranerio.bigmovies.libs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.ui.R;

public class MovAdapter extends ArrayAdapter<MovItem> implements Filterable
{

	/**
	 * The working list read by getCount, getItem and getView; it is replaced whenever a filter
	 * result is published.
	 */
	private ArrayList<MovItem> movItems;
	
	/**
	 * Created once per adapter in the constructor and used by getView for every poster.
	 */
	public ImageLoader imageLoader;

	private static LayoutInflater inflater = null;
	
	private Context context;
	
	private ArrayFilter mFilter;
	
	/**
	 * The snapshot taken by the first filter run; null means no filter has run yet.
	 */
	private ArrayList<MovItem> mOriginalValues;

    private final Object mLock = new Object();
	
	public MovAdapter(Context contex, int textViewResourceId,   
			ArrayList<MovItem> objects)
	{
		super(contex, textViewResourceId, objects);
		
		context = contex;
		movItems = objects;
		imageLoader = new ImageLoader(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
			
		return movItems.size();
	}

	@Override
	public MovItem getItem(int position) 
	{
		return movItems.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public void remove(MovItem object) 
	{		
		// after a filter the shown list is a copy of the full one, so the item leaves both
		if (mOriginalValues != null)
			movItems.remove(object);
		super.remove(object);		
	}
	
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	public void clearFilter()
	{
            getFilter().filter("");		
	}
	
	private class ArrayFilter extends Filter 
	{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) 
		{
            FilterResults results = new FilterResults();
                       
            if (mOriginalValues == null) 
            {
				synchronized (mLock) 
				{
					mOriginalValues = movItems;
				}
			}

			// A null or empty query returns a copy of the whole snapshot, which is how clearFilter
			// restores the list.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<MovItem> list;
				synchronized (mLock) 
				{
					list = new ArrayList<MovItem>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
				
			} 
			else 
			{
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<MovItem> values;
				synchronized (mLock) 
				{
					values = new ArrayList<MovItem>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<MovItem> newValues = new ArrayList<MovItem>();

				for (int i = 0; i < count; i++) 
				{
					final MovItem value = values.get(i);
					// Lowercasing both sides makes "BAT", "bat" and "Bat" match the same items.
					final String valueText = value.searchString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.contains(prefixString)) 
					{
						newValues.add(value);
					} else 
					{
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) 
						{
							if (words[k].contains(prefixString)) 
							{
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();

			}
	
            return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
                FilterResults results) 
		{    
			// The results always hold a freshly built list, so a later filter run never changes
			// the list being shown.
			movItems = (ArrayList<MovItem>) results.values;
			
			if (results.count > 0) 
			{
                notifyDataSetChanged();
            } else 
            {
                notifyDataSetInvalidated();
            }
		}
	}	
	
	public static class ViewHolder
	{
		public TextView itemname;		
		public TextView itemrel;
		public TextView itemcert;
		public TextView itemlang;
		public TextView itemclass;
		public ImageView img;
		public TextView tvTim;
		public TableLayout tlMovShowTime;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String time[] ;		
		
		View vi = convertView;
		ViewHolder holder;
		
		MovItem _m = movItems.get(position);
		
		if(convertView==null)
        {
			vi = inflater.inflate(R.layout.movie_list_item, null);            
	        holder=new ViewHolder();        
	        holder.itemname=(TextView)vi.findViewById(R.id.itemname);
	        // The itemlang field is wired to the itemdetails view and shows getDetails().
	        holder.itemlang=(TextView)vi.findViewById(R.id.itemdetails);
	        holder.img=(ImageView)vi.findViewById(R.id.imgM);
	        holder.tlMovShowTime =(TableLayout)vi.findViewById(R.id.tlMovShowTime);
	        holder.itemclass=(TextView)vi.findViewById(R.id.itemclass);
	        vi.setTag(holder);
		}	
	    else 
	        holder=(ViewHolder)vi.getTag();
		
	    holder.itemname.setText(_m.getName());
	    holder.itemlang.setText(_m.getDetails());
	    
	    // The class label is hidden with GONE when getCls() is empty, so it takes no space; a
	    // recycled view needs this else-branch to hide the previous item's label.
	    if(!_m.getCls().equals(""))
	    {
		    holder.itemclass.setText(_m.getCls());
		    holder.itemclass.setVisibility(View.VISIBLE);
	    }
	    else
	    	holder.itemclass.setVisibility(View.GONE);
	    
	    // getT() holds comma-separated show times; a string without commas yields one entry, and
	    // an empty string yields one empty entry.
	    time= _m.getT().split(",");
	    
	    // Recycled rows still carry the previous movie's time rows, so the table is emptied first.
	    holder.tlMovShowTime.removeAllViews();
	    
	    TableRow tr = new TableRow(context);
	    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	    // One LayoutParams object, with 5-pixel left, top and bottom margins, is shared by every
	    // time label built here.
	    params.setMargins(5, 5, 0, 5); //substitute parameters for left, top, right, bottom
	    
	    // show times are laid out two per table row
	    for (int i = 0; i < time.length; i++) {
	    	// Example with three times: at i=0 the starting row, still empty, is attached and a
	    	// new row opens to take times 0 and 1. At i=2 that row is attached and another opens
	    	// for time 2, and the step after the loop attaches it.
	    	int tmpCount= (i % 2);

	    	if (tmpCount==0) {
    		    // Removing the row before adding it keeps addView from throwing for a row that is
    		    // already a child of the table.
    		    holder.tlMovShowTime.removeView(tr);
		    	holder.tlMovShowTime.addView(tr);
		    	tr = new TableRow(context);
		    }
	    	
	    	holder.tvTim=new TextView(context);
	    	holder.tvTim.setTextColor(Color.WHITE);
	    	holder.tvTim.setBackgroundResource(R.drawable.showtiming1_bg);
	    	holder.tvTim.setText(time[i].toString());
	    	holder.tvTim.setLayoutParams(params);
	    	
	    	tr.addView(holder.tvTim);
	    }
	    
	    // Attaches the last row, which holds the final one or two times.
	    holder.tlMovShowTime.removeView(tr);
    	holder.tlMovShowTime.addView(tr);
	    
    	// The poster URL is Urls.ImageURL followed by getID1() and ".png".
    	String cImageURL = Urls.ImageURL+_m.getID1()+".png";
		    	
		// The tag is reset on every bind, so a recycled ImageView carries the URL of the item it
		// now shows.
		holder.img.setTag(cImageURL);  
		imageLoader.DisplayImage(cImageURL, context, holder.img);		

		return vi;
	}

}
