/*
 * Binds Setting records to rows of the row_for_company layout, showing each record's property
 * name, value, display position and display order as text. The constructor copies the given list
 * into settingList, and getView reads rows from that copy rather than from the list held by
 * ArrayAdapter. getFilter always returns the same Filter, whose published results replace
 * settingList and then trigger either a redraw or an invalidation, depending on the result count.
 * ViewHolder caches the four TextViews of each inflated row, so recycled rows skip the
 * findViewById lookups.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Setting;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends ArrayAdapter<Setting> implements Filterable {

    Context context;
    /**
     * This is a separate copy of the rows. getView indexes into it, and the filter's
     * publishResults replaces it with the filtered list.
     */
    List<Setting> settingList = new ArrayList<>();
    /**
     * Holds the row bound most recently. Every getView call overwrites it, so it only has meaning
     * during that call.
     */
    Setting settingDetails;

    public CompanyAdapter(Context context, int textViewResourceId,
                             List<Setting> objects) {
        super(context, textViewResourceId, objects);
        // addAll copies the entries into a new list, so adding to or removing from the caller's
        // list later does not change settingList.
        this.settingList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        System.out.println("Current position" + position);
        try {

            Log.v("ConvertView", String.valueOf(position));
            // A null convertView means no recycled row is available, so the layout is inflated and
            // its views are looked up once and stored in the tag. Otherwise the holder stored
            // earlier is reused.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_for_company, null);

                holder = new ViewHolder();

                holder.property_name = convertView.findViewById(R.id.propertyname);
                holder.property_val = convertView.findViewById(R.id.propertyval);
                holder.property_position = convertView.findViewById(R.id.propertyposition);
                holder.property_order = convertView.findViewById(R.id.propertyorder);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            settingDetails = settingList.get(position);

            // Concatenating with an empty string turns a null value into the text "null" and turns
            // numbers into their decimal text.
            holder.property_name.setText("" + settingDetails.getPropertyname());
            holder.property_val.setText("" + settingDetails.getPropertyvalue());
            holder.property_position.setText("" + settingDetails.getDisplayposition());
            holder.property_order.setText("" + settingDetails.getDisplayorder());


        } catch (Exception e) {
            // Any failure while binding, such as a position past the end of settingList, is only
            // printed. The method then returns convertView as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    // Copies the whole list regardless of the constraint text
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Setting> tempList = new ArrayList<Setting>();

            // With a null constraint nothing is copied, so values stays null and count stays 0.
            if (constraint != null && settingList != null) {
                int length = settingList.size();
                int i = 0;
                while (i < length) {
                    tempList.add(settingList.get(i));
                    i++;
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The published list replaces settingList, so getView reads from it afterward. A count
            // of zero calls notifyDataSetInvalidated instead of notifyDataSetChanged.
            settingList = (ArrayList<Setting>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }


        }
    };

    /**
     * Defers to ArrayAdapter, so every row reports the same view type and any recycled row can be
     * reused for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Stored as the tag of each inflated row, so the row's TextViews are found only once per row
     * view.
     */
    class ViewHolder {

        int index;
        TextView property_name;
        TextView property_val;
        TextView property_position;
        TextView property_order;


    }
}
