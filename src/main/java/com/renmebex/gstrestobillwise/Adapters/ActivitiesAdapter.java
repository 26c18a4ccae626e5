/*
 * Maps a list of UserPermission rows onto a ListView, one row_activities row per entry showing the
 * activity name and its selected permission. getView inflates a row only when the list offers no
 * recycled view. It caches both TextViews in a ViewHolder stored as the view's tag, so scrolling
 * rebinds reused rows without repeating findViewById.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.UserPermission;

import java.util.List;

/**
 * Lists the screens (activities) of one user level with their permission, "Yes" or "No". The
 * fragment builds a new adapter after each change, so the rows are read from the given list.
 */
public class ActivitiesAdapter extends ArrayAdapter<UserPermission> {

    /**
     * The list goes to ArrayAdapter, whose getItem and getCount read it directly.
     */
    public ActivitiesAdapter(Context context, int resource, List<UserPermission> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.row_activities, parent, false);

            holder = new ViewHolder();
            holder.activity_name = (TextView) convertView.findViewById(R.id.txtactivityname);
            holder.permission = (TextView) convertView.findViewById(R.id.txtpermission);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was attached when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        UserPermission userPermission = getItem(position);

        // Concatenating with "" makes a null name show as the text "null" rather than throwing.
        holder.activity_name.setText("" + userPermission.getActivityName());
        holder.permission.setText("" + userPermission.getSelectedPermission());

        return convertView;
    }

    class ViewHolder {
        TextView activity_name;
        TextView permission;
    }
}
