/*
 * Binds CommonItems to rows that show an item's id as the title, a show date taken from the first
 * space-separated word of its name, and a ticket total from its details. Filtering is the same
 * case-insensitive substring match on searchString(). The first run saves the starting list, later
 * runs copy from it, and publishResults replaces the list that getCount, getItem and getView read.
 * Rows reuse recycled views through a ViewHolder kept in the tag.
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

public class OSAdapter extends ArrayAdapter<CommonItems> implements Filterable
{

	/**
	 * The current list behind the rows; each published filter result replaces it.
	 */
	private ArrayList<CommonItems> commonItems;

	/**
	 * Static and shared by all instances; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	
	private Context _context;
	
	private ArrayFilter mFilter;
	
	/**
	 * The unfiltered list, captured by the first filter run.
	 */
	private ArrayList<CommonItems> mOriginalValues;

    private final Object mLock = new Object();
	
	public OSAdapter(Context contex, int textViewResourceId,   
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
            // Filtering with "" rebuilds from the saved full list, undoing any earlier query.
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
				// Later runs skip this step, so the snapshot stays the list seen by the first
				// filter run.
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
						// The fallback tests each space-separated word of the lowered search
						// string against the lowered query.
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
			// Swaps in the filtered list; an empty result calls notifyDataSetInvalidated instead
			// of notifyDataSetChanged.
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
		public TextView itemdetail1;
		public TextView itemname;
		public TextView itemdetail;		
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ViewHolder holder;
		
		CommonItems _item = commonItems.get(position);
		
		if(convertView==null)
	    {
			vi = inflater.inflate(R.layout.os_layout, null);            
	        holder=new ViewHolder();        
	        holder.itemname=(TextView)vi.findViewById(R.id.itemname);
	        holder.itemdetail=(TextView)vi.findViewById(R.id.itemdetails);
	        holder.itemdetail1=(TextView)vi.findViewById(R.id.itemdetail1);
	        vi.setTag(holder);	
	    } 
	    else 
	        holder=(ViewHolder)vi.getTag();	
	    // The title shows getID(), not getName().
	    holder.itemname.setText(_item.getID());
	    // Example: a name "A B" shows "Show Date : A"; an empty name splits into one empty word
	    // and shows just the label.
	    holder.itemdetail.setText("Show Date : "+_item.getName().split(" ")[0].toString());
	    // getDetails() is shown as the ticket total.
	    holder.itemdetail1.setText("Total Tickets : "+_item.getDetails());
		return vi;
	}

}
