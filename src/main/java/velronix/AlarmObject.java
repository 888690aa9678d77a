/*
 * Holds one alarm's settings and turns them into Russian display text: an id, an on/off flag,
 * seven weekday flags indexed from Monday, a name, an hour and minute, and three plain int
 * settings. getMsToStartAlarm finds the delay to the next selected weekday at the set time, and
 * getToast formats that delay, with getDay, getHour and getMinute picking the noun forms. getClone
 * copies every field into a new object, and isChanged compares every field except the id.
 */
package velronix;

import java.util.Calendar;

public class AlarmObject {
	/**
	 * Set only by the constructor; getClone passes it on and isChanged ignores it.
	 */
	private int IDD = 0;
	private boolean AlarmWork = false;
	private boolean workOfDate[] = new boolean[7];											// - 0 - pn,1 - vt, 2 - sr,3 - chet,4 - pt, 5 - sb, 6 - vs
	private String aName = "Alarm-cum15";
	private int mScene = 0;
	private int mVoice = 0;
	private int mTime = 0;
	private int aHour = 0;
	private int aMinut = 0;
	public AlarmObject(int idd) {
		this.IDD = idd;
	}
	public int getIDD(){return IDD;}
	
	
	/**
	 * An empty name becomes the default "Будильник"; a null name throws NullPointerException at
	 * equals.
	 */
	public void setName(String name) {
		aName = name;
		if (aName.equals("")) aName = "Будильник";
	}
	public String getName() {return aName;}
	/**
	 * No range check is made here; the values go straight into Calendar.HOUR_OF_DAY and MINUTE in
	 * getMsToStartAlarm.
	 */
	public void setTime(int hour,int minut) {
		aHour = hour;
		aMinut = minut;
	}
	public int getHour() {return aHour;}
	public String getHourToText() {
		if (aHour > 9) return aHour +"";
		else return "0"+aHour;
	}
	public int getMinut() {return aMinut;}
	public String getMinutToText() {
		if (aMinut > 9) return aMinut +"";
		else return "0"+aMinut;
	}
	
	public void setWorkOfDate(boolean chek, int index) {this.workOfDate[index]= chek;}
	/**
	 * Returns the internal array itself, so writes through it change this alarm.
	 */
	public boolean[] getWorkOfDate() {return this.workOfDate;}
	public boolean isAlarmWork() {return AlarmWork;}
	public void setAlarmWork(boolean alarmWork) {AlarmWork = alarmWork;}
	
	/**
	 * Checks run in order: all seven set, then weekend only, then Monday to Friday only, then none
	 * set, and otherwise a list of short day names.
	 */
	public String getDaysText() {
		String daysText ="Все дни";
		for (boolean tmp:workOfDate)
			if (!tmp) {
				daysText = "Выборочно";
				break;
			}
		if (daysText.equals("Выборочно")) {
			if (!workOfDate[0]  && !workOfDate[1]  && !workOfDate[2]  && !workOfDate[3]  && !workOfDate[4] && workOfDate[5]  && workOfDate[6] ) daysText = "Выходные";
			else {
				if (workOfDate[0]  && workOfDate[1]  && workOfDate[2]  && workOfDate[3]  && workOfDate[4] && !workOfDate[5]  && !workOfDate[6] ) daysText = "Рабочие дни";
				else {
					if (!workOfDate[0]  && !workOfDate[1]  && !workOfDate[2]  && !workOfDate[3]  && !workOfDate[4] && !workOfDate[5]  && !workOfDate[6] ) daysText = "День не выбран";
					else {
						// schet counts the days already written so that a comma goes only between
						// names; days 0, 2 and 4 give "пн, ср, пт".
						daysText ="";
						int schet=0;
						if (workOfDate[0]) {
							daysText +="пн";
							schet++;
						}
						if (workOfDate[1]) {
							if (schet >0 ) daysText +=", ";
							daysText +="вт";
							schet++;
						}						
						if (workOfDate[2]) {
							if (schet >0 ) daysText +=", ";
							daysText +="ср";
							schet++;
						}
						if (workOfDate[3]) {
							if (schet >0 ) daysText +=", ";
							daysText +="чт";
							schet++;
						}						
						if (workOfDate[4]) {
							if (schet >0 ) daysText +=", ";
							daysText +="пт";
							schet++;
						}
						if (workOfDate[5]) {
							if (schet >0 ) daysText +=", ";
							daysText +="сб";
							schet++;
						}						
						if (workOfDate[6]) {
							if (schet >0 ) daysText +=", ";
							daysText +="вс";
							schet++;
						}						
					}
				}
			}			
		}
			
		return daysText;
	}
	public int getScene() {
		return mScene;
	}
	public void setScene(int mScene) {
		this.mScene = mScene;
	}
	public int getVoice() {
		return mVoice;
	}
	public void setVoice(int mVoce) {
		this.mVoice = mVoce;
	}
	public int getTime() {
		return mTime;
	}
	public void setTime(int mTime) {
		this.mTime = mTime;
	}
	
	public AlarmObject getClone() {
		// Days are copied one by one into the new object's own array, so the clone does not share
		// workOfDate with this alarm.
		AlarmObject tmp = new AlarmObject(this.IDD);
		tmp.setName(this.aName);
		tmp.setAlarmWork(this.AlarmWork);
		tmp.setTime(this.aHour, this.aMinut);
		for (int i=0; i<7;i++) 
			tmp.setWorkOfDate(this.workOfDate[i], i);
		tmp.setScene(this.mScene);
		// This is the one-argument overload, which sets mTime, not the clock time.
		tmp.setTime(this.mTime);
		tmp.setVoice(this.mVoice);
		return tmp;
	}
	public long getMsToStartAlarm() {
		Calendar now = Calendar.getInstance();
		// 604,800,000 ms (one week) fits in an int, so the comparison with dayMs * 7 below does
		// not overflow.
		long tmpLong  = 24 * 60 * 60 * 1000 * 7;
		int dayMs = 24 * 60 * 60 * 1000;
		long tmpNegativLong = 0; // первое уже прошедшее на этой неделе время, переносится на следующую неделю
		for (int i=0;i<workOfDate.length;i++) {
			if (!workOfDate[i]) continue;
			Calendar alarm = Calendar.getInstance();
			alarm.set(Calendar.HOUR_OF_DAY, this.aHour);
			alarm.set(Calendar.MINUTE, this.aMinut);
			alarm.set(Calendar.SECOND, 1);
			// Alarm time today, moved to weekday i, minus now moved to this week's Monday-based
			// weekday, gives the offset of the weekday-i alarm within the current week.
			long diff = alarm.getTimeInMillis() + i * dayMs - (now.getTimeInMillis() + getDayOfWeek(now) * dayMs); 
			if (diff > 0) {
				if (diff < tmpLong) tmpLong = diff;
			}
			else { 
				// The loop goes Monday first, so the first past day kept here is the earliest one
				// next week.
				if (tmpNegativLong == 0) tmpNegativLong = diff;
			}	
		}
		// tmpLong still equals one week when no selected day lies ahead this week. Example: on
		// Wednesday at 10:00 with the alarm at 08:00 on Monday and Wednesday, both offsets are
		// past and Monday's is about -2 d 2 h, so the result is about 4 d 22 h. With no day
		// selected the result is -1.
		if (tmpLong == dayMs * 7) {
			if (tmpNegativLong != 0) tmpLong =  dayMs * 7 + tmpNegativLong;
			else tmpLong = -1; 
		}
		return tmpLong; 
	}
	/**
	 * Whole days only; integer division truncates any part-day remainder toward zero.
	 */
	public int daysBeetween(Calendar c1,Calendar c2) {
		long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
		return (int) (diff / (24 * 60 * 60 * 1000));
	}
	public int getDayOfWeek(Calendar c) {
		// Calendar counts Sunday as 1 and Monday as 2, so this maps Monday to 0 through Sunday to
		// 6, matching workOfDate.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) return 6;
		else return  c.get(Calendar.DAY_OF_WEEK) - 2;
	}
	/**
	 * Over a day it shows days and hours, over an hour hours and minutes, otherwise minutes or a
	 * seconds notice. No selected day (-1) gives a notice, any other negative value an empty
	 * string.
	 */
	public String getToast() {
		long tmpLong = getMsToStartAlarm();
		String tmp = "";
		if (tmpLong == -1) tmp = "Не выбран день для будильника";
		else {
			if (tmpLong<0) tmp = "";
			else {
				tmp = "Будильник зазвонит через ";
				// With a day or more, only days and hours are shown. For example, 90,061,000 ms
				// gives "1 день 1 час ", and the minutes are dropped.
				if (tmpLong  / (24 * 60 * 60 * 1000) != 0) {
					tmp += (tmpLong / (24 * 60 * 60 * 1000)) + " " + getDay(tmpLong / (24 * 60 * 60 * 1000)) + " ";
					tmpLong -= ((tmpLong / (24 * 60 * 60 * 1000) * 24 * 60 * 60 * 1000));
					tmp += (tmpLong / (60 * 60 * 1000)) + " " + getHour(tmpLong  / (60 * 60 * 1000)) + " ";					
				}
				else
					if (tmpLong  / (60 * 60 * 1000) != 0) { 	
						tmpLong -= (tmpLong  / (24 * 60 * 60 * 1000) * 24 * 60 * 60 * 1000);
						tmp += (tmpLong / (60 * 60 * 1000)) + " " + getHour(tmpLong  / (60 * 60 * 1000)) + " ";	
						tmpLong -= (tmpLong  / (60 * 60 * 1000) * 60 * 60 * 1000);
						tmp += (tmpLong / (60 * 1000)) + " " + getMinute(tmpLong  / (60 * 1000)) + " ";
					}
					else
						if (tmpLong  / (60 * 1000) == 0) tmp += "несколько секунд";
						else { 
							tmpLong -= (tmpLong  / (60 * 60 * 1000) * 60 * 60 * 1000);
							tmp += (tmpLong / (60 * 1000)) + " " + getMinute(tmpLong  / (60 * 1000)) + " ";
						}
			}			
		}
		return tmp;
	}
	public String getDay(long tmp) {
		String tmpS="";
		// The form depends only on the value, so 0 and 1 give "день" and 2 to 4 give "дня".
		if (tmp < 2)
			tmpS = "день";
		else
			if (tmp < 5) tmpS ="дня";
			else tmpS ="дней";	
		return tmpS;
	}
	public String getHour(long tmp) {
		String tmpS="";
		// Hours run up to 24, so 21 is listed with the forms for 1, and 22 to 24 with the forms
		// for 2 to 4.
		if (tmp < 2 || tmp==21)
			tmpS = "час";
		else
			if (tmp < 5 || tmp==22||tmp==23||tmp==24) tmpS ="часа";
			else tmpS ="часов";	
		return tmpS;
	}
	/**
	 * The form is chosen by the value and by its last digit; 11 to 14 take the form for 5.
	 */
	public String getMinute(long tmp) {
		String tmpS="";
		// For example, 21 gives "минуту", 23 gives "минуты" and 12 gives "минут".
		if (tmp < 2 || tmp%10 ==1 && tmp/10 !=1)
			tmpS = "минуту";
		else
			if (tmp < 5 || tmp/10 !=1 && (tmp%10 ==2 ||tmp%10 ==3||tmp%10 ==4)) tmpS ="минуты";
			else tmpS ="минут";	
		return tmpS;
	}
	
	/**
	 * saveAlarm must not be null; the weekday flags are compared only after all scalar fields
	 * match.
	 */
	public boolean isChanged(AlarmObject saveAlarm) {
		if (this.aHour != saveAlarm.aHour || this.aMinut != saveAlarm.aMinut || 
				!this.aName.equals(saveAlarm.aName)|| this.mScene != saveAlarm.mScene
				|| this.mVoice != saveAlarm.mVoice || this.mTime != saveAlarm.mTime
				|| this.AlarmWork != saveAlarm.AlarmWork) return true;
		else
			for (int i=0;i< this.workOfDate.length; i++ ) {
				if (this.workOfDate[i] != saveAlarm.workOfDate[i]) return true;
			}
		return false;
	}
	/**
	 * Formats the time as HH:MM with zero padding, for example 7 and 5 give "07:05".
	 */
	public String getTimeText() {
		String tmp = "";
		if (this.aHour < 10) tmp+= "0";
		tmp+= this.aHour;
		tmp+= ":";
		if (this.aMinut < 10) tmp+= "0";
		tmp+= this.aMinut;
		return tmp;
	}
}
