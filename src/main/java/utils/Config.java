/*
 * Keeps the app's preferences as string pairs in an in-memory table. The constructor seeds
 * defaults, then overwrites them with any matching rows read through the SQLBase passed in, and
 * saveSettings writes the whole table back. Booleans are stored as "1"/"0" and integers as decimal
 * text, and the getters fall back to "" or 0 when a value is missing or unparseable. The
 * full-version flag is true only when the stored value equals the MD5 hex of the device identifier
 * plus a fixed suffix. The constructor needs AlarmService.alarm_link to already hold a context.
 */
package utils;

import android.provider.Settings;
import android.util.Log;

import com.renradex.alarmstyle.AlarmService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;

public class Config  
{
	/**
	 * Getters read from and setters write to this table, but nothing persists until saveSettings
	 * is called; only keys seeded in the constructor are ever filled from the database.
	 */
	Hashtable<String,String> mSettings = new Hashtable<String, String>();
	
	public boolean is_full_version=false;
	public String mImei="";
	public SQLBase db_link;
	
	
	public Config(SQLBase db)
	{
		// mImei starts as "", so the Android ID lookup always runs here; if it yields null or
		// empty, the fixed fallback below keeps the full-version hash computable.
		if ((mImei==null) || (mImei.length()<1))
		
		  mImei= Settings.Secure.getString(AlarmService.alarm_link.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	      
	      if ((mImei==null) || (mImei.length()<1)) mImei="112233445566";
	      
		  Log.e("VIT","mImei: "+mImei);
		db_link=db;
	    // Defaults must be in place before loadSettings, which copies database values only for
	    // keys already present in mSettings.
	    mSettings.put("music_enable","1");
	    mSettings.put("sound_enable","1");
	    mSettings.put("vibro_enable","1");
	    mSettings.put("app_starts","0");
	    mSettings.put("voted","0");

	    mSettings.put("snooze_time","5");
	    mSettings.put("scene_type","0");
	    mSettings.put("full_version","0");
	    
	    loadSettings();
	}

	/**
	 * Walks the keys of mSettings, not the database rows, so unknown stored names are ignored and
	 * keys absent from the database keep their defaults; is_full_version is recomputed only when a
	 * table comes back.
	 */
	public void loadSettings()
	{
		Enumeration<String> names;
		String new_value;
		Hashtable<?,?> settings;
		
		settings=db_link.loadSettings();	
		
		if (settings!=null)
		{
			names=mSettings.keys();
			while(names.hasMoreElements())
			{
				String name=names.nextElement();
				new_value=(String) settings.get(name);
				if (new_value!=null) mSettings.put(name,new_value);
			}
			
			// With the default "0", the comparison against a 32-character hex hash fails, so the
			// flag stays false until setFullVersion(true) has stored the hash.
			if (mSettings.get("full_version").equals(getFullVersionHash())) is_full_version=true;
			else is_full_version=false;
		}	
	}
	
	public void saveSettings() 
	{
		if (db_link!=null) db_link.saveSettings(mSettings);
	}

	/**
	 * A missing key is logged and read as "", so boolean getters return false and integer parsing
	 * throws, which callers catch.
	 */
	private String getValue(String name)
	 {
	   String value;
	   value=mSettings.get(name);
	   if (value==null) 
    	 {Log.e("ZZZ","value=null with name="+name);
	   	  value="";
    	 }
	   return value;
	 }

	private String boolToStr(boolean value)
	{
		String b;
		if (value) b="1"; else b="0";
		return b;
	}
	
    /**
     * Adds incr to the stored integer, for example "4" plus 1 gives "5"; a non-numeric value is
     * logged and left unchanged.
     */
    private void incrIntValue(String value,int incr)
 	 {
 		 int new_value;
 		
 		try
 		{
 			new_value=Integer.parseInt(getValue(value))+incr;
 			mSettings.put(value,""+new_value);
 			
 		}
 		catch (Exception e)
 		{
 			Log.e("ZZZ","exception="+e.toString());
 		}	
	 }
	
    
    
    public boolean isMusicEnabled()
	{
	return getValue("music_enable").equals("1");	
	}

    public void setMusicEnabled(boolean state)
    {
	mSettings.put("music_enable",boolToStr(state));	
    }

    public boolean isSoundEnabled()
   	{
   	return getValue("sound_enable").equals("1");	
   	}

    public void setSoundEnabled(boolean state)
	{
	mSettings.put("sound_enable",boolToStr(state));	 
	}

    public boolean isVibroEnabled()
	{
	return getValue("vibro_enable").equals("1");	 
	}

    public void setVibroEnabled(boolean state)
	{
	mSettings.put("vibro_enable",boolToStr(state));	
	}

    public String getTotalAppStarts()
   {
    return getValue("app_starts");
   }

    public void incrAppStarts() 
    {
    	incrIntValue("app_starts",1);
    }

    public boolean isVoted()
	{
	return getValue("voted").equals("1");	
	}

    public void setVoted(boolean state)
	{
	mSettings.put("voted",boolToStr(state));
	}


    /**
     * Returns 0 when the stored text is not a valid integer.
     */
    public int getSnoozeTime()
	{
	int i=0;
	try   {i=Integer.parseInt(getValue("snooze_time"));}
	catch (Exception e) {};
	
	return i;
	}

    public void setSnoozeTime(int minutes_to_snooze)
	{
	mSettings.put("snooze_time",""+minutes_to_snooze);
	}

    public int getSceneType()
	{
	int i=0;
	try   {i=Integer.parseInt(getValue("scene_type"));}
	catch (Exception e) {};
	
	return i;
	}

    public void setSceneType(int scene_type)
	{
	mSettings.put("scene_type",""+scene_type);
	}

    /**
     * The diff argument is ignored; the result is just the flag set by loadSettings or
     * setFullVersion.
     */
    public boolean isFullVersionForChangeDiff(int diff)
	{
		
	return is_full_version;	
	}
    

    /**
     * Storing the hash rather than "1" lets the next loadSettings, after a saveSettings, restore
     * the flag through the comparison there.
     */
    public void setFullVersion(boolean state)
    {
	 if (state) 
		 mSettings.put("full_version",getFullVersionHash());
	 else 
		 mSettings.put("full_version","0");
	 
	 is_full_version=state;
    }


    public String getFullVersionHash()
    {
      String hash;	
      hash=GetMD5Hash(mImei+"zase3v");
      return hash;	
    }
    
    /**
     * Hashes the text's bytes in the platform default charset. Each byte is masked with 0xFF to
     * avoid a negative value and padded to two hex digits, so byte 0x0A becomes "0a"; the result
     * is 32 lowercase hex characters. Returns "" if MD5 is unavailable.
     */
    public static String GetMD5Hash (String text) 
	{
	     String res = "";
		 try 
		 {
		     MessageDigest digest = MessageDigest.getInstance("MD5");
		     digest.update(text.getBytes());
		     byte[] pass_digest = digest.digest();
		     StringBuffer pass_hex = new StringBuffer();
		                  
		     for ( int i = 0; i < pass_digest.length; ++i )
			 {
			         String h = Integer.toHexString( pass_digest[i] & 0xFF);
			         while(h.length()< 2) h = "0" + h;
			         pass_hex.append(h);
			 }
		 	 res = pass_hex.toString();
		 	 
		 }
		 catch (NoSuchAlgorithmException error) 
		 {
			 error.printStackTrace();
			 res="";
		 }
	     
		 return res;
	}
}
