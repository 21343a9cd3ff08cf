/*
 * Runs a tile-matching memory game in which the player turns tiles face up three at a time and
 * clears any three that show the same image. On create, a background task builds (level+1)*3
 * tiles, three for each entry of displayimage, and places each in a random row holding at most
 * six. When the task finishes, the tiles are attached to the ten row layouts and a Timer starts
 * posting a one-second clock update through a Handler. onClick tracks the selected tiles in
 * selectedthree and clicks, checks each completed triple, and counts level down per cleared
 * triple; once it reaches -1 the score is saved and the end dialog shown. The static level, pack
 * and displayimage must be set before launch, and ResetGame rebuilds the deal from levelcopy.
 */
package com.telvatra.memory;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatra.memory.db.MySQLiteHandler;
import com.telvatra.memory.view.GameController;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is passed to each GameController, and onClick handles its own buttons, the dialog
 * rows and tile views by comparing the clicked view with each of them.
 */
public class MemoryActivity extends Activity implements View.OnClickListener{
	//**********************************************************************
	//------------------------Level Details----------------------------------
	//**********************************************************************
	public static int level=1;
	/**
	 * Starting level of the current deal, used to restore level on reset and to size the star
	 * thresholds and the saved record.
	 */
	private int levelcopy=0;
	/**
	 * Number of selection slots in use, from 0 to 3; a matched triple sets it to 0 and the click
	 * after a mismatch sets it back to 1.
	 */
	private int clicks=0;
	/**
	 * Next tile identifier, starting at 1; tiles are appended in order and the list is cleared
	 * whenever this resets, so identifier minus one is the tile's index in controller.
	 */
	private int identifier=1;
	/**
	 * Every click that reaches the tile branch of onClick, including repeats on a held tile;
	 * drives the star rating.
	 */
	private int totalclicks=0;
	/**
	 * Created on the UI thread in LayoutLoader, so mRunnable posted through it updates the clock
	 * TextView there.
	 */
	private Handler handler;
	/**
	 * Fires UpdateTimeTask once a second; cancelled at game over, on reset and in onDestroy.
	 */
	Timer time;

	
	//**********************************************************************
	//-----------------------Game Elements-----------------------------------
	//**********************************************************************	
	private LinearLayout[] layouts=new LinearLayout[10];
	private LinearLayout.LayoutParams parameters;
	/**
	 * Indices into controller of the selected tiles; only the first clicks entries are meaningful.
	 */
	private int[] selectedthree=new int[3];
	/**
	 * All tiles of the current deal, in identifier order.
	 */
	private ArrayList<GameController> controller=new ArrayList<GameController>();
	private Random randomchooser;
	/**
	 * Twenty resource ids for the current pack, indexed by the values in displayimage.
	 */
	private int[] drawables=new int[20];
	private ImageView star_1,star_2,star_3,reset,exit;
	private Dialog dialog;
	private ImageView d_star1,d_star2,d_star3;
	private LinearLayout restart_layout,exit_layout;
	private TextView timer;
	private Display display;
	private float screen_height=0,screen_width=0;
	private MySQLiteHandler myhandler=null;
	/**
	 * Pack number from 1 to 4, selecting the image set and the offset of the saved level.
	 */
	public static int pack=1;
	/**
	 * Star rating last computed by StarDisplay, shown in the dialog and saved with the level.
	 */
	private int star=0;
	//timer
	 private int hour=0,min=0,sec=0;
	 UpdateTimeTask task; 
	 /**
	  * Current deal-building task; ResetGame checks its status before starting another.
	  */
	 private AsyncTask<String,Integer,String> loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memoryactivity);
		// Keeps the starting level, since level itself is decremented as triples are cleared.
		levelcopy=level;
			
		this.display=getWindowManager().getDefaultDisplay();
		screen_height= this.display.getHeight();
		screen_width= this.display.getWidth();
		randomchooser=new Random();
			selectedthree[0]=0;
			selectedthree[1]=0;
			selectedthree[2]=0;
			
			star_1=(ImageView)findViewById(R.id.star1);
			star_1.setOnClickListener(this);
			star_2=(ImageView)findViewById(R.id.star2);
			star_2.setOnClickListener(this);
			star_3=(ImageView)findViewById(R.id.star3);
			star_3.setOnClickListener(this);
			reset=(ImageView)findViewById(R.id.reset);
			reset.setOnClickListener(this);
			exit=(ImageView)findViewById(R.id.exit);
			exit.setOnClickListener(this);
			timer=(TextView)findViewById(R.id.timer);
		
	
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);	
	        // Not cancelable, so the dialog closes only through its restart and next rows.
	        dialog.setCancelable(false);
	        d_star1=(ImageView)dialog.findViewById(R.id.dialog_star1);
			d_star2=(ImageView)dialog.findViewById(R.id.dialog_star2);
			d_star3=(ImageView)dialog.findViewById(R.id.dialog_star3);
	        
	        restart_layout=(LinearLayout)dialog.findViewById(R.id.d_restart);
	        restart_layout.setOnClickListener(this);
	        exit_layout=(LinearLayout)dialog.findViewById(R.id.d_exit);
	        exit_layout.setOnClickListener(this);
			
		layouts[0]=(LinearLayout)findViewById(R.id.layout_1);
		layouts[1]=(LinearLayout)findViewById(R.id.layout_2);
		layouts[2]=(LinearLayout)findViewById(R.id.layout_3);
		layouts[3]=(LinearLayout)findViewById(R.id.layout_4);
		layouts[4]=(LinearLayout)findViewById(R.id.layout_5);
		layouts[5]=(LinearLayout)findViewById(R.id.layout_6);
		layouts[6]=(LinearLayout)findViewById(R.id.layout_7);
		layouts[7]=(LinearLayout)findViewById(R.id.layout_8);
		layouts[8]=(LinearLayout)findViewById(R.id.layout_9);
		layouts[9]=(LinearLayout)findViewById(R.id.layout_10);
		
		
	        myhandler=MySQLiteHandler.getInstance(MemoryActivity.this);
		
	     // The deal is built from displayimage, so without it there is nothing to play.
	     if(this.displayimage==null)
	     {
	    	 finish();
	     }
	    	 else
	    	 {
	    		 loader=new backgroundExecuter().execute("");
	    	 }
		
		
	}

	/**
	 * Calculate bitmap height and width depend on the screen size
	 */
	private void CalculateLayoutParams()
	{
		int wid=(int)(this.screen_width/6);
		int hei=(int)(this.screen_height/12);
		int margin=0;
		// Tiles are squares sized by the smaller of width/6 and height/12; e.g. 480x800 gives wid
		// 80 and hei 66, so 66-pixel squares with margin (480-396)/6 = 14, and six tiles with
		// margins fill exactly 480.
		if((wid*10)>(hei*10)){
			//X> Y > so make square according to Y
			parameters=new LinearLayout.LayoutParams(hei,hei);
				int y=(hei*6);
				float x=(this.screen_width-y)/6;
				margin=(int)x;
		}else{
			//Y > X > so make square according to X
			parameters=new LinearLayout.LayoutParams(wid,wid);
		}
				
		// Margin stays 0 when width decides the size, because six tiles already span the screen.
		parameters.leftMargin=margin;
	}

	/**
	 * Add Tiles in Layout that are hidden
	 * @param resourceid
	 */
	private void AddTile(int resourceid)
	{
		GameController layer=new GameController(this,this);
		
		// Identifier and list position advance together, which lets SetSelectedTile turn an
		// identifier into an index.
		layer.setIdentifier(identifier);
		
			// The view type is the drawable resource id, which is what the triple check compares.
			layer.setViewtype(resourceid);
		
		identifier++;
		int row=PossibleRow();
		layer.setRow_id(row);
		// Tiles start face down; LayoutLoader turns them face down again after attaching them.
		layer.SetTile(false);
		layer.SetLayoutParameters(parameters);
		
		controller.add(layer);
	}

	/**
	 * select a row to add
	 * @return
	 */
	private int PossibleRow()
	{
		int row=0;
		
		do{
			// nextInt(11) yields 0 to 10 and 0 is mapped to 1, so rows fall in 1 to 10 with row 1
			// drawn twice as often.
			row=randomchooser.nextInt(11);
			if(row==0){
				row=1;
			}
			if(row>10){
				row=9;
			}
			
		}while(CheckRow(row));
		
		
		return row;
		
	}
	
	/**
	 * Check if row selected can hold tile
	 * @param row
	 * @return
	 */
	private boolean CheckRow(int row)
	{
		boolean rowfull=false;
		int column_count=0;
		// Clamps the row into 1 to 10 the same way PossibleRow does.
		if(row==0){
			row++;
		}
		if(row>=11)
		{
			row=10;
		}
		// With no tiles yet, every row has room.
		if(controller.isEmpty()){
			return rowfull;
		}
		for(int i=0;i<controller.size();i++)
		{
			if(controller.get(i).getRow_id()==row){
				column_count++;
			}
			// Stops counting at six tiles, the width of a row.
			if(column_count==6){
				rowfull=true;
				break;
			}
		}
		
		return rowfull;
	}


	@Override
	public void onClick(View v) {
		
		// Toolbar reset restarts the same level with a fresh deal.
		if(v==reset)
	        {
	        		ResetGame();	
	        }
	        else if(v==exit){
	        	ExitGame();
	        	finish();
	        }
	        else if(v==this.restart_layout)
	        {
	        	dialog.dismiss();
	        	ResetGame();
	        }
	        else if(v==this.exit_layout)
	        {
	        	// The dialog's exit row advances: level 19 is the last of a pack, after which play
	        	// moves to level 1 of the next pack, and after pack 4 the activity closes.
	        	level=this.levelcopy;
	        	if(level<19)
	        	{
	        		level++;
	        		levelcopy=level;
	        		dialog.dismiss();
	        		ResetGame();
	        	}
	        	else
	        	{
	        		level=1;
	        		if(pack<4)
	        		{
	        			pack++;
	        			// Keeps the chooser's pack in step with the one now in play.
	        			LevelChooser.pack=pack;
	        			levelcopy=level;
	        			dialog.dismiss();
		        		ResetGame();
	        		}
	        		else
	        		{
	        			dialog.dismiss();
	        			finish();
	        		}
	        	}
	        }
	        else if(v!=star_1 && v!=star_2 && v!=star_3){
					
					// Tile clicks are ignored until a deal exists.
					if(!controller.isEmpty())
					{
						// Counted and rated before the match logic, so the click being handled
						// already counts toward the stars.
						totalclicks++;
						StarDisplay();
						try{
								for(int i=0;i< controller.size();i++)
								{
									// Only the first clicks slots are in use. A tile already held in
									// a slot in use is ignored, so clicking it again does not use
									// up a selection.
									if(controller.get(i).getMyview()==v 
											&& ((controller.get(selectedthree[0]).getMyview()!=v) ||(!(clicks>0)))
											&&  ((controller.get(selectedthree[1]).getMyview()!=v)|| (!(clicks>1)))
											&& ((controller.get(selectedthree[2]).getMyview()!=v)|| (!(clicks>2))))
									
									{
										// A fourth click means the previous three did not match,
										// since a match resets clicks to 0; those three are turned
										// face down before this tile becomes slot one.
										if(clicks<3){
											clicks++;
										}
										else{
											
											CheckPaired();
											clicks=1;
										}
										
										  // Turns the tile face up and records its index in the
										  // slot just claimed.
										  controller.get(i).SetTile(true);
										  SetSelectedTile(controller.get(i).getIdentifier());
										  // The third selection is checked at once, so a match
										  // clears without waiting for another click.
										  if(clicks==3){
											
											  IFPaired();
										}
										  
									break;
									}
								
								}
						}catch(Exception e)
						{
							// Any failure while handling the click ends the game with a short
							// notice.
							Toast.makeText(this, "UnExpected Exception", Toast.LENGTH_SHORT).show();
							finish();
						}
						catch(Error e)
						{
							Toast.makeText(this, "UnExpected Error", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
							
	        	}
		
	}

	private void SetSelectedTile(int id)
	{
		// Identifiers start at 1 while list indices start at 0; clicks is already incremented, so
		// slot clicks-1 is the one just claimed.
		selectedthree[clicks-1]=id-1;
		
	}
	
	/**
	 * Called only when clicks is 3 before a new selection; a match then hides the tiles, otherwise
	 * all three are turned face down and the slots cleared.
	 */
	private void CheckPaired()
	{
		int one=controller.get(selectedthree[0]).getViewtype();
		int two=controller.get(selectedthree[1]).getViewtype();
		int three=controller.get(selectedthree[2]).getViewtype();
		
		
		
		// Any three tiles with the same resource id match, so in pack 2, where each image appears
		// at two drawables indices, tiles from different displayimage entries can pair.
		if( ((one==two) &&(one==three)) && (two==three))
		{
			clicks=0;
			controller.get(selectedthree[0]).HideView();
			controller.get(selectedthree[1]).HideView();
			controller.get(selectedthree[2]).HideView();
			// level starts at levelcopy and there are levelcopy+1 triples, so the last cleared
			// triple brings it to -1; e.g. levelcopy 2 deals 9 tiles and three matches end the
			// game.
			this.level--;
			if(this.level<=-1){
				handler.removeCallbacks(mRunnable);
				time.cancel();
				UpdateLevelInDatabase();
				DisplayGameOver();
			}
		}
		else
		{
			controller.get(selectedthree[0]).SetTile(false);
			controller.get(selectedthree[1]).SetTile(false);
			controller.get(selectedthree[2]).SetTile(false);
			selectedthree[0]=0;
			selectedthree[1]=0;
			selectedthree[2]=0;
		}
		
	}
	/**
	 * Checks the triple just completed; on a mismatch the three tiles stay face up until the next
	 * tile click turns them down.
	 */
	private void IFPaired()
	{
		int one=controller.get(selectedthree[0]).getViewtype();
		int two=controller.get(selectedthree[1]).getViewtype();
		int three=controller.get(selectedthree[2]).getViewtype();
		
		
		
		if( ((one==two) &&(one==three)) && (two==three))
		{
			clicks=0;
			controller.get(selectedthree[0]).HideView();
			controller.get(selectedthree[1]).HideView();
			controller.get(selectedthree[2]).HideView();
			// Same countdown as CheckPaired: reaching -1 stops the clock, saves the level and
			// shows the dialog.
			this.level--;
			if(this.level<=-1){
				handler.removeCallbacks(mRunnable);
				time.cancel();
				UpdateLevelInDatabase();
				DisplayGameOver();
			}
			selectedthree[0]=0;
			selectedthree[1]=0;
			selectedthree[2]=0;
		}	
		
	}
	private void SetTilesDefaultView()
	{
		try{
			controller.get(selectedthree[0]).SetTile(false);
			controller.get(selectedthree[1]).SetTile(false);
			controller.get(selectedthree[2]).SetTile(false);
		}catch(Exception e)
		{
			Toast.makeText(this, "UnExpected Exception", Toast.LENGTH_SHORT).show();
			finish();
		}
		catch(Error e)
		{
			Toast.makeText(this, "UnExpected Error", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	//**********************************************************************
	//-------------------Load Layout Details-----------------------------------
	//**********************************************************************	 
	private void LayoutLoader()
	{
		if(!controller.isEmpty())
		{
			// Fewer tiles than the deal needs starts another build pass instead of attaching the
			// views.
			if(controller.size()<((level+1)*3)){
				loader=new backgroundExecuter().execute("");
			}
			else{
					for(int i=0;i<controller.size();i++)
					{
						
						// Row ids 1 to 10 map to layouts[0] to layouts[9]; within a row, tiles
						// appear in list order.
						switch(controller.get(i).getRow_id())
						{
							case 1:
								
								layouts[0].addView(controller.get(i).getMyview());
								break;
							case 2:
								layouts[1].addView(controller.get(i).getMyview());
								break;	
							case 3:
								layouts[2].addView(controller.get(i).getMyview());
								break;
							case 4:
								layouts[3].addView(controller.get(i).getMyview());
								break;
							case 5:
								layouts[4].addView(controller.get(i).getMyview());
								break;
							case 6:
								layouts[5].addView(controller.get(i).getMyview());
								break;
							case 7:
								layouts[6].addView(controller.get(i).getMyview());
								break;
							case 8:
								layouts[7].addView(controller.get(i).getMyview());
								break;
							case 9:
								layouts[8].addView(controller.get(i).getMyview());
								break;
							case 10:
								layouts[9].addView(controller.get(i).getMyview());
								break;
						}
						controller.get(i).SetTile(false);
						
					}
				}
			// Created here, on the UI thread, so posted clock updates touch the TextView on that
			// thread.
			handler=new Handler();
			//starting timmer
			Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/DS-DIGIB.TTF");
			timer.setTypeface(typeface);
			task = new UpdateTimeTask();
			this.time=new Timer();
			// First tick at once, then every 1000 ms, each one posting mRunnable to advance the
			// clock a second.
			time.schedule(task, 0, 1000);
			
		}
		else
		{
			// An empty deal after the build means no playable board, so the activity closes.
			Toast.makeText(this, "UnExpected Error", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Load all required drawables for particular game Pack
	 */
	private void LoadDrawables()
	{
		// Any pack value outside 1 to 4 leaves the array as it was.
		switch(pack)
		{
		case 1:
			Pack1();
			break;
		case 2:
			Pack2();
			break;
		case 3:
			Pack3();
			break;
		case 4:Pack4();	break;
		}
	}
	
	/**
	 * Clears the selection, the tile list and every row layout; the clock is left running.
	 */
	private void ExitGame()
		{
				selectedthree[0]=0;
				selectedthree[1]=0;
				selectedthree[2]=0;
				controller.clear();
				layouts[0].removeAllViews();
				layouts[1].removeAllViews();
				layouts[2].removeAllViews();
				layouts[3].removeAllViews();
				layouts[4].removeAllViews();
				layouts[5].removeAllViews();
				layouts[6].removeAllViews();
				layouts[7].removeAllViews();
				layouts[8].removeAllViews();
				layouts[9].removeAllViews();
	}
			
			private void ResetGame()
			{
				// The tiles of the last deal are still being built: a second deal would mix with it.
				if(loader.getStatus()!=AsyncTask.Status.FINISHED)
					return;
				try{
					// Failures here, such as a null handler or timer, are swallowed so the reset
					// still goes ahead.
					handler.removeCallbacks(mRunnable);
					// A null handler makes a tick already in flight skip posting mRunnable.
					handler=null;
					time.cancel();
					time=null;
				}
				catch(Exception e){}
				catch(Error e){}
				
				// Identifiers restart at 1 because controller is cleared by ExitGame below,
				// keeping identifier-1 equal to the list index.
				identifier=1;
				totalclicks=0;
				selectedthree[0]=0;
				selectedthree[1]=0;
				selectedthree[2]=0;
				sec=0;min=0;hour=0;clicks=0;
				ExitGame();
				star_1.setImageResource(R.drawable.star_selected);
				star_2.setImageResource(R.drawable.star_selected);
				star_3.setImageResource(R.drawable.star_selected);
				// Restores the starting level, since play has counted level down.
				level=levelcopy;
				handler=null;
				timer.setText("00:00:00");
				// Builds a new deal; pack may have changed, so LoadDrawables runs again inside it.
				loader=new backgroundExecuter().execute("");
			}
			@Override
			public void onDestroy()
			{
				super.onDestroy();
				// Stops the Timer's background thread, which would otherwise keep firing after the
				// activity is gone.
				if(time!=null)
					time.cancel();
			}	
		
			/**
			 * Load Pack1 in drawables array which contains 20 unique files
			 */
			
			private void Pack1()
			{
				drawables[0]=R.drawable.others_1;
				drawables[1]=R.drawable.others_2;
				drawables[2]=R.drawable.others_3;
				drawables[3]=R.drawable.others_4;
				drawables[4]=R.drawable.others_5;
				drawables[5]=R.drawable.others_6;
				drawables[6]=R.drawable.others_7;
				drawables[7]=R.drawable.others_8;
				drawables[8]=R.drawable.others_9;
				drawables[9]=R.drawable.others_10;
				drawables[10]=R.drawable.others_11;
				drawables[11]=R.drawable.others_12;
				drawables[12]=R.drawable.others_13;
				drawables[13]=R.drawable.others_14;
				drawables[14]=R.drawable.others_15;
				drawables[15]=R.drawable.others_16;
				drawables[16]=R.drawable.others_17;
				drawables[17]=R.drawable.others_18;
				drawables[18]=R.drawable.others_19;
				drawables[19]=R.drawable.others_20;
				
			}

			/**
			 * Load Pack2 in drawables array which contains 10 unique files, each listed twice
			 */
			private void Pack2()
			{
				drawables[0]=R.drawable.alien_1;
				drawables[1]=R.drawable.alien_2;
				drawables[2]=R.drawable.alien_3;
				drawables[3]=R.drawable.alien_4;
				drawables[4]=R.drawable.alien_5;
				drawables[5]=R.drawable.alien_6;
				drawables[6]=R.drawable.alien_7;
				drawables[7]=R.drawable.alien_8;
				drawables[8]=R.drawable.alien_9;
				drawables[9]=R.drawable.alien_10;
				// Entries 10 to 19 repeat entries 0 to 9, so index i and i+10 give the same image.
				drawables[10]=R.drawable.alien_1;
				drawables[11]=R.drawable.alien_2;
				drawables[12]=R.drawable.alien_3;
				drawables[13]=R.drawable.alien_4;
				drawables[14]=R.drawable.alien_5;
				drawables[15]=R.drawable.alien_6;
				drawables[16]=R.drawable.alien_7;
				drawables[17]=R.drawable.alien_8;
				drawables[18]=R.drawable.alien_9;
				drawables[19]=R.drawable.alien_10;
				
				
			}

			/**
			 * Load Pack3 in drawables array which contains 20 unique files
			 */
			private void Pack3()
			{
				drawables[0]=R.drawable.flower_1;
				drawables[1]=R.drawable.flower_2;
				drawables[2]=R.drawable.flower_3;
				drawables[3]=R.drawable.flower_4;
				drawables[4]=R.drawable.flower_5;
				drawables[5]=R.drawable.flower_6;
				drawables[6]=R.drawable.flower_7;
				drawables[7]=R.drawable.flower_8;
				drawables[8]=R.drawable.flower_9;
				drawables[9]=R.drawable.flower_10;
				drawables[10]=R.drawable.flower_11;
				drawables[11]=R.drawable.flower_12;
				drawables[12]=R.drawable.flower_13;
				drawables[13]=R.drawable.flower_14;
				drawables[14]=R.drawable.flower_15;
				drawables[15]=R.drawable.flower_16;
				drawables[16]=R.drawable.flower_17;
				drawables[17]=R.drawable.flower_18;
				drawables[18]=R.drawable.flower_19;
				drawables[19]=R.drawable.flower_20;
			}

			/**
			 * Load Pack4 in drawables array which contains 20 unique files
			 */
			private void Pack4()
			{
				drawables[0]=R.drawable.halloween_1;
				drawables[1]=R.drawable.halloween_2;
				drawables[2]=R.drawable.halloween_3;
				drawables[3]=R.drawable.halloween_4;
				drawables[4]=R.drawable.halloween_5;
				drawables[5]=R.drawable.halloween_6;
				drawables[6]=R.drawable.halloween_7;
				drawables[7]=R.drawable.halloween_8;
				drawables[8]=R.drawable.halloween_9;
				drawables[9]=R.drawable.halloween_10;
				drawables[10]=R.drawable.halloween_11;
				drawables[11]=R.drawable.halloween_12;
				drawables[12]=R.drawable.halloween_13;
				drawables[13]=R.drawable.halloween_14;
				drawables[14]=R.drawable.halloween_15;
				drawables[15]=R.drawable.halloween_16;
				drawables[16]=R.drawable.halloween_17;
				drawables[17]=R.drawable.halloween_18;
				drawables[18]=R.drawable.halloween_19;
				drawables[19]=R.drawable.halloween_20;
				
			}
			
			

			/**
			 * Builds the deal off the UI thread; it only fills controller, and the views are
			 * attached later in onPostExecute.
			 */
			class backgroundExecuter extends  AsyncTask<String, Integer, String>
			{
				
				@Override
				protected String doInBackground(String... params) {
					// Layout size and drawables must be ready before any tile is made, since
					// AddTile reads parameters and the loop reads drawables.
					CalculateLayoutParams();
					LoadDrawables();
					// Each of the level+1 entries of displayimage yields three tiles of one image;
					// its values must index drawables, so they lie in 0 to 19.
					for(int i=0;i< MemoryActivity.level+1;i++)
					{
						
					AddTile(drawables[MemoryActivity.displayimage[i]]);
			
					AddTile(drawables[MemoryActivity.displayimage[i]]);
					
					AddTile(drawables[MemoryActivity.displayimage[i]]);
					
					}
					return "ok";
				}
				 @Override
				  protected void onPostExecute(String result) 
				 {
					 super.onPostExecute(result);
					 // Runs on the UI thread, where the tile views can be added to the row
					 // layouts.
					 LayoutLoader();
				 }
			
			}
			
			   /**
			    * Advances the clock by one second and shows it as hh:mm:ss; e.g. 00:00:59 becomes
			    * 00:01:00.
			    */
			   private Runnable mRunnable = new Runnable() {
				    
				     
				     @Override
				     public void run() {
				         try {
				        		 // Seconds roll into minutes and minutes into hours; hours have no
				        		 // upper bound and print with as many digits as they need.
				        		 if(sec==59){
				        				 sec=0;
				        			if(min==59){
				        				min=0;
					        			 hour+=1;
				        			}else{
				        				min+=1;
				        			}
				         		}
				        	 else{
				        		 sec+=1;
				        	 }
				        	    // Each part below 10 gets a leading zero.
				        	    String Time="";
				        		if(hour>9)
				        			Time+=hour;
				        		else
				        			Time+="0" + hour;
				        		
				        		if(min>9)
				        			Time+=":" + min;
				        		else
				        			Time+=":0" +min;
				        		
				        		if(sec>9)
				        			Time+=":" + sec;
				        		else
				        			Time+=":0" +sec;
				        		
				        		MemoryActivity.this.timer.setText(Time);
				         } catch (Exception e) {}
				         catch(Error e){}
				     }};   
				     
				     /**
				      * Runs on the Timer's thread and hands each tick to the handler, so the view
				      * is changed on the UI thread.
				      */
				     class UpdateTimeTask extends TimerTask {
				         public void run(){
				        	try
				        	{
				        		// The handler is null between a reset and the next LayoutLoader.
				        		if(handler!=null)
				        		handler.post(mRunnable);
				        	}catch(Exception e){}
					        catch(Error e){}
				         }
				     }

					private void UpdateLevelInDatabase()
					{
							try
							{
								// Levels are stored in one sequence of 19 per pack; e.g. pack 3
								// level 5 is saved as 5+38 = 43.
								if(levelcopy>0)
								{
									if(pack==1)
									myhandler.updateLevel(levelcopy, star);
									else if(pack==2)
										myhandler.updateLevel(levelcopy+19, star);
									else if(pack==3)
										myhandler.updateLevel(levelcopy+38, star);
									else if(pack==4)
										myhandler.updateLevel(levelcopy+57, star);
								}
							}
							catch(Exception e){}
							catch(Error e){}
							
					}
					
					private void StarDisplay()
					{
						// starcal is the tile count; e.g. levelcopy 2 gives 9 tiles, so up to 18
						// clicks earn three stars, up to 27 two, up to 36 one, and more earn none.
						float starcal=(levelcopy+1)*3;
						
						float three=starcal+starcal;
						float two=starcal+ 2*(starcal);
						float one=starcal * 4;
						if(totalclicks<=three)
						{
							star_1.setImageResource(R.drawable.star_selected);
							star_2.setImageResource(R.drawable.star_selected);
							star_3.setImageResource(R.drawable.star_selected);
							star=3;
						}else if(totalclicks<=two){
							star_1.setImageResource(R.drawable.star_selected);
							star_2.setImageResource(R.drawable.star_selected);
							star_3.setImageResource(R.drawable.star_normal);
							star=2;
						}else if(totalclicks<=one)
						{
							star_1.setImageResource(R.drawable.star_selected);
							star_2.setImageResource(R.drawable.star_normal);
							star_3.setImageResource(R.drawable.star_normal);
							star=1;
						}
						else{
							star_1.setImageResource(R.drawable.star_normal);
							star_2.setImageResource(R.drawable.star_normal);
							star_3.setImageResource(R.drawable.star_normal);
							star=0;
							}
					}
					
	                private void DisplayGameOver()
	                {
	                	// The three notices show level, levelcopy and totalclicks in that order.
	                	Toast.makeText(MemoryActivity.this, "LevelCopy " + level, Toast.LENGTH_SHORT).show();
	                	Toast.makeText(MemoryActivity.this, "Level " + levelcopy, Toast.LENGTH_SHORT).show();
	                	Toast.makeText(MemoryActivity.this, "TotalClick " + totalclicks, Toast.LENGTH_SHORT).show();
	                	// Copies the toolbar rating computed by StarDisplay into the dialog's
	                	// three stars.
	                	switch(star)
	                	{
		                	case 0:
		                		d_star1.setImageResource(R.drawable.dialog_star_normal);
		                		d_star2.setImageResource(R.drawable.dialog_star_normal);
		                		d_star3.setImageResource(R.drawable.dialog_star_normal);
		                		break;
		                	case 1:
		                		d_star1.setImageResource(R.drawable.dialog_star_selected);
		                		d_star2.setImageResource(R.drawable.dialog_star_normal);
		                		d_star3.setImageResource(R.drawable.dialog_star_normal);
		                		break;
		                	case 2:	
		                		d_star1.setImageResource(R.drawable.dialog_star_selected);
		                		d_star2.setImageResource(R.drawable.dialog_star_selected);
		                		d_star3.setImageResource(R.drawable.dialog_star_normal);
		                		break;
		                	case 3:
		                		d_star1.setImageResource(R.drawable.dialog_star_selected);
		                		d_star2.setImageResource(R.drawable.dialog_star_selected);
		                		d_star3.setImageResource(R.drawable.dialog_star_selected);
		                		break;
	                	}
	                	 dialog.show();
	                }

					/**
					 * Must be set before launch with at least level+1 entries, each an index into
					 * drawables.
					 */
					public static int displayimage[];
}
