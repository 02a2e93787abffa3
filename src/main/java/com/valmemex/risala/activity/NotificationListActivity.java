/*
 * Shows stored notifications in a list that grows page by page, each row giving the message and
 * how long ago it was received. fetchNotifications asks DbTransactManager for the next slice and
 * posts it to handler. The handler appends the slice to arrListNotifications, rebinds a new
 * adapter and decides whether Load More stays visible. The adapter reads that shared list
 * directly. Static helpers parse "yyyyMMddHHmmss" stamps and turn the gap to now into text.
 */
package com.valmemex.risala.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.valmemex.risala.DbTransactManager;
import com.valmemex.risala.NotificationBean;
import com.valmemex.risala.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationListActivity extends K9Activity {
	
	
	public ArrayList<NotificationBean> arrListNotifications = new ArrayList<NotificationBean>();
	private ListView mListView;
	
    private NotificationAdapter adapter;

	private Button btnLoad;
	/**
	 * The total number of rows wanted after the next fetch, not a per-fetch size; it doubles after
	 * each full page, so with 25, 50 and 100 the fetches ask for 25, 25, then 50 rows.
	 */
	private int pageSize=25;
	private Context ctx;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);
        ctx=this;
        
        setTitle("Notifications");
        
        mListView = (ListView)findViewById(R.id.notification_list);
        mListView.setEmptyView(findViewById(android.R.id.empty));
        
        btnLoad = (Button) findViewById(R.id.next);
        
        btnLoad.setText("Load More");
		btnLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fetchNotifications();
				
			}
		});
        
        
        fetchNotifications();
    }
    
    /**
     * Built on the main thread during field setup, so handleMessage runs on the UI thread and may
     * touch views; the pd null check lets it run when no dialog was shown.
     */
    Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			
	        switch (msg.what) {
	        case 1:
	        	try {
	        		ArrayList<NotificationBean> res=(ArrayList<NotificationBean>) msg.obj;
	        		arrListNotifications.addAll(res);
	        		
	        		// The adapter reads arrListNotifications directly, so a fresh adapter shows
	        		// every appended item without calling add().
	        		adapter = new NotificationAdapter(ctx,R.layout.notification_list_item);
					mListView.setAdapter(adapter);
					
					// A full page suggests more rows may exist. Example: 25 rows with pageSize 25
					// sets pageSize to 50 and shows the button; a later total of 40 is under 50,
					// so the button hides.
					if(arrListNotifications.size()>=pageSize) {
						pageSize+=pageSize;	
						btnLoad.setVisibility(View.VISIBLE);
					}
					else
						btnLoad.setVisibility(View.GONE);
					
	        	}catch (Exception e) {
	        		e.printStackTrace();
				}

	        	break;
	        }
		}
		};
		
		private ProgressDialog pd;
	private void fetchNotifications() {
		DbTransactManager.initializeInstance(ctx);
		// The query runs on the calling thread with offset equal to the current row count and
		// limit equal to the rows still missing from pageSize. The result is queued, so the list
		// updates only after the current onCreate or click handler returns.
		handler.obtainMessage(1, DbTransactManager.fetchNotifications(arrListNotifications.size(),
				pageSize - arrListNotifications.size())).sendToTarget();
	}
	
	
	private class NotificationAdapter extends ArrayAdapter<NotificationBean> {


    	LayoutInflater mInflater=null;
		
        public NotificationAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
        }
        
        
        
        @Override
        public int getCount() {
        	
        	// Counting the shared list keeps rows in step with arrListNotifications even though
        	// the ArrayAdapter itself holds no items.
        	return arrListNotifications.size();
        }
        
       @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

        		// A fresh row view is inflated for every position; convertView is not reused.
        		View view = mInflater.inflate(R.layout.notification_list_item,null);
                TextView txtSchedule = (TextView)view.findViewById(R.id.txtSchedule);
                TextView txtName = (TextView)view.findViewById(R.id.txtMessage);
                
                
                final NotificationBean item=arrListNotifications.get(position);
        		// The age is computed against the current time when the row is bound, so it
        		// changes only when rows are rebound.
        		txtSchedule.setText(getDaysBetweenTwoDates(dateFrmyyyyMMddHHmmss(item.getRcvdDate()), new Date()));
        		txtName.setText(item.getMsg());
        			
    			
    return view;
        }
        
    }
    
    static class FooterViewHolder {
        public TextView  main;
    }

	public static Date dateFrmyyyyMMddHHmmss(String date) {

		SimpleDateFormat sdf;
		Date dt = new Date();
		try {
			sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			dt = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dt;
	}
    
	  /**
	   * Return the difference between bDate and eDate as relative text,
	   * e.g. "2 days ago" or "5 minutes ago".
	   */
	  public static String getDaysBetweenTwoDates(Date bDate, Date eDate) {
	    String difference = "";
	    // Return the difference in days
	    long datediff = daysBetween(bDate, eDate);
	    
	    // Whole calendar days win over elapsed time. A stamp of 23:50 yesterday read at 00:10
	    // today gives "1 day ago", not "20 minutes ago".
	    if (datediff > 0)
	    {
	      if (datediff == 1)
	        difference = datediff + " day ago";
	      else
	        difference = datediff + " days ago";
	    }
	    else{
	      long secondsInMilli = 1000;
	      // Only reached on the same calendar day. Integer division truncates each unit, so a gap
	      // of 3 h 59 min gives "3 hours ago".
	      long seconds = (eDate.getTime() - bDate.getTime()) / secondsInMilli;
	      long minutes = seconds / 60;
	      long hours = minutes / 60;
	      if(hours > 0)
	      {
	        if (hours == 1)
	            difference = hours + " hour ago";
	        else
	            difference = hours + " hours ago";
	      }
	      else
	      {
	        if(minutes > 0)
	        {
	          if (minutes == 1)
	              difference = minutes + " minute ago";
	          else
	              difference = minutes + " minutes ago";
	        }
	        else{
	          if (seconds == 1)
	              difference = seconds + " second ago";
	          else
	              difference = seconds + " seconds ago";
	        }
	      
	      }
	    }

	    return difference; 
	  }

	  public static long daysBetween(Date date1, Date date2) {
	    // Compare calendar dates only, ignoring the time of day
	    Calendar sDate = getDatePart(date1);
	    Calendar eDate = getDatePart(date2);

	    long daysBetween = 0;
	    // Steps one day at a time until the start catches up with the end. If date1 is not before
	    // date2, the result is 0.
	    while (sDate.before(eDate)) {
	      sDate.add(Calendar.DAY_OF_MONTH, 1);
	      daysBetween++;
	    }
	    return daysBetween;
	  }
	  
	  public static Calendar getDatePart(Date date){
	    // Uses the default time zone, so midnight here means local midnight.
	    Calendar cal = Calendar.getInstance();        // get calendar instance
	    cal.setTime(date);                            // set cal to date
	    cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
	    cal.set(Calendar.MINUTE, 0);                 // set minute in hour
	    cal.set(Calendar.SECOND, 0);                 // set second in minute
	    cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second
	    return cal;                                // return the date part
	  }


	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	      
	      case android.R.id.home:
	          // The home icon closes this screen instead of navigating elsewhere.
	          finish();
	          break;
	      
	    }
	    return super.onOptionsItemSelected(item);
	  }
    
}
