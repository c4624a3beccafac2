/*
 * Binds MovItem objects to rows with a title, a language, a rating and a poster fetched through
 * ImageLoader. Filtering matches the lowercased query as a substring of each item's lowercased
 * searchString(). The first run saves the starting list, every later run copies from that saved
 * list, and publishResults installs the result as the list read by getCount, getItem and getView.
 * Recycled row views keep their ViewHolder in the tag, so each bind overwrites every field it
 * shows.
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
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.ui.R;

public class OtherMovieAdapter extends ArrayAdapter<MovItem> implements Filterable
{

	/**
	 * The shown list; every published filter result replaces it.
	 */
	private ArrayList<MovItem> movItems;
	
	public ImageLoader imageLoader;

	private static LayoutInflater inflater = null;
	
	private Context context;
	
	private ArrayFilter mFilter;
	
	/**
	 * The full list saved by the first filter run; later queries start from a copy of it.
	 */
	private ArrayList<MovItem> mOriginalValues;
	
	private int MovieType=0;

    private final Object mLock = new Object();
	
	public OtherMovieAdapter(Context contex, int textViewResourceId,   
			ArrayList<MovItem> objects, int MovieType)
	{
		super(contex, textViewResourceId, objects);
		
		context = contex;
		movItems = objects;
		imageLoader = new ImageLoader(context);
		this.MovieType = MovieType;
		// The static inflater is shared across instances and is replaced here with one from this
		// adapter's context.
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
		// The id equals the position, so it shifts when a filter drops earlier items.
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
            // An empty query returns a full copy of the saved list, which clears the filter.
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

			// A null or empty query skips matching and publishes every saved item.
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
					final String valueText = value.searchString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.contains(prefixString)) 
					{
						// A match on the whole string adds the item once and skips the word loop.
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
								// The break stops at the first matching word, so an item is added
								// only once.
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
			movItems = (ArrayList<MovItem>) results.values;
			
			if (results.count > 0) 
			{
                // Non-empty results refresh the list; zero results call notifyDataSetInvalidated.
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
		public ImageView img;
		public TextView itemlang;
		public TextView itemgenre;
		public TextView itemdir;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		View vi = convertView;
		ViewHolder holder;
		
		MovItem _m = movItems.get(position);
		
		if(convertView==null)
    	{
	        vi = inflater.inflate(R.layout.movie_list_item_o, null);            
	        holder=new ViewHolder();        
	        holder.itemname=(TextView)vi.findViewById(R.id.itemname);
	        holder.itemlang=(TextView)vi.findViewById(R.id.tvLanguage);
	        holder.itemgenre=(TextView)vi.findViewById(R.id.tvGenre);
	        holder.img=(ImageView)vi.findViewById(R.id.imgM);	        
	        vi.setTag(holder);	
    	} 
    	else 
    		holder=(ViewHolder)vi.getTag();	
    	
	    holder.itemname.setText(_m.getName());
	    // The itemlang and itemgenre fields are bound to tvLanguage and tvGenre; the genre view
	    // shows "Rating : " followed by getT().
	    holder.itemlang.setText("Language : "+_m.getLang());
		holder.itemgenre.setText("Rating : "+_m.getT());
		    
		// Urls.ImageURL is used here as a format pattern with getID1() as its one argument, unlike
		// the concatenation in MovAdapter.
		String cImageURL = String.format(Urls.ImageURL, _m.getID1());
		
		// Resetting the tag on every bind keeps a recycled ImageView's tag in step with the URL
		// now passed to the loader.
		holder.img.setTag(cImageURL);  
    	imageLoader.DisplayImage(cImageURL, context, holder.img);		

		return vi;
	}

}
