/*
 * Shows a list of plain strings, one per row, and forwards taps on each row's share, eye and
 * delete buttons to the hosting ListView as item clicks with ids 1, 2 and 3. The ListView's
 * OnItemClickListener tells the buttons apart by that id, since getItem returns null and getItemId
 * returns 0 for every row. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.valmemex.risala.groups.db;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valmemex.risala.R;

import java.util.ArrayList;

public class My_Adapter1 extends BaseAdapter{
  ArrayList<String> arrList;
  public My_Adapter1(ArrayList<String> arrList){
    // The caller's list itself is kept, not a copy, and rows are read from it by position.
    this.arrList=arrList;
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
    // Views are looked up once per inflated row, and a recycled row brings its holder in its tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.seconditem, parent, false);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.imgbtnShare = (ImageButton) convertView.findViewById(R.id.imgbtnShare);
      holder.imgbtnEye = (ImageButton) convertView.findViewById(R.id.imgbtnEye);
      holder.imgbtnDelete = (ImageButton) convertView.findViewById(R.id.imgbtnDelete);
      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Text and listeners are set again on each bind because a recycled row may now stand for
    // another position.
    holder.title.setText(arrList.get(position));
    holder.imgbtnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnShare, position, 1);
      }
    });
    holder.imgbtnEye.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnEye, position, 2);
      }
    });
    holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnDelete, position, 3);
      }
    });
    return convertView;
  }
  private class ViewHolder {
    TextView title;
    ImageButton imgbtnShare, imgbtnEye, imgbtnDelete;
  }

}
