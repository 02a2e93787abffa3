/*
 * Binds a list of strings to ListView rows, each with the text and share, eye and delete icons.
 * Rows are inflated only when none is recycled, and a ViewHolder in the view's tag caches the
 * child views. Icon clicks go to the parent ListView's item-click listener with a fixed id per
 * icon.
 */
package com.valmemex.risala.groups.db;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmemex.risala.R;

import java.util.ArrayList;

public class JoinedAdapterDataRadio extends BaseAdapter {
    
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list.
     */
    ArrayList<String> arrList;
    public JoinedAdapterDataRadio(ArrayList<String> arr) {
        arrList = arr;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

   
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflates with the parent for layout params but does not attach; the ListView
            // attaches the returned row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seconditem, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.imgbtnShare = (ImageView) convertView.findViewById(R.id.imgbtnShare);
            holder.imgbtnEye = (ImageView) convertView.findViewById(R.id.imgbtnEye);
            holder.imgbtnDelete = (ImageView) convertView.findViewById(R.id.imgbtnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind because a recycled row may still hold ones
        // capturing an older position.
        holder.title.setText(arrList.get(position));
        // The id passed to performItemClick tells the list listener which button was pressed
        holder.imgbtnShare.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {                              
               ((ListView) parent).performItemClick(holder.imgbtnShare, position, 5);
            }
        });
        
        // Tapping the eye icon in row 2 calls performItemClick(eye view, 2, 6). The cast assumes
        // the parent is a ListView; any other parent throws ClassCastException.
        holder.imgbtnEye.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnEye, position, 6);
            }
        });
        
        holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 7);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView imgbtnShare;
        ImageView imgbtnEye;
        ImageView imgbtnDelete;
    }
}
