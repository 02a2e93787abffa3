/*
 * Shows one row per GroupPojo with its name and user count, so a group named Friends with 5 users
 * reads "Friends (5)". Taps on the row's four buttons become item clicks on the hosting ListView,
 * and the id argument names the button: 1 for share, 2 for wifi, 3 for list and 4 for delete. The
 * list's OnItemClickListener then does the work, so the parent passed to getView must be a
 * ListView for the casts to hold. Rows are recycled through a ViewHolder stored as the view's tag.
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

public class My_Adapter extends BaseAdapter{
  ArrayList<GroupPojo> arrList;
  public My_Adapter(ArrayList<GroupPojo> arrList){
    // The caller's list itself is kept, not a copy, and rows are read from it by position.
    this.arrList=arrList;
  }
  @Override
  public int getCount() {
    return arrList.size();
  }
  @Override
  public String getItem(int position) {
    // Null for every position, so a listener has to index the backing list itself by the position
    // it receives.
    return null;
  }
  @Override
  public long getItemId(int position) {
    return 0;
  }
  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final ViewHolder holder;
    // Only a new row is inflated and has its views looked up; a recycled row brings its holder in
    // its tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.firstitem, parent, false);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.imgbtnDelete = (ImageButton) convertView.findViewById(R.id.imgbtnDelete);
      holder.imgbtnShare = (ImageButton) convertView.findViewById(R.id.imgbtnShare);
      holder.imgbtnwifi = (ImageButton) convertView.findViewById(R.id.imgbtnwifi);
      holder.imgbtnList = (ImageButton) convertView.findViewById(R.id.imgbtnList);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Bound on every call, recycled rows included, so the listeners below capture the current
    // position.
    GroupPojo pj=	arrList.get(position);
    holder.title.setText(pj.getGroupName()+" ("+pj.getNoofuser()+")");
    holder.imgbtnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnShare, position, 1);
      }
    });
    holder.imgbtnwifi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnwifi, position, 2);
      }
    });
    holder.imgbtnList.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnList, position, 3);
      }
    });

    holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ListView) parent).performItemClick(holder.imgbtnList, position, 4);
      }
    });
    return convertView;
  }
  private class ViewHolder {
    TextView title;
    ImageButton imgbtnDelete, imgbtnShare, imgbtnwifi, imgbtnList;
  }

}
