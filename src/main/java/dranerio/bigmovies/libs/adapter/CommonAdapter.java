/*
 * Binds a list of CommonItems to rows that show each item's name. It filters that list with a
 * case-insensitive substring match on each item's searchString(). The adapter reads rows from a
 * working list that the filter replaces. The first filter run saves the list it started from, and
 * every later run rebuilds from that saved list, including the empty query sent by clearFilter(),
 * so queries don't narrow one another. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag.
 */
package dranerio.bigmovies.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.ui.R;

public class CommonAdapter extends ArrayAdapter<CommonItems> implements Filterable
{

	/**
	 * The list the adapter counts and binds from; it starts as the constructor's list and is
	 * replaced by each published filter result.
	 */
	private ArrayList<CommonItems> commonItems;

	/**
	 * Static, so all instances share one inflater, and each constructor overwrites it with the one
	 * from its own context.
	 */
	private static LayoutInflater inflater = null;
	
	private Context _context;
	
	private ArrayFilter mFilter;
	
	/**
	 * The full list, saved by the first filter run; it is null until then.
	 */
	private ArrayList<CommonItems> mOriginalValues;

    private final Object mLock = new Object();
	
	public CommonAdapter(Context contex, int textViewResourceId,   
			ArrayList<CommonItems> objects)
	{
		super(contex, textViewResourceId, objects);
		
		_context = contex;
		commonItems = objects;

		inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
			
		return commonItems.size();
	}

	@Override
	public CommonItems getItem(int position) 
	{
		return commonItems.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The id is the position, so an item's id changes whenever a filter drops items ahead of
		// it.
		return position;
	}

	@Override
	public void remove(CommonItems object) 
	{		
		// after a filter the shown list is a copy of the full one, so the item leaves both
		if (mOriginalValues != null)
			commonItems.remove(object);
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
            // An empty query takes the empty-query branch of performFiltering, which republishes a
            // copy of the full saved list.
            getFilter().filter("");		
	}
	
	private class ArrayFilter extends Filter 
	{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) 
		{
            FilterResults results = new FilterResults();
                       
            // The capture happens only on the first run, when commonItems still holds the
            // unfiltered list.
            if (mOriginalValues == null) 
            {
				synchronized (mLock) 
				{
					mOriginalValues = commonItems;
				}
			}

			if (prefix == null || prefix.length() == 0) {
				ArrayList<CommonItems> list;
				synchronized (mLock) 
				{
					list = new ArrayList<CommonItems>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
				
			} 
			else 
			{
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<CommonItems> values;
				synchronized (mLock) 
				{
					values = new ArrayList<CommonItems>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<CommonItems> newValues = new ArrayList<CommonItems>();

				// Example: the query "Bat" becomes "bat", and an item whose search string is "The
				// Batman" lowers to "the batman", contains "bat" and is kept.
				for (int i = 0; i < count; i++) 
				{
					final CommonItems value = values.get(i);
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
			// This runs after filtering and swaps in the result list; a zero count calls
			// notifyDataSetInvalidated rather than notifyDataSetChanged.
			commonItems = (ArrayList<CommonItems>) results.values;
			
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
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ViewHolder holder;
		
		CommonItems _item = commonItems.get(position);
		
		// Only a fresh inflate looks up the TextView; a recycled row gets its holder back from the
		// tag.
		if(convertView==null)
	    {
			vi = inflater.inflate(R.layout.common_list_item, null);            
	        holder=new ViewHolder();        
	        holder.itemname=(TextView)vi.findViewById(R.id.itemname);
	        vi.setTag(holder);	
	    } 
	    else 
	        holder=(ViewHolder)vi.getTag();	
	    holder.itemname.setText(_item.getName());
		
		return vi;
	}

}
