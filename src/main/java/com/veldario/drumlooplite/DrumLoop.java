/*
 * Shows the drum-loop screen: a category gallery picks which genre's song list the song gallery
 * shows, and a play button loops the chosen song. It reads the display size first, because every
 * view size in initUI and the AddImgAdp field defaults is a fraction of it. The category and song
 * listeners write the shared curSongName and curBPM fields, and the play button later reads
 * curSongName to build the raw resource URI. A single MediaPlayer in mp is stopped, replaced or
 * released by the menu, the play button and onDestroy. An ad banner is swapped into the first slot
 * of linearLayout when an ad arrives.
 */
package com.veldario.drumlooplite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class DrumLoop extends Activity implements AdListener {

    /**
     * Pixel size of the default display, set in onCreate before initUI runs.
     */
    public int displayHeight;
    public int displayWidth;
    private ImageButton imgBtn;

    private Gallery gallerySong;
    private Gallery galleryCat;
    private TextView bpmTextView;

    /**
     * Replaced by a new player on each play start and released in onDestroy, so it must not be
     * used after that.
     */
    public MediaPlayer mp;

    /**
     * Name of the raw audio resource for the selected song, taken from FileArray; it stays null
     * until a gallery selection fires.
     */
    public String curSongName;
    public String curBPM;

    /**
     * The order of catArray must match the switch in the category listener: 0 rock, 1 metal, 2
     * blue, 3 pop, 4 jazz.
     */
    String[] catArray;
    String[] rockArray;
    String[] metalArray;
    String[] blueArray;
    String[] jazzArray;
    String[] popArray;

    /**
     * The BPM and File arrays run parallel to the matching Data arrays, so index i in all three
     * describes the same song.
     */
    String[] rockBPM;
    String[] metalBPM;
    String[] blueBPM;
    String[] popBPM;
    String[] jazzBPM;

    String[] rockFile;
    String[] metalFile;
    String[] blueFile;
    String[] popFile;
    String[] jazzFile;

    AdView adView;  // for AdMob
    LinearLayout layout; // for AdMob
    /**
     * onReceiveAd swaps the banner into the layout only while this is 0.
     */
    int receivedAdsCount = 0; // for AdMob

    private static final String FLURRY_APP_KEY = "YOUR_FLURRY_API_KEY";
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
        // This is the only item, and onOptionsItemSelected does not check the id, so picking it
        // always finishes the activity.
        menu.add(0, 0, 0, "Exit");
        return true;
		
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Stops a running loop before finishing; the player itself is released later in onDestroy.
        if(mp.isPlaying())
        	mp.stop();
        super.finish();
	    return true;
    }
    

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a Flurry session here, and onStop ends it.
        FlurryAgent.onStartSession(this, FLURRY_APP_KEY);
    }


    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }	

    @Override
    protected void onDestroy() {
        mp.release();
        super.onDestroy();
    }
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //get setContentView, before this, requestWindowFeature removes title bar
        setContentView(R.layout.main);

        //load string arrays from resources
        catArray = getResources().getStringArray(R.array.catData);
        // Each genre loads three arrays: display names, BPM labels and raw file names.
        rockArray = getResources().getStringArray(R.array.rockData);
        rockBPM = getResources().getStringArray(R.array.rockBPM);
        rockFile = getResources().getStringArray(R.array.rockFile);

        metalArray = getResources().getStringArray(R.array.metalData);
        metalBPM = getResources().getStringArray(R.array.metalBPM);
        metalFile = getResources().getStringArray(R.array.metalFile);

        blueArray = getResources().getStringArray(R.array.blueData);
        blueBPM = getResources().getStringArray(R.array.blueBPM);
        blueFile = getResources().getStringArray(R.array.blueFile);

        popArray = getResources().getStringArray(R.array.popData);
        popBPM = getResources().getStringArray(R.array.popBPM);
        popFile = getResources().getStringArray(R.array.popFile);

        jazzArray = getResources().getStringArray(R.array.jazzData);
        jazzBPM = getResources().getStringArray(R.array.jazzBPM);
        jazzFile = getResources().getStringArray(R.array.jazzFile);

        
  	  //use deprecated API to get the display size
	      WindowManager mWinMgr = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	      // Must run before initUI, which sizes every view from these two values.
	      displayHeight = mWinMgr.getDefaultDisplay().getHeight();
	      displayWidth = mWinMgr.getDefaultDisplay().getWidth();
	      
        
        initUI();
        
        // ADMOB
        // Create the adView
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        
        // ADMOB
        adView.setAdListener(this);
        

    }

    //ADMOB
  	public void onReceiveAd(Ad ad) {

  		  // Removes the view at index 0 of linearLayout and puts the banner in its place, so the
  		  // banner takes the first slot.
  		  Log.v("AdMob", "MyDebug - onReceiveAd count=" + receivedAdsCount);

  		  layout = (LinearLayout)findViewById(R.id.linearLayout);
  		  if (receivedAdsCount == 0) {
  			  layout.removeViewAt(0);
  			  layout.addView(adView,0);
  		  }
  	}

	/**
	 * The remaining ad callbacks do nothing; a failed ad leaves the layout as it was.
	 */
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {

	}
	public void onPresentScreen(Ad ad) {
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onLeaveApplication(Ad ad) {
	}   

    
    
    private void initUI() {
    	
		  // Example for a 800-pixel-high display: the button is 400x400 and the BPM text is 80
		  // before clamping. The category text is 26 when selected and 15 otherwise (26*0.6=15.6),
		  // and the song text is 30 and 18.
		  int imageBtnHeight=(int) (displayHeight*0.5);
		  int imageBtnWidth=imageBtnHeight;
		  int bpmTextSize=(int) (displayHeight*0.1); //10%
		  
		  //actual size for category
	      int catTextViewHeight=(int) (displayHeight*0.1);
	      int catTextViewWidth=(int) (displayWidth*0.5);
	      int catSTextSize=26;
	      int catNTextSize=(int) (catSTextSize*0.6);
		      
	      //actual size for song name
	      int songTextViewHeight=(int) (displayHeight*0.1);
	      int songTextViewWidth=(int) (displayWidth*0.5);
	      int songSTextSize=30;
	      int songNTextSize=(int) (songSTextSize*0.6);    
		
        imgBtn = (ImageButton) findViewById(R.id.imageButtonPlay);
        // Centres the square play button horizontally, directly above the category gallery.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageBtnWidth, imageBtnHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ABOVE, R.id.galleryCat);
        imgBtn.setLayoutParams(lp);
        
        bpmTextView = (TextView) findViewById(R.id.textViewBPM);
        
        //clamp the BPM text size
    	if (bpmTextSize < 10) bpmTextSize=9;
    	// Keeps the BPM text between 9 and 15; for example, a 480-pixel height gives 48, which
    	// becomes 15.
    	if (bpmTextSize > 15) bpmTextSize=15;
        bpmTextView.setTextSize(bpmTextSize);
        Log.v("","debug size="+bpmTextSize);
        
        // An empty player lets mp.isPlaying() in onClick and the menu work before anything has
        // been played.
        mp = new MediaPlayer();
        
        //add gallery for song
        gallerySong = (Gallery) findViewById(R.id.gallerySong);
        // Starts with the rock arrays, matching category position 0.
        gallerySong.setAdapter(new AddImgAdp(this, rockArray, rockBPM, rockFile, Color.GRAY, Color.WHITE, songNTextSize,songSTextSize,songTextViewWidth,songTextViewHeight));
        
        //add gallery for category
        galleryCat = (Gallery) findViewById(R.id.galleryCat);
        // The category adapter gets null BPM and File arrays; only its labels are ever read.
        galleryCat.setAdapter(new AddImgAdp(this, catArray,null,null, Color.GRAY, Color.WHITE, catNTextSize,catSTextSize,catTextViewWidth,catTextViewHeight));
        galleryCat.setOnItemSelectedListener(new OnItemSelectedListener(){

			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView parent, View v,  int position, long id){
				
				Log.v("","debug Cat:"+position);
				
				// Highlights the chosen category and resets all the others.
				AddImgAdp ac = (AddImgAdp)(galleryCat.getAdapter());
				ac.changeSelectedColor(position);
				
				AddImgAdp as = (AddImgAdp)(gallerySong.getAdapter());
				// A position outside 0 to 4 leaves the song adapter's data unchanged.
				switch (position){
				case 0:
					 as.changeDataArray(rockArray,rockBPM,rockFile);
					 break;
				case 1:
					 as.changeDataArray(metalArray,metalBPM,metalFile);
					 break;
				case 2:
					 as.changeDataArray(blueArray,blueBPM,blueFile);
					 break;
				case 3:
					 as.changeDataArray(popArray,popBPM,popFile);
					 break;
				case 4:
					 as.changeDataArray(jazzArray,jazzBPM,jazzFile);
					 break;
				}
				
				//Everytime press on the category, the song will be set to preselect the first line
				gallerySong.setSelection(0);
				as.changeSelectedColor(0);
				// changeDataArray rebuilt the views, so the gallery has to be told to refresh
				// them.
				as.notifyDataSetChanged();
				
				//get the current BPM for display
				curBPM=as.BPMArray[0];
				bpmTextView.setText(curBPM);
				curSongName=as.FileArray[0];
				
				Log.v("","debug -Cat changed, song File="+curSongName+" BPM="+curBPM);
			 }
			public void onNothingSelected(AdapterView parent) { }
		});
        
        gallerySong.setOnItemSelectedListener(new OnItemSelectedListener(){

			@SuppressWarnings("unchecked")
			public void onItemSelected(AdapterView parent, View v,  int position, long id){
				
				Log.v("","debug song:"+position);
				
				AddImgAdp as = (AddImgAdp)(gallerySong.getAdapter());
				as.changeSelectedColor(position);
				as.notifyDataSetChanged();
				
				//get the current BPM for display
				curBPM=as.BPMArray[position];
				bpmTextView.setText(curBPM);
				curSongName=as.FileArray[position];
				
				Log.v("","debug -Song changed, song File="+curSongName+" BPM="+curBPM);
			 }
			public void onNothingSelected(AdapterView parent) { }
        });
 
	      imgBtn = (ImageButton) findViewById(R.id.imageButtonPlay);
	      imgBtn.setOnClickListener(new OnClickListener() {

	 			public void onClick(View v) {
	 				
	 				// Works as a toggle: if a loop is playing it is stopped and the button leaves
	 				// its selected state, otherwise a new loop starts.
	 				if(mp.isPlaying()){
	 					mp.stop();
	 					imgBtn.setSelected(false);
						Log.v("","debug s="+imgBtn.isSelected());
	 				
	 				}else{
	 					
		 				// Points at the raw resource in this package whose name is curSongName.
		 				Uri uri = Uri.parse("android.resource://com.veldario.drumlooplite/raw/" + curSongName);
		 				try { 
		 					//release the old player and create a new one for the selected song
		                    mp.release();
		                    mp = MediaPlayer.create(DrumLoop.this, uri);
							mp.setLooping(true);
							mp.start();
				 			imgBtn.setSelected(true);
							Log.v("","debug s="+imgBtn.isSelected());
							Log.v("","debug play:" + uri.getEncodedPath());
		 				} catch (Exception x) { 
		 					Log.v("","debug cannot play:" + uri.getEncodedPath());
		 					if (mp == null) mp = new MediaPlayer();
		 				} 
	 				}
	 				
	 			}
	 		});
    		

    }
    
   /**
    * Adapter that builds one TextView per label up front and hands those same instances to the
    * gallery. It is used for both the category and the song lists.
    */
   public class AddImgAdp extends BaseAdapter {
        int GalItemBg;
        
        int normalColor=Color.GRAY;
        int selectedColor=Color.WHITE;
        
        int normalTextSize=28;
        int selectedTextSize=36;
        
        /**
         * Defaults taken from the outer activity's display size; the constructor overwrites them.
         */
        int textViewWidth=(int) (displayWidth*0.5);
	    int textViewHeight=(int) (displayHeight*0.1);
        
        private Context cont;

        public String[] dataArray;
        
        public String[] BPMArray;
        
        public String[] FileArray;
        
        /**
         * TextViews in the same order as dataArray; changeDataArray rebuilds this list.
         */
        public ArrayList containViews = new ArrayList();
        
        // Constructor
        public AddImgAdp(Context c, String[] dataArrayIn,String[] BPMArrayIn,String[] FileArrayIn, int nColor, int sColor, int nTextSize, int sTextSize, int textViewW, int textViewH) {
        	
        	normalColor=nColor;
        	selectedColor=sColor;
        	
			normalTextSize=nTextSize;
			selectedTextSize=sTextSize;
        	
        	textViewWidth=textViewW;
        	textViewHeight=textViewH;
        	
            cont = c;
            dataArray = dataArrayIn;
            
            BPMArray = BPMArrayIn;
            FileArray = FileArrayIn;
             
            for(int i = 0; i < dataArray.length; i++)
            {
                TextView t = new TextView(cont);
                t.setLayoutParams(new Gallery.LayoutParams(textViewWidth, textViewHeight));
                t.setText(dataArray[i]);
                t.setTextSize(normalTextSize);
                t.setTextColor(normalColor);
                t.setGravity(Gravity.CENTER_HORIZONTAL);
                containViews.add(t);
            }           
        }

        
        public void changeDataArray(String[] dataArrayIn,String[] BPMArrayIn,String[] FileArrayIn) {
        
        	dataArray = dataArrayIn;
            
            BPMArray = BPMArrayIn;
            FileArray = FileArrayIn;
             
        	// The old views are dropped and rebuilt, so the caller must call notifyDataSetChanged
        	// afterwards.
        	containViews.clear();
           
            for(int i = 0; i < dataArray.length; i++)
            {
                TextView t = new TextView(cont);
                t.setLayoutParams(new Gallery.LayoutParams(textViewWidth, textViewHeight));
                t.setText(dataArray[i]);
                t.setTextSize(normalTextSize);
                t.setTextColor(normalColor);
                t.setGravity(Gravity.CENTER_HORIZONTAL);
                containViews.add(t);
            }           
        }

        public int getCount() { 
           return containViews.size(); 
        }
         
        public Object getItem(int position) { 
           return containViews.get(position);
        }
         
        public long getItemId(int id) { 
           return id;
        }
         
        public View getView(int position, View convertView, ViewGroup parent)
        {
           // Ignores convertView, so each position always shows its own prebuilt TextView and
           // styling changes made through changeSelectedColor stay visible.
           return (View)containViews.get(position);
        }

        /**
         * Gives the view at selectedIndex the selected colour and size and all the others the
         * normal ones. An out-of-range index leaves nothing highlighted.
         */
        public void changeSelectedColor(int selectedIndex)    {
            for(int i = 0; i < containViews.size(); i++)
             {
            	//change selected color
              if(i == selectedIndex) {
               
             ((TextView)containViews.get(i)).setTextColor(selectedColor);
             ((TextView)containViews.get(i)).setTextSize(selectedTextSize);
              }
             else
               {
               ((TextView)containViews.get(i)).setTextColor(normalColor);
               ((TextView)containViews.get(i)).setTextSize(normalTextSize);
               }
             
             }

            }   
    }

}
