/*
 * Shows a month calendar where the user taps a start day and an end day, and returns both as
 * yyyy-MM-dd strings when Back is pressed. onCreate builds the calendar fragment and a listener
 * whose onSelectDate moves between selection states held in mStartDate and mEndDate, rejecting
 * days before today through isTodayBefore. setDates then paints the chosen day or range and
 * records every painted date in preDates, so the next tap can restore those dates to white before
 * repainting. The fragment's state is saved and restored under a fixed bundle key when the
 * activity is recreated.
 */
package com.belneza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import z.com.dravevel.sample.zskuangjia.R;

@SuppressLint("SimpleDateFormat")
public class CaldroidActivity extends FragmentActivity {

    /**
     * The calendar on screen; setDates, setTodayStyle and the listener all style it and rely on
     * onCreate having created it.
     */
    private CaldroidFragment caldroidFragment;
    /**
     * Never created in this class; it is saved under its own key only when non-null.
     */
    private CaldroidFragment dialogCaldroidFragment;
    private Date mStartDate=null;//自定义开始日期
	private Date mEndDate=null;//自定义结束日期
	/**
	 * Replaced by a new list on every tap after its dates are reset, so it holds only the latest
	 * marking.
	 */
	private ArrayList<Date> preDates= new ArrayList<Date>();//用于记录被标记的日期，方便进行刷新界面
	
	/**
	 * A start with no end paints a single-day style, both paint the whole range inclusive, and a
	 * null fDate paints nothing beyond today's style; every painted date is appended to preDates.
	 */
	private void setDates(Date fDate,Date eDate){
		
		// Today's style is applied first, before any range styling, on every call.
		setTodayStyle();//设置回今日
		if(fDate!=null&&eDate==null){
			preDates.add(fDate);
			if(caldroidFragment!=null){
				caldroidFragment.setBackgroundResourceForDate(R.drawable.date_frist_only,fDate);
                caldroidFragment.setTextColorForDate(R.color.white, fDate);
			}	
			
		}else if(fDate!=null&&eDate!=null){//中间均设为一种颜色，起始与结束设为另一种颜色
			long daterange = eDate.getTime() - fDate.getTime();
			// 86400000 ms is one day, rounded so a daylight-saving day of 23 or 25 hours still
			// counts. Start at day D 00:00 and end at D+3 00:00 gives 3, and the loop runs
			// i = 0..3, marking 4 days inclusive.
			long day=Math.round(daterange/86400000d);
			for(int i=0;i<=day;i++){
				Calendar cal = Calendar.getInstance();
				cal.setTime(fDate);
				cal.add(Calendar.DATE, i);
		        Date data=cal.getTime();
		        preDates.add(data);
		        if(caldroidFragment!=null){
		        	// When start and end fall on the same day, day is 0 and only this branch runs,
		        	// so that day gets the first-day style.
		        	if(i==0){
		        		caldroidFragment.setBackgroundResourceForDate(R.drawable.date_frist,data);
		        		caldroidFragment.setTextColorForDate(R.color.white, data);
		        	}else if(i==day){
		        		caldroidFragment.setBackgroundResourceForDate(R.drawable.date_end,data);
		        		caldroidFragment.setTextColorForDate(R.color.white, data);
		        	}else{
		        		caldroidFragment.setBackgroundResourceForDate(R.color.date_main,data);
		        		caldroidFragment.setTextColorForDate(R.color.white, data);
		        	}
		        }
			}
		}
		
		// Applies the styles set above to the visible grid.
		caldroidFragment.refreshView();//刷新界面
	}
	
	/**
	 * Marks the current day; adding 0 days leaves the instance at the present moment, time of day
	 * included.
	 */
	private void setTodayStyle(){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 0);
		Date data=cal.getTime();
		if(caldroidFragment!=null){
        	caldroidFragment.setBackgroundResourceForDate(R.drawable.date_today,data);
        	caldroidFragment.setTextColorForDate(R.color.caldroid_black, data);
    	}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caldroid_activity_main);

        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        // Setup arguments
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is added to give the fragment a month from 1 to
            // 12.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", false);
            caldroidFragment.setArguments(args);
        }
        
        // Runs before the fragment is attached, so today's style is already set when the fragment
        // is first displayed.
        setTodayStyle();//设置回今日
        

        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            /**
             * onSelectDate触发于用户点击日历的某一日期
             */
            @Override
            public void onSelectDate(Date date, View view) {
                // Every previously painted date goes back to white background and black text
                // before the new selection is drawn; this also runs when the tap is rejected
                // below, while mStartDate and mEndDate keep their values.
                int size = preDates.size();
                //恢复原先被标记的日期的样式
                for (int i=0;i<size;i++){
                	if(caldroidFragment!=null){
                		caldroidFragment.setBackgroundResourceForDate(R.color.white,preDates.get(i));
                		caldroidFragment.setTextColorForDate(R.color.caldroid_black,preDates.get(i));
                	}
                }
                preDates = new ArrayList<Date>();
                // 如果是今天以前则提示
                if(isTodayBefore(date)){
                	Toast.makeText(CaldroidActivity.this,"所选日期不能小于今天！" , Toast.LENGTH_LONG).show();
                }else{
                	//起始时间跟结束时间都存在，结束时间变为空 开始时间为此刻
                	if(mStartDate!=null&&mEndDate!=null){
                		mStartDate=date;
                		mEndDate=null;
                		setDates(date,null);
                	//起始时间存在，执行结束时间赋值	
                	}else{
                		if(mStartDate!=null){
                			if(isFristBig(mStartDate,date)){
                    			mStartDate=date;
                    			setDates(date,null);
                    		}else{
                    			mEndDate=date;
                    			setDates(mStartDate,date);
                    		}
                    		//否则是第一次点击事件
                		}else{
                			mStartDate=date;
                			setDates(date,null);
                		}
                		
                	}
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                caldroidFragment.getLeftArrowButton();
            }         
        };

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
    }

    
    /**
     * 
     * @function：判断是否是今天以前
     * @param date
     * @return
     */
    private boolean isTodayBefore(Date date){
    	// Formatting now as yyyy-MM-dd and parsing it back yields today's local midnight, so only
    	// dates strictly earlier than that count as before today and any time on today is
    	// accepted.
    	String tt=getDate(new Date());
    	SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		Date today = null;
    	try {
			 today=sim.parse(tt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return today.getTime()-date.getTime()>0;
    }
    
    /**
     * Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, so characters 0-4, 5-7 and 8-10 are
     * year, month and day, rejoined with dashes in local time.
     */
    public static String getDate(Date newdate) {
         Timestamp timestamp = new Timestamp(newdate.getTime());
         return timestamp.toString().substring(0,4)+"-"
      		   + timestamp.toString().substring(5,7)+"-"+timestamp.toString().substring(8,10);
     }
    
    /**
     * 
     * @function：判断fdate是否>edate
     * @param fdate
     * @param edate
     * @return
     */
    private boolean isFristBig(Date fdate,Date edate){
    	// Strict comparison: equal instants return false, which onSelectDate treats as a valid end
    	// date.
    	return fdate.getTime()-edate.getTime()>0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }

        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState,
                    "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	Intent intent=getIntent();
    	// Unselected dates go out as null extras; both values are put on the intent that started
    	// this activity and returned with result code 0.
    	intent.putExtra("startDate", mStartDate == null ? null : getDate(mStartDate));
    	intent.putExtra("endDate", mEndDate == null ? null : getDate(mEndDate));
    	setResult(0, intent);
    	finish();
        super.onBackPressed();
    }

}
