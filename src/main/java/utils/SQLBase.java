/*
 * Wraps one SQLite database holding two tables: alarm_config, with name/value text pairs used by
 * Config, and alarm_array, with one row per alarm. Load methods read every row with a raw select
 * into a Hashtable or a list of AlarmObject. Save methods delete all rows of a table and reinsert
 * them from memory, so each save replaces that table's whole contents. The constructor opens a
 * writable database, which stays open until close.
 */
package utils;

import velronix.AlarmObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renradex.alarmstyle.Main;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class SQLBase 
{
	  private final String DATABASE_NAME = "alarmstyle.db";
	  private final int DATABASE_VERSION = 1;
	  private final String SETTINGS_TABLE_NAME = "alarm_config";
	  private final String SETTINGS_TABLE_CREATE = "CREATE TABLE alarm_config(" +
				"name TEXT NOT NULL, value TEXT  NOT NULL)";
	  private final String SETTINGS_TABLE_SELECT = "select name,value from alarm_config";
	  private final String ALARM_TABLE_NAME = "alarm_array";
	  private final String ALARM_TABLE_CREATE = "CREATE TABLE alarm_array(" +
				"idd INTEGER NOT NULL, checked INTEGER NOT NULL, name TEXT NOT NULL, hour INTEGER NOT NULL, minut INTEGER NOT NULL,"+
				" date TEXT NOT NULL, scene INTEGER NOT NULL,time INTEGER NOT NULL, voice INTEGER NOT NULL)";
	  private final String ALARM_TABLE_SELECT = "select idd,checked,name,hour,minut,date,scene,time,voice from alarm_array";
	  

	  SQLiteDatabase db;
	  private final AlarmDbHelper dbHelper;
	  
	  /**
	   * Inner helper that uses the outer constants. onCreate passes its own db argument to
	   * addRowToAlarm because it runs inside getWritableDatabase, before the outer db field is
	   * assigned.
	   */
	  private class AlarmDbHelper extends SQLiteOpenHelper 
	  {
		  public AlarmDbHelper(Context context) 
		  {
			  super(context, DATABASE_NAME, null, DATABASE_VERSION);
		  }

		  @Override
		  public void onCreate(SQLiteDatabase db) 
		  {
			  try
			  {
			  db.execSQL(SETTINGS_TABLE_CREATE);
			  db.execSQL(ALARM_TABLE_CREATE);
			  // One default alarm: idd 0, disabled, at 8:00, with day mask "1111100", which
			  // loadArrayAllarm reads as day indexes 0–4 on and 5–6 off.
			  addRowToAlarm(0,0,"На работу",8,00,"1111100",0,0,0,db);
			  }
			  catch (SQLException e)
			  {
			  	Log.e("ZZZ","Error making database");
			  	e.printStackTrace();
			  }
		  }

		  @Override
		  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		  {
			  // Any version change drops both tables, so stored settings and alarms are lost and
			  // only the default alarm is recreated.
			  db.execSQL("DROP TABLE IF EXISTS "+SETTINGS_TABLE_NAME);
			  db.execSQL("DROP TABLE IF EXISTS "+ALARM_TABLE_NAME);
			  onCreate(db);
		  }
	  }
	  
	

	public SQLBase(Context context)
	{
		dbHelper = new AlarmDbHelper(context);
		// This call may run onCreate or onUpgrade before it returns.
		db = dbHelper.getWritableDatabase();
		
	}

	public void close()
	{
	if (db!=null) db.close();
	}
	
	public void addRowToSettings(String name, String value) 
	{
	 ContentValues intialValue = new ContentValues();
	 intialValue.put("name", name);
	 intialValue.put("value", value);
	 // insertOrThrow raises on failure; saveSettings catches this in its try block.
	 db.insertOrThrow(SETTINGS_TABLE_NAME, null, intialValue);
	 }
	
	
	public void addRowToAlarm(int idd,int checked,String name,int hour,int minut, String date,int scene,int time,int voice) 
	{
	 // Uses the instance's open database; the overload that takes a database exists for onCreate.
	 addRowToAlarm(idd,checked,name,hour,minut,date,scene,time,voice,db);
	}
	
	public void addRowToAlarm(int idd,int checked,String name,int hour,int minut, String date,int scene,int time,int voice, SQLiteDatabase db_name) 
	{
	 ContentValues intialValue = new ContentValues();
	 intialValue.put("idd", idd);
	 intialValue.put("checked", checked);
	 intialValue.put("name", name);
	 intialValue.put("hour", hour);
	 intialValue.put("minut", minut);
	 intialValue.put("date", date);
	 intialValue.put("scene",scene);
	 intialValue.put("time",time);
	 intialValue.put("voice",voice);
	 
	 db_name.insertOrThrow(ALARM_TABLE_NAME, null, intialValue);
	}


	/**
	 * Returns null if the query fails, so callers must check for it and close any cursor they get.
	 */
	public Cursor ExecSQL(String QUERY)
	{
	Cursor cc = null;
	try 
		{
		cc=db.rawQuery(QUERY, null);
		}
	catch (SQLException e)
		{
		Log.e("ZZZ","ERROR ON QUERY="+e.toString());
		}
	return cc;
	}

	/**
	 * Never returns null: a failed query yields an empty table. Rows with a null name or value are
	 * skipped, and for a duplicate name the last row read wins.
	 */
	public Hashtable<String,String> loadSettings()
	{
		String name,value;
		int a;
		Cursor c=ExecSQL(SETTINGS_TABLE_SELECT);
		Hashtable<String,String> settings=new Hashtable<String,String>();
		if (c!=null)
		{
			while(c.moveToNext()) 
			{
				a=c.getColumnIndex("name");
				name=c.getString(a);
				a=c.getColumnIndex("value");
				value=c.getString(a);
				if ((name!=null)&&(value!=null)) settings.put(name, value);		
			}
			c.close();
			return settings;
		}
		else 
		{
			Log.i("ZZZ","SQL settings return null");
			return settings;
		}
		
		
	}

	/**
	 * Rows with a null name are skipped. Each stored date must have at least seven characters; any
	 * character other than '1' marks that day off.
	 */
	public ArrayList<AlarmObject> loadArrayAllarm()
	{
		int idd,a,checked,hour,minut,scene,time,voice;
		char[] tmpCharDate;
		String name,date;
		Cursor c=ExecSQL(ALARM_TABLE_SELECT);
		ArrayList<AlarmObject> arrayTmp=new ArrayList<AlarmObject>();
		if (c!=null)
		{
			while(c.moveToNext()) 
			{
				a=c.getColumnIndex("idd");
				idd=c.getInt(a);
				
				a=c.getColumnIndex("checked");
				checked=c.getInt(a);
				
				a=c.getColumnIndex("name");
				name=c.getString(a);
				
				a=c.getColumnIndex("hour");
				hour=c.getInt(a);
				
				a=c.getColumnIndex("minut");
				minut=c.getInt(a);
				
				a=c.getColumnIndex("date");
				date=c.getString(a);
				
				a=c.getColumnIndex("scene");
				scene=c.getInt(a);
				
				a=c.getColumnIndex("time");
				time=c.getInt(a);
				
				a=c.getColumnIndex("voice");
				voice=c.getInt(a);
				
				if (name!=null)
				{
				AlarmObject tmpAlarm=new AlarmObject(idd);
				if (checked==0) tmpAlarm.setAlarmWork(false);
					else tmpAlarm.setAlarmWork(true);
				
				tmpAlarm.setName(name);
				// Sets the hour and minute; the one-argument setTime further down is a different
				// overload fed from the time column.
				tmpAlarm.setTime(hour, minut);
				
				tmpCharDate=date.toCharArray();
				for(int i=0;i<7;i++)
				{
				if (tmpCharDate[i]=='1') tmpAlarm.setWorkOfDate(true, i);
					else tmpAlarm.setWorkOfDate(false, i);
				}
				
				tmpAlarm.setScene(scene);
				tmpAlarm.setTime(time);
				tmpAlarm.setVoice(voice);
				
				arrayTmp.add(tmpAlarm);
				}
			}
			c.close();
			return arrayTmp;
			
		}
		else 
		{
			Log.i("ZZZ","SQL settings return null");
			return arrayTmp;
		}
	}
	
	/**
	 * A null list returns early and leaves the table untouched. Otherwise all rows are deleted and
	 * the list is reinserted, and alarms with a null name are dropped. An exception stops the loop
	 * and is logged, and rows inserted before it remain.
	 */
	public void saveArrayAlarm(ArrayList<AlarmObject> arrayAlarm) 
	{
		int checked,idd,hour,minut,scene,time,voice;
		String name,date;
		boolean[] workOfDate;
		
		
		if (arrayAlarm == null) {Log.e("VIT","Empty alarm list");return;}
		
		try
		{
			db.delete(ALARM_TABLE_NAME, null, null);
			
			for(AlarmObject tmpAlarm:arrayAlarm)
			{
				idd=tmpAlarm.getIDD();
				
				if (tmpAlarm.isAlarmWork()) checked=1; else checked=0;
				
				name=tmpAlarm.getName();
				hour=tmpAlarm.getHour();
				minut=tmpAlarm.getMinut();
				workOfDate=tmpAlarm.getWorkOfDate();
				date="";
				for (boolean tmpBool: workOfDate)
				{
					// String concatenation appends the characters '1' or '0', so {true,true,false}
					// becomes "110".
					if (tmpBool) date+=1; else date+=0;
				}
				scene = tmpAlarm.getScene();
				time=tmpAlarm.getTime();
				voice=tmpAlarm.getVoice();
				
				
				if (name!=null) 
				{
					addRowToAlarm(idd,checked,name,hour,minut,date,scene,time,voice);
				}	
				else Log.v(Main.LOG_TAG,"error to add setting ("+name+");(");
			}	
		}
		catch (Exception e)
		{
			Log.e(Main.LOG_TAG,"Error in save settings!"+e.toString());
		}
	}

	/**
	 * Same replace-all pattern as saveArrayAlarm: a null table returns without touching the
	 * database, and pairs with a null name or value are logged and skipped.
	 */
	public void saveSettings(Hashtable<String,String> settings) 
	{
	    String name,value;
	    
		if (settings==null) return;
		
		try
		{
			db.delete(SETTINGS_TABLE_NAME, null, null);
			
			Enumeration<String> names=settings.keys();
			while(names.hasMoreElements())
			{
				name=names.nextElement();
				value=settings.get(name);
				if ((name!=null)&&(value!=null))
				{
				 addRowToSettings(name,value);
				}
				else Log.v("ZZZ","error to add setting ("+name+")="+value+";(");
			}
			Log.v("ZZZ","save complite");
		}
		catch (Exception e)
		{
			Log.e("ZZZ","Error in save settings!"+e.toString());
		}	
	}
}
