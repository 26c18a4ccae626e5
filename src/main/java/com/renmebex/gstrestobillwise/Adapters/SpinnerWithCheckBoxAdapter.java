/*
 * Renders each state item as text plus a checkbox in both the closed spinner and its drop-down.
 * Checkbox clicks are written back into the item's selected flag, so the StateVO objects in the
 * shared list hold the selection.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.StateVO;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWithCheckBoxAdapter extends ArrayAdapter<StateVO> {

    private boolean isFromView = false;
    private SpinnerWithCheckBoxAdapter myAdapter;
    private ArrayList<StateVO> listState ;
    private Context mContext;

    public SpinnerWithCheckBoxAdapter(Context context, int resourceId,
                                      List<StateVO> objects) {
        super(context, resourceId, objects);
        this.mContext = context;
        // Keeps the very list object given to ArrayAdapter rather than a copy; the cast requires
        // callers to pass an ArrayList.
        this.listState = (ArrayList<StateVO>) objects;
        this.myAdapter = this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down and the closed view share one layout and one binding path.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            LayoutInflater l_Inflater = LayoutInflater.from(mContext);
            convertView = l_Inflater.inflate(R.layout.spinnerwithcheckbox, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(listState.get(position).getTitle());

        // The checkbox is set from the stored flag on every bind, since a recycled view still
        // shows the previous item's state.
        if(listState.get(position).isSelected())
        {
            holder.mCheckBox.setChecked(true);
            isFromView = true;
        }else
        {
            holder.mCheckBox.setChecked(false);
            isFromView=true;
        }

        holder.mCheckBox.setTag(position);

        // A new listener is attached on each bind, so a reused checkbox updates the item at its
        // current position rather than the one it first showed.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()) {
                    listState.get(position).setSelected(true);
                }else {
                    listState.get(position).setSelected(false);
                }
            }
        });

        return convertView;

    }

    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }
}
