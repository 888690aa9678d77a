package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import utils.CenteredText;
import utils.MyColors;

public class AlarmOptionScene extends Scene{
/**
 * This is the minute-hand rotation after the last clock update, used to detect a drag across 12.
 */
int tmpMove;
 public int IDD=0;
 public boolean newAlarm=false;
 /**
  * When true, clock drags set the hour; when false, they set the minute.
  */
 public boolean arrow=false;
 public boolean am=true;
 ArrayList<AnimatedSprite> animatedSpriteList=new ArrayList<AnimatedSprite>();
 AnimatedSprite alarmButton;
 Sprite dellButton;
 Sprite canselButton;
 private AlarmObject tmpAlarm;
 private AlarmObject alarmForReturn;
 CenteredText textPhoneNameTrue;
 CenteredText textPhoneName;
 CenteredText viewTimeScene2Text;
 public float clockX;
 public float clockY;
 CenteredText textCansel;
 Sprite minute;
 Sprite hour;
  ArrayList<SceneItem> arraySceneItem=new ArrayList<SceneItem>();
  /**
   * This array is read once when the scene object is built, so these regions must already be
   * loaded. The index in this array is the voice number passed to setVoice.
   */
  TextureRegion[] arrayVoiceTextureRegion= new TextureRegion[]{Main.mRegionMan1Button,Main.mRegionMan2Button};
	public void onLoadScene3() {   

		Sprite viewTime = new Sprite(Main.CAMERA_WIDTH*0.95f-Main.mRegionClock.getWidth(),Main.CAMERA_HEIGHT_FOR_LAYOUT*0.25f,Main.mRegionClock,Main.vertex) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					setAlarmStart();
					float x=pSceneTouchEvent.getX();
					float y=pSceneTouchEvent.getY();
					x=x-clockX;
					y=y-clockY;
					double tan;
					int angle;
					int minute;
					int hour;
					minute=tmpAlarm.getMinut();
					hour=tmpAlarm.getHour();
					// The touch is taken relative to the clock center, and with y growing downward
					// this branch is the 3-to-6 quarter. 90 minus atan(x/y) is the angle clockwise
					// from the 3 mark. Integer division turns it into a step of 6 degrees per
					// minute or 30 per hour. Example: offset (30, 30) gives 45 degrees, so the
					// minute is 45/6+15 = 22, or the hour is 45/30+3 = 4.
					if(x>0&&y>0){
					tan=(double)x/y;
					angle=(int) Math.toDegrees(Math.atan(tan));
					angle=90-angle;
					if(arrow){
						hour=(angle/30)+3;
					}
					else
					{
						minute=(angle/6)+15;
					}
					}
					else if(x>0&&y<0){		
						y=y*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30);
						}
						else
						{
							minute=(angle/6);
						}
						angle=angle+270;
					}
					else if (x<0&&y<0){
						x=x*-1;
						y=y*-1;
						tan=(double)x/y;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30)+9;
						}
						else
						{
							minute=(angle/6)+45;
						}
						angle=angle+180;
					}
					else 
					{
						// This branch takes x<=0 with y>=0, and also any touch lying exactly on an
						// axis or at the center. It covers the 6-to-9 quarter, counted from the 6
						// mark.
						x=x*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30)+6;
						}
						else
						{
							minute=(angle/6)+30;
						}
						angle=angle+90;
					}
					// am and arrow are read on every touch. In the afternoon, dragging the hour
					// hand gives 12 to 23, while dragging the minute hand keeps the stored hour.
					if (!am&&arrow)
					{
						hour=hour+12;
					}
					tmpAlarm.setTime(hour, minute);
					viewTimeScene2Text.setText(tmpAlarm.getTimeText());
					
					AlarmOptionScene.this.minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
							.getHeight() * 0.5f);
					// The hands are redrawn from the stored alarm time, not from the raw touch
					// angle.
					AlarmOptionScene.this.minute.setRotation(270+tmpAlarm.getMinut()*6);
					AlarmOptionScene.this.hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour
							.getHeight() * 0.5f);		
					// The hour hand moves half a degree per minute, truncated by integer division:
					// 4:22 gives 270+120+11 = 401. Rotation 270 is the 12 mark, since minute 0
					// puts the minute hand at 270.
					AlarmOptionScene.this.hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
					// This is remembered for the next move event's check for crossing 12.
					tmpMove=(int) AlarmOptionScene.this.minute.getRotation();
				}	
				else if(pSceneTouchEvent.isActionMove()){
					float x=pSceneTouchEvent.getX();
					float y=pSceneTouchEvent.getY();
					x=x-clockX;
					y=y-clockY;
					double tan;
					int angle;
					int minute;
					int hour;
					minute=tmpAlarm.getMinut();
					hour=tmpAlarm.getHour();
					// The quadrant rules match the touch-up branch above. Only this move branch
					// also shifts the hour when the minute hand crosses 12.
					if(x>0&&y>0){
					tan=(double)x/y;
					angle=(int) Math.toDegrees(Math.atan(tan));
					angle=90-angle;
					if(arrow){
						hour=(angle/30)+3;
					}
					else
					{
						minute=(angle/6)+15;
					}
					}
					else if(x>0&&y<0){
						y=y*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30);
						}
						else
						{
							minute=(angle/6);
						}
						// angle is now in the hands' rotation terms, 270 to 360 for this quarter.
						// tmpMove holds the previous minute-hand rotation, 270+minute*6, so 270 to
						// 624. A value above angle+90 means the last minute was much later, which
						// is read as a clockwise drag past 12 and moves the hour forward. Example:
						// last minute 55 gives 600; a touch at rotation 275 gives 365, so the hour
						// goes up by one, wrapping 23 to 0.
						angle=angle+270;
						if(tmpMove>angle+90)
						{
							hour=hour+1;
							if(hour>23)
							{
								hour=0;
							}
						}
					}
					else if (x<0&&y<0){
						x=x*-1;
						y=y*-1;
						tan=(double)x/y;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30)+9;
						}
						else
						{
							minute=(angle/6)+45;
						}
						angle=angle+180;
						// This mirrors the forward case for the 9-to-12 quarter. Here angle+270 is
						// 450 to 540, and a smaller tmpMove means the last minute was earlier,
						// which is read as a counter-clockwise drag past 12. Example: last minute
						// 5 gives 300; a touch at rotation 250 gives 520, so the hour drops by
						// one, wrapping 0 to 23.
						if(tmpMove<angle+270){
							hour=hour-1;
							if(hour<0)
							{
								hour=23;
							}
						}
					}
					else 
					{
						x=x*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(arrow){
							hour=(angle/30)+6;
						}
						else
						{
							minute=(angle/6)+30;
						}
						angle=angle+90;
					}
					if (!am&&arrow)
					{
						hour=hour+12;
					}
					tmpAlarm.setTime(hour, minute);
					viewTimeScene2Text.setText(tmpAlarm.getTimeText());
					
					AlarmOptionScene.this.minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
							.getHeight() * 0.5f);
					AlarmOptionScene.this.minute.setRotation(270+tmpAlarm.getMinut()*6);
					AlarmOptionScene.this.hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour
							.getHeight() * 0.5f);		
					AlarmOptionScene.this.hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
					tmpMove = (int) AlarmOptionScene.this.minute.getRotation();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		 attachChild(viewTime);
		 registerTouchArea(viewTime);
		
		 // This is the clock center in scene coordinates. Touch positions are measured against it,
		 // so it must be computed after viewTime is finally placed.
		 clockX=viewTime.getX()+Main.mRegionClock.getWidth()*0.5f;
		 clockY=viewTime.getY()+Main.mRegionClock.getHeight()*0.5f;
		 
		 // The offset of width/9 matches the 0.111 rotation center, so the hand's pivot sits on
		 // the clock face's center.
		 minute = new Sprite(Main.mRegionClock.getWidth()*0.5f-Main.mRegionMinute.getWidth()/9, Main.mRegionClock.getHeight()*0.5f-Main.mRegionMinute.getHeight()*0.5f,Main.mRegionMinute,Main.vertex);
		 viewTime.attachChild(minute);
		 
			minute.setRotationCenter(
					Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
					.getHeight() * 0.5f);
		 
		 // tmpAlarm must already be set when onLoadScene3 runs; it is read here and throughout the
		 // setup.
		 minute.setRotation(270+tmpAlarm.getMinut()*6);

		 hour = new Sprite(Main.mRegionClock.getWidth()*0.5f-Main.mRegionHour.getWidth()*0.111f, Main.mRegionClock.getHeight()*0.5f-Main.mRegionHour.getHeight()*0.5f,Main.mRegionHour,Main.vertex);
		 viewTime.attachChild(hour);
		 
			hour.setRotationCenter(
					Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
					.getHeight() * 0.5f);
			hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
		
		{
			final Sprite viewTimeScene2 = new Sprite(Main.CAMERA_WIDTH*0.9f-Main.mRegionClockTime.getWidth(),viewTime.getY()+viewTime.getHeight()+Main.CAMERA_HEIGHT_FOR_LAYOUT*0.01f,Main.mRegionClockTime,Main.vertex) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp()){
			setTimeForAlarm();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
			};
			 registerTouchArea(viewTimeScene2);
			 attachChild(viewTimeScene2);
	
		 viewTimeScene2Text=new CenteredText(Main.mRegionClockTime.getWidth()*0.5f, Main.mRegionClockTime.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getTimeText(), 6, 0f);
		 viewTimeScene2Text.setColor(MyColors.white);
		 viewTimeScene2.attachChild(viewTimeScene2Text);
		}
		{
			 alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH*0.944f-Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT*0.0185f,Main.mRegionButtonClock,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
				// The work is posted to the UI thread, where the toast can be shown. Tile 0 marks
				// the alarm on and 1 off, matching the initial state set below.
				Main.main_link.runOnUiThread(new Runnable()
				 {
						@Override
						public void run() {
							if (tmpAlarm.isAlarmWork()==true)
							{alarmButton.setCurrentTileIndex(1);
								tmpAlarm.setAlarmWork(false);
							}
							else{
								alarmButton.setCurrentTileIndex(0);
								tmpAlarm.setAlarmWork(true);
								Main.showToast(tmpAlarm.getToast());
							}
						}
						
				 });
						}
						return super.onAreaTouched(pSceneTouchEvent, 
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };if(tmpAlarm.isAlarmWork()){
					alarmButton.setCurrentTileIndex(0); //ON
					}
					else
					{
					alarmButton.setCurrentTileIndex(1); //OFF
					}
			 registerTouchArea(alarmButton);
			 attachChild(alarmButton);
		}
		
		{
			 Sprite switchName = new Sprite(Main.CAMERA_WIDTH*0.0556f,Main.CAMERA_HEIGHT*0.0185f,Main.mRegionName,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
				Main.main_link.runOnUiThread(new Runnable()
				 {
						@Override
						public void run() {
				setAlarmStart();
				 // Dialogs have to be built on the UI thread, which is why this runs inside the
				 // posted runnable.
				 AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
				 
				 	builder.setTitle("Введите название будильника:");
				 
				 	// Set up the input
				 	final EditText input = new EditText(Main.main_link);
				 	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				 	input.setLayoutParams(lp);
				 	input.setText(tmpAlarm.getName());
				 	builder.setView(input);
				 	
				 	// Set up the buttons
				 	builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
				 	    @Override
				 	    public void onClick(DialogInterface dialog, int which) {
				 	    	String tmp=input.getText().toString();
				 	    	// Names are capped at 11 characters before the empty check, so a long
				 	    	// name is cut and kept. An empty one falls back to "Alarm: " plus the
				 	    	// alarm's id.
				 	    	if(tmp.length()>11){
				 	    		tmp= tmp.substring(0, 11);
				 	    		Main.main_link.runOnUiThread(new Runnable() {
									@Override
									public void run() {
					 	    		 Toast.makeText(Main.main_link.getApplicationContext(), "Длинна имени больше 11 символов", Toast.LENGTH_SHORT).show();
									}});
				 	    	}
				 	       if(!tmp.equals(""))
				 	       {
				 	    	  tmpAlarm.setName(tmp);
				 	       }
				 	       else
				 	       {
				 	    	   tmpAlarm.setName("Alarm: "+tmpAlarm.getIDD());
				 	       }
				 	       textPhoneNameTrue.setText(tmpAlarm.getName());
				 	    }
				 	});
				 	builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				 	    @Override
				 	    public void onClick(DialogInterface dialog, int which) {
				 	        
				 	    }
				 	});
				 	builder.setCancelable(false);
				 	builder.show();
						}
				 });
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };
			 registerTouchArea(switchName);
			 attachChild(switchName);
			
			 CenteredText switchScene = new CenteredText(Main.CAMERA_WIDTH*0.27f, Main.CAMERA_HEIGHT*0.49f, AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20, 0f);
			 switchScene.setColor(MyColors.Gray);
			 attachChild(switchScene);
			 
			 textPhoneName=new CenteredText(switchName.getWidth()*0.1f, switchName.getHeight()*0.5f, AlarmService.shared_texturesMain.mFont, "Имя: ", 6, 0f);
			 textPhoneName.setColor(MyColors.Gray);
			 switchName.attachChild(textPhoneName);
			 
			 textPhoneNameTrue=new CenteredText(switchName.getWidth()*0.6f, switchName.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 30, 0f);
			 textPhoneNameTrue.setColor(MyColors.white);
			 switchName.attachChild(textPhoneNameTrue);
			
		}
		
		Sprite sceneButton;
		 for (int b = 0; b < arraySceneItem.size(); b++) {    final int tmpI = b;
			 sceneButton = new Sprite(Main.CAMERA_WIDTH*0.028f+(Main.mRegionScene.getWidth()*1.3f)*tmpI,1+Main.CAMERA_HEIGHT*0.51f,arraySceneItem.get(tmpI).mTexture,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
							setAlarmStart();
							tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
							setScene(arraySceneItem.get(tmpI).IDD);
						// Whatever was tapped, the free version ends with scene 0 and a notice.
						// Only the full version keeps the chosen item.
						if(AlarmService.mConfig.is_full_version){
						tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
						setScene(arraySceneItem.get(tmpI).IDD);
						} else{
							tmpAlarm.setScene(0);
							setScene(0);
							Main.main_link.showToastFoFree();
						}
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };
			 // This is a black copy offset by one pixel, drawn over the button. It is not a touch
			 // area, its label and hourglass are attached to it, and it is kept as the item's
			 // mSprite.
			 Sprite scenePhone = new Sprite(1+Main.CAMERA_WIDTH*0.028f+(Main.mRegionScene.getWidth()*1.3f)*tmpI,1+Main.CAMERA_HEIGHT*0.51f,arraySceneItem.get(tmpI).mTexture,Main.vertex);
			 scenePhone.setColor(MyColors.black);
			 arraySceneItem.get(tmpI).mSprite=scenePhone;
			 registerTouchArea(sceneButton);
			 attachChild(sceneButton);
			 attachChild(scenePhone);
			 
			 CenteredText sceneText=new CenteredText(sceneButton.getWidth()*0.5f, sceneButton.getHeight()*0.45f, AlarmService.shared_texturesMain.mFont, String.valueOf(arraySceneItem.get(tmpI).mString)+"\nсек", 10, 0f);
			 sceneText.setColor(MyColors.white);
			 scenePhone.attachChild(sceneText);
			 Sprite sandClock = new Sprite(sceneButton.getWidth()-Main.main_link.mSandClock.getWidth()*0.6f,sceneButton.getHeight()-Main.main_link.mSandClock.getHeight()*0.7f,Main.main_link.mSandClock,Main.vertex);
			 scenePhone.attachChild(sandClock);
		 }
		// This runs after the loop, once every item's mSprite has been assigned.
		setScene(tmpAlarm.getScene());
		Sprite testButton = new Sprite(Main.CAMERA_WIDTH*0.6f,Main.CAMERA_HEIGHT*0.666f,Main.mRegionButton,Main.vertex){
			 @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
		listeningAlarm();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
			 }
		};
		attachChild(testButton);
		registerTouchArea(testButton);
		CenteredText textTestButton = new CenteredText(testButton.getWidth()*0.5f, testButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "послушать", 10, 0f);
		textTestButton.setColor(MyColors.white);
		testButton.attachChild(textTestButton);
		
		 CenteredText switchMan = new CenteredText(Main.CAMERA_WIDTH*0.3f, Main.CAMERA_HEIGHT*0.64f, AlarmService.shared_texturesMain.mFontBig, "Выбор голоса:", 14, 0f);
		 switchMan.setColor(MyColors.Gray);
		 attachChild(switchMan);
		 
		 // phoneButton is the selection marker. It is only repositioned and is not registered as a
		 // touch area.
		 final Sprite phoneButton = new Sprite(Main.CAMERA_WIDTH*0.028f,Main.CAMERA_HEIGHT*0.666f,Main.mRegionPhoneButton,Main.vertex);
		 attachChild(phoneButton);
		 
		for(int b = 0; b < arrayVoiceTextureRegion.length; b++){ final int tmpI = b;
		Sprite manButton = new Sprite(Main.CAMERA_WIDTH*0.028f+Main.mRegionPhoneButton.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f,arrayVoiceTextureRegion[tmpI],Main.vertex){
			 @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						setAlarmStart();
                        // The voice is played before the version check, so the free version can
                        // preview any voice but still stores voice 0 and moves the marker back to
                        // the first slot.
                        playSound(tmpI);
					if(AlarmService.mConfig.is_full_version){
							tmpAlarm.setVoice(tmpI);
							phoneButton.setPosition(Main.CAMERA_WIDTH*0.028f+Main.mRegionPhoneButton.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f);
					} else 
					{
							tmpAlarm.setVoice(0);
							phoneButton.setPosition(Main.CAMERA_WIDTH*0.028f,Main.CAMERA_HEIGHT*0.666f);
						Main.main_link.showToastFoFree();
					}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
			 }
		};
		registerTouchArea(manButton);
		attachChild(manButton);
		
		// This places the marker under the stored voice. For a voice outside the array, the marker
		// stays at the first slot, where it was created.
		if(tmpI==tmpAlarm.getVoice())
		{phoneButton.setPosition(Main.CAMERA_WIDTH*0.028f+Main.mRegionPhoneButton.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f);
		}

		}
		
		//Buttons
		{
			String[] stringDay= new String[]{"пн","вт","ср","чт","пт","сб","вс"};
			Sprite buttonDay;
			 // There is one button per weekday flag, Monday first. stringDay supplies seven
			 // labels, so getWorkOfDate() must not be longer than seven.
			 for (int b = 0; b < tmpAlarm.getWorkOfDate().length; b++) {    final int tmpI = b;
				buttonDay = new AnimatedSprite(Main.CAMERA_WIDTH*0.028f+Main.mRegionButtonSun.getWidth()*b,Main.CAMERA_HEIGHT*0.78f,Main.mRegionButtonSun,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
							setAlarmStart();
						if(!tmpAlarm.getWorkOfDate()[tmpI])
						{
							tmpAlarm.setWorkOfDate(true, tmpI);
							// Tile 1 marks an enabled day and 0 a disabled one.
							animatedSpriteList.get(tmpI).setCurrentTileIndex(1);
						}
						else
						{
							tmpAlarm.setWorkOfDate(false, tmpI);
							animatedSpriteList.get(tmpI).setCurrentTileIndex(0);
						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
					}
			 };
			 	CenteredText textDay = new CenteredText(buttonDay.getWidth()*0.5f, buttonDay.getHeight()*0.45f, AlarmService.shared_texturesMain.mFontBig, stringDay[b], 3, 0f);
				textDay.setColor(MyColors.white);
				buttonDay.attachChild(textDay);
			 // The handler reaches its button through animatedSpriteList.get(tmpI), so buttons
			 // must be added in index order and the list must start empty. A second onLoadScene3
			 // on the same instance would leave the first set at those indices.
			 animatedSpriteList.add((AnimatedSprite)buttonDay);
			 if(tmpAlarm.getWorkOfDate()[b]==false){
				 animatedSpriteList.get(b).setCurrentTileIndex(0);
			 }else{
				 animatedSpriteList.get(b).setCurrentTileIndex(1);
			 }
			 attachChild(buttonDay);
			 registerTouchArea(buttonDay);
			 }
		}
		
		// A new alarm gets save plus an immediate discard in the third slot. An existing one gets
		// save, a cancel in the middle slot, and a delete that asks first.
		if(newAlarm) //Если альчм не создан
		{
			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH*0.0139f,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(saveButton);
			attachChild(saveButton);
			CenteredText textSave = new CenteredText(saveButton.getWidth()*0.5f, saveButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0f);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);
			
			dellButton = new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth()*2,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						// For a new alarm, the discard runs without a confirmation dialog.
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		dellAction();
					    	}});
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(dellButton);
			attachChild(dellButton);
			CenteredText dellSave = new CenteredText(dellButton.getWidth()*0.5f, dellButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0f);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		}
		else
			{
			
			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH*0.0139f,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(saveButton);
			attachChild(saveButton);
			CenteredText textSave = new CenteredText(saveButton.getWidth()*0.5f, saveButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0f);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);
			
			canselButton=new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth(),Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		if(tmpAlarm.isChanged(alarmForReturn)){
					    			final AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
					    			
							 	    builder.setTitle("Отменить текущие изменения?");
					    			builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
					    			    @Override
					    			    public void onClick(DialogInterface dialog, int which) {
					    			     // Discarding swaps in alarmForReturn and saves it, so
					    			     // edits made on this screen are dropped. isChanged above
					    			     // compares against the same object.
					    			     tmpAlarm=alarmForReturn;
					    			     saveAction();
					    			    }
					    			});
					    			
					    			builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
					    			    @Override
					    			    public void onClick(DialogInterface dialog, int which) {
					    			        
					    			    }
					    			});
					    			builder.setCancelable(false);
					    			builder.show();
					    		}
					    		else
					    		{
					    			saveAction();
					    		}
					    		}
					       });}
					return super.onAreaTouched(pSceneTouchEvent,
						pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			registerTouchArea(canselButton);
			attachChild(canselButton);
			CenteredText textCansel = new CenteredText(canselButton.getWidth()*0.5f, canselButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0f);
			textCansel.setColor(MyColors.white);
			canselButton.attachChild(textCansel);
			
			dellButton = new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth()*2,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
						    	    
						 	    builder.setTitle("Точно хотите удалить будильник?");
						    			builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
						    			    @Override
						    			    public void onClick(DialogInterface dialog, int which) {
						    			         dellAction();
						    			    }
						    			});
						    			
						    			builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
						    			    @Override
						    			    public void onClick(DialogInterface dialog, int which) {
						    			        
						    			    }
						    			});
						    			builder.setCancelable(false);
						    			builder.show();
					    		}});
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(dellButton);
			attachChild(dellButton);
			CenteredText dellSave = new CenteredText(dellButton.getWidth()*0.5f, dellButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "удалить", 10, 0f);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		}
		}
}
