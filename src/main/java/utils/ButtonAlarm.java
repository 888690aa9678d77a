/*
 * Builds one row of the alarm list on an AndEngine scene, backed by the entry at indexAlarm in the
 * shared AlarmService.arrayAlarm list. The constructor makes sure that entry exists, then creates
 * the row sprite with its on/off toggle, name, time and seven day labels, plus a transparent
 * rectangle that opens the options scene. Touch handlers change the shared entry on the UI thread.
 * updateButton re-reads the entry to refresh labels and the toggle tile, and the visibility flag
 * gates both handlers.
 */
package utils;

import velronix.AlarmObject;

import com.renradex.alarmstyle.AlarmOptionScene;
import com.renradex.alarmstyle.AlarmService;
import com.renradex.alarmstyle.Main;

import java.util.ArrayList;
import java.util.Calendar;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ButtonAlarm{
	Sprite buttonAlarm;
	AnimatedSprite alarm_onoff;
	CenteredText textName ;
	Rectangle recEditButton;
	CenteredText alarmText;
	public boolean visibility = true;
	public ArrayList<CenteredText> textArray = new ArrayList<CenteredText>();
	public Scene scene;
	int indexToHight;
	int indexAlarm;
	
	public ButtonAlarm(Scene _scene,int _indexAlarm)
	{
		scene = _scene;
		indexAlarm = _indexAlarm;

		// Alarms that have not been configured yet carry this placeholder name
		if(AlarmService.arrayAlarm.size()-1< _indexAlarm || AlarmService.arrayAlarm.get(indexAlarm) == null)
		{
			AlarmObject newAlarm = new AlarmObject(_indexAlarm);
			newAlarm.setName("Alarm-cum15");				
			if(AlarmService.arrayAlarm.size()-1< _indexAlarm) AlarmService.arrayAlarm.add(newAlarm);
			else AlarmService.arrayAlarm.set(_indexAlarm, newAlarm);
		}
		
		// Rows stack below the add-alarm region, one button height apart: index 2 sits at
		// addHeight + 2 * buttonHeight.
		buttonAlarm = new Sprite(Main.CAMERA_WIDTH*0.03f, Main.main_link.mRegionAddAlarm.getHeight()+_indexAlarm*Main.main_link.mRegionBuutonAlarm.getHeight(), Main.main_link.mRegionBuutonAlarm,Main.vertex);
		scene.attachChild(buttonAlarm);
		
		alarm_onoff = new AnimatedSprite(0.04f*Main.CAMERA_WIDTH, 0.02f*Main.CAMERA_HEIGHT, Main.main_link.mRegionAlarmOnOff,Main.vertex)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.isActionDown() && visibility)   				
				{
					// The change and the toast run on the Android UI thread rather than the
					// engine's touch thread.
					Main.main_link.runOnUiThread(new Runnable() 
					{
		
						@Override
						public void run() 
						{				
							if(AlarmService.arrayAlarm.get(indexAlarm).isAlarmWork())
							{
								AlarmService.arrayAlarm.get(indexAlarm).setAlarmWork(false);	
								alarm_onoff.setCurrentTileIndex(1);
							}
							else
							{
								AlarmService.arrayAlarm.get(indexAlarm).setAlarmWork(true);
								alarm_onoff.setCurrentTileIndex(0);
								Main.showToast(AlarmService.arrayAlarm.get(indexAlarm).getToast());
							}
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		if(AlarmService.arrayAlarm.get(_indexAlarm).isAlarmWork())
			alarm_onoff.setCurrentTileIndex(0);
		else
			alarm_onoff.setCurrentTileIndex(1);
		scene.registerTouchArea(alarm_onoff);
		buttonAlarm.attachChild(alarm_onoff);
		
		textName = new CenteredText(buttonAlarm.getWidth()*(0.45f), buttonAlarm.getHeight()*0.4f,	AlarmService.shared_texturesMain.mFontBig, AlarmService.arrayAlarm.get(indexAlarm).getName(), 16, 0f);
		textName.setColor(MyColors.white);
		buttonAlarm.attachChild(textName);	
		
		alarmText = new CenteredText(buttonAlarm.getWidth()*(0.83f), buttonAlarm.getHeight()*(0.50f), AlarmService.shared_texturesMain.alarmClockFont, AlarmService.arrayAlarm.get(indexAlarm).getTimeText(), 6, 0f);
		alarmText.setColor(MyColors.green);
		buttonAlarm.attachChild(alarmText);
		
		// Label i shows the value of getWorkOfDate()[i], so this order must match the order of
		// that array.
		String[] stringDay = new String[]{"пн", "вт","ср","чт","пт","сб","вс"};
		for(int i=0;i<stringDay.length;i++)
		{
			// Labels start at 25% of the row width and step 5% each, so the last one (i = 6) is
			// centred at 55%.
			CenteredText textDay = new CenteredText(buttonAlarm.getWidth()*(0.25f)+buttonAlarm.getWidth()*0.05f*i, buttonAlarm.getHeight()*(0.70f),	AlarmService.shared_texturesMain.mFont, stringDay[i], 3, 0f);
			if(AlarmService.arrayAlarm.get(indexAlarm).getWorkOfDate()[i])
				textDay.setColor(MyColors.green);
			else
				textDay.setColor(MyColors.darkGray);
			textArray.add(textDay);
			buttonAlarm.attachChild(textDay);
		}
		
		// The rectangle is attached to the scene, not to the row, so the row's position is added
		// to get scene coordinates; it covers 80% of the row starting at 20% of its width.
		recEditButton = new Rectangle(buttonAlarm.getX()+buttonAlarm.getWidth()*0.2f, buttonAlarm.getY()+buttonAlarm.getHeight()*0.1f,
				0.8f*buttonAlarm.getWidth(), 0.8f*buttonAlarm.getHeight(), Main.vertex)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.isActionUp() && visibility) 
				{
					onTouchButton();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// Alpha zero makes it invisible, but it still receives touches because it is registered as
		// a touch area.
		recEditButton.setColor(0f,0f,0f,0f);
		scene.attachChild(recEditButton);
		scene.registerTouchArea(recEditButton);
	}
	/**
	 * The toggle hides with its parent, but touch areas stay registered, so the flag is what stops
	 * the handlers.
	 */
	public void setVisible(boolean _visible)
	{
		visibility = _visible;
		buttonAlarm.setVisible(visibility);
		recEditButton.setVisible(visibility);
	}
	public void updateButton()
	{
		// textArray holds the seven labels built in the constructor, indexed like getWorkOfDate().
		for(int i=0;i<textArray.size();i++)
		{
			
			if(AlarmService.arrayAlarm.get(indexAlarm).getWorkOfDate()[i])
				textArray.get(i).setColor(MyColors.green);
			else
				textArray.get(i).setColor(MyColors.darkGray);
		}
		alarmText.setText(AlarmService.arrayAlarm.get(indexAlarm).getTimeText());
		textName.setText(AlarmService.arrayAlarm.get(indexAlarm).getName());
		if(AlarmService.arrayAlarm.get(indexAlarm).isAlarmWork())
			alarm_onoff.setCurrentTileIndex(0);
		else
			alarm_onoff.setCurrentTileIndex(1);
	}
	/**
	 * Later reads use the new entry, but nothing is redrawn until updateButton is called.
	 */
	public void setIndex(int _newIndex)
	{
		indexAlarm = _newIndex;
	}
	
	public void onTouchButton() 
	{
		Main.main_link.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				AlarmOptionScene newScene = new AlarmOptionScene();
				// A placeholder alarm gets defaults: enabled, every day, and five minutes from
				// now; at 23:58 Calendar rolls this over to 00:03.
				if(AlarmService.arrayAlarm.get(indexAlarm).getName().equals("Alarm-cum15"))
				{
					AlarmService.arrayAlarm.get(indexAlarm).setAlarmWork(true);
					for(int j=0;j<AlarmService.arrayAlarm.get(indexAlarm).getWorkOfDate().length;j++)
					{
						AlarmService.arrayAlarm.get(indexAlarm).setWorkOfDate(true,j);
					}
					Calendar c = Calendar.getInstance();
				    c.add(Calendar.MINUTE, 5);
				    AlarmService.arrayAlarm.get(indexAlarm).setTime(c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
				}
				// The name has not changed yet, so this check still matches; it renames the alarm
				// to the label plus its ID and opens the scene with the flag set to true.
				if(AlarmService.arrayAlarm.get(indexAlarm).getName().equals("Alarm-cum15"))
				{
					AlarmService.arrayAlarm.get(indexAlarm).setName("Будильник "+AlarmService.arrayAlarm.get(indexAlarm).getIDD());	
					newScene.onLoadResources(AlarmService.arrayAlarm.get(indexAlarm).getIDD());
					newScene.onLoadScene(true);
				}
				else
				{
					newScene.onLoadResources(AlarmService.arrayAlarm.get(indexAlarm).getIDD());
					newScene.onLoadScene(false);
				}
				scene.setChildScene(newScene,true, true, true);
			}
		});	
	}

}
