/*
 * Turns touches on a pan/tilt/zoom control panel into numbered action codes for an
 * OnPTZCtrlListener, plus optional preset set/call buttons. init inflates the layout, tags each
 * button with its action code and wires the listeners. On ACTION_DOWN, onTouch records the action
 * in lastPtzDirection and starts delayActionRunnable on a new thread. ACTION_UP interrupts that
 * thread: a release within 400 ms sends one action, while a longer hold repeats it. Either way,
 * delayStopRunnable then sends PTZ_STOP on its own thread. The next ACTION_DOWN calls stop(),
 * which interrupts that stop thread before a new action starts.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class PTZCtrlView  extends RelativeLayout implements View.OnTouchListener,View.OnClickListener {
	private static final String TAG = "PTZCtrlView";
	
	/**
	 * Action codes passed as ptzID: 0 stops, 1 to 4 are directions, 11 to 16 are lens actions and
	 * 20/21 are preset actions.
	 */
	public static final int PTZ_STOP = 0;
	public static final int PTZ_LEFT = 1;
	public static final int PTZ_TOP = 2;
	public static final int PTZ_RIGHT = 3;
	public static final int PTZ_BOTTOM = 4;
	
	/**
	 * The lens codes equal the tags set in init on the matching buttons, so onTouch can use a
	 * touched view's tag directly as its action code.
	 */
	public static final int PTZ_ZOOM_IN = 11;
	public static final int PTZ_ZOOM_OUT = 12;
	public static final int PTZ_IRIS_IN = 13;
	public static final int PTZ_IRIS_OUT = 14;
	public static final int PTZ_FOCUS_IN = 15;
	public static final int PTZ_FOCUS_OUT = 16;
	
	public static final int PTZ_PRESET_CALL = 21;
	public static final int PTZ_PRESET_SET = 20;
	
	/**
	 * presetID is 0 for movement and stop actions, and 1 to 255 for the two preset actions sent
	 * from onClick.
	 */
	interface OnPTZCtrlListener {
		public void onPTZAction(int ptzID,int presetID);
	}
	
	/**
	 * Set on the UI thread at ACTION_DOWN and read by the action thread; -1 means no region was
	 * hit, and any value not above 0 sends nothing.
	 */
	private int lastPtzDirection = -1;
	
    TextView ptz_tip_view;
	OnPTZCtrlListener mListener;
	/**
	 * Each press creates a fresh action thread, and each gesture end creates a fresh stop thread;
	 * these fields let later touches interrupt them.
	 */
	Thread delayActionThread = null;
	Thread delayStopThread = null;

    public PTZCtrlView(Context context) {
        super(context);
    }

    public PTZCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
   	

    // Interrupted within 400 ms: single click; otherwise repeat the action while held
    private Runnable delayActionRunnalbe = new Runnable() {
        public void run() {
        
 				// Only an interrupt from ACTION_UP can end this first wait early; that is how a
 				// short tap is told apart from a hold.
 				try {
					Thread.sleep(400);
				} catch (Exception e1) {
					if(lastPtzDirection > 0) {
						Log.d(TAG,"click happen.");
						// A tap sends the action once with presetID 0 and then hands off to the
						// stop thread, so the camera does not keep moving.
						mListener.onPTZAction(lastPtzDirection,0);
						
						//stop the view
						delayStopThread = new Thread(delayStopRunnable);
		        		delayStopThread.start();
					}
					
					return ;
					
				}     
				
				Log.d(TAG,"long click happen.");
				// A hold sends the action at about 400 ms and then every 400 ms, for at most 100
				// sends (about 40 s). For example, a release at 1000 ms breaks the loop after
				// sends at 400 and 800 ms.
				for(int i = 0; i < 100; i++) {
					
					if(lastPtzDirection > 0) {
						mListener.onPTZAction(lastPtzDirection,0);
					}
					
					try {
						Thread.sleep(400);
					} catch (Exception e1) {
						break;
					}
				}
				
				//stop the view
				delayStopThread = new Thread(delayStopRunnable);
        		delayStopThread.start();
        		
        		// setText must run on the UI thread, so the tip is cleared through post.
        		post(new Runnable() {
					
					@Override
					public void run() {
						ptz_tip_view.setText("");
					}
				});
				
	
        }
    };
    
    /**
     * Waits 100 ms, then sends PTZ_STOP twice, 400 ms apart. If stop() interrupts it, the catch
     * skips the remaining stops but still clears the tip.
     */
    private Runnable delayStopRunnable = new Runnable() {
        public void run() {
        	try {
				Thread.sleep(100);
				
				for(int i=0 ; i < 2 ; i++) {
					mListener.onPTZAction(0,0);
					
					Thread.sleep(400);
				}

        	} catch (Exception e) {
			}
        	
        	post(new Runnable() {
				
				@Override
				public void run() {
					ptz_tip_view.setText("");
				}
			});
        }
    };
    
    /**
     * Called on every ACTION_DOWN so that stop commands left over from the previous gesture cannot
     * arrive after the new action begins.
     */
    public void stop() {
    	ptz_tip_view.setText("");
    	
    	try {
    		if(delayStopThread != null) {
    			delayStopThread.interrupt();
    		}
    		
        	delayStopThread = null;
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
      
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Every touched view must carry an Integer tag, which init sets; a view with no tag would
		// fail when the tag is unboxed.
		int vTag = (Integer) v.getTag();
		
		switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        		
        		stop();
            	int _lastDir = vTag;
        		
        		//focus & iris
            	if(PTZ_ZOOM_IN == vTag) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_state_pressed);
	        		_lastDir = vTag;
	        		ptz_tip_view.setText(R.string.zoom_in);
        		} else if(PTZ_ZOOM_OUT == vTag) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_state_pressed);
	        		_lastDir = vTag;
	        		ptz_tip_view.setText(R.string.zoom_out);
        		} else if(PTZ_IRIS_IN == vTag ||  PTZ_IRIS_OUT == vTag || PTZ_FOCUS_IN == vTag || PTZ_FOCUS_OUT == vTag ) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_state_pressed);
	        		_lastDir = vTag;
        		} else {
        			//direction 
                    int w = btn_direction.getWidth();
                    int h = btn_direction.getHeight();
                    
                    Log.w(TAG,"event.getX()" + event.getX() + " "+ event.getY());
                    Log.w(TAG,"  w h "+ w+" "+h );

                    
                    //is image touch?
                    if(v instanceof  ImageView) {
                        ImageView imageView = (ImageView) v;
                        
                        
	                    // With w = h = 300, a touch at x = 50, y = 150 gives x < 100 and 100 < y <
	                    // 200, which is the left cell. The arrow image points right by default and
	                    // is rotated to match the pressed direction.
	                    if(event.getX() < w/3 && event.getY() > h/3 && event.getY() < 2*h/3) {
                            Log.w(TAG,"left pressed");
                            _lastDir = PTZ_LEFT;
                        	ptz_tip_view.setText(R.string.left);
                            imageView.setImageResource(R.drawable.direct_right);
                            imageView.setRotation(-180);
                            
	                    } else if(event.getX() > w/3 && event.getX() < 2*w/3 && event.getY() < h/3) {
	                        Log.w(TAG,"top pressed");
	                        _lastDir = PTZ_TOP;
	                        ptz_tip_view.setText(R.string.top);
	                        imageView.setImageResource(R.drawable.direct_right);
                            imageView.setRotation(-90);
                            
	                    } else if(event.getX() > 2*w/3 && event.getY() > h/3 && event.getY() < 2*h/3) {
	                        Log.w(TAG,"right pressed");
	                        _lastDir = PTZ_RIGHT;
	                        ptz_tip_view.setText(R.string.right);
	                        imageView.setImageResource(R.drawable.direct_right);//default
                            imageView.setRotation(0);
	                    } else if(event.getX() > w/3 && event.getX() < 2*w/3 && event.getY() > 2*h/3) {
	                        Log.w(TAG,"bottom pressed");
	                        _lastDir = PTZ_BOTTOM;
	                        ptz_tip_view.setText(R.string.bottom);
	                        imageView.setImageResource(R.drawable.direct_right);
                            imageView.setRotation(90);
	                    } else {
	                    	_lastDir = -1;
	                    }//1/3
                        
                    } else {
                    	Log.e(TAG,"if(v instanceof  ImageView) fail!!");
                    }//ImageView
        		}//other
            	
        		// Published only after the region check, so the action thread reads the final
        		// choice.
        		lastPtzDirection = _lastDir;
        		
        		delayActionThread = new Thread(delayActionRunnalbe);
        		delayActionThread.start();
        		
	            break;
            case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_CANCEL:
        		
        		// Restores the resting look that ACTION_DOWN changed; CANCEL is handled like UP so
        		// the look and the thread never stay stuck.
        		if(PTZ_ZOOM_IN == vTag) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_background);
        		} else if(PTZ_ZOOM_OUT == vTag) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_background);
        		} else if(PTZ_IRIS_IN == vTag ||  PTZ_IRIS_OUT == vTag || PTZ_FOCUS_IN == vTag || PTZ_FOCUS_OUT == vTag ) {
        			((LinearLayout)v).setBackgroundResource(R.drawable.card_background);
        		} else {
        			if(v instanceof  ImageView) {
                        ImageView imageView = (ImageView) v;
                        
                        imageView.setRotation(0);
                        imageView.setImageResource(R.drawable.direct_normal);
                        
                    }
        		}
        		
        		try {
        			if(delayActionThread != null) {
        				// The interrupt lands in one of the action thread's sleeps, which decides
        				// between a single tap and the end of a hold.
        				delayActionThread.interrupt();
        			}
        			
        			delayActionThread = null;
				} catch (Exception e) {
				}
	            break;
    	}
    	
        // Returning true consumes the gesture so that UP and CANCEL reach this listener.
        return true;
    }
	
    boolean mIsPresetSupport = false;
    /**
     * Starts at 1 to match the spinner's first entry before any selection event.
     */
    int mPresetID = 1;
	/**
	 * Must be called once before the view is used; it inflates the layout into this view, looks up
	 * the child views and stores the listener. It returns this so calls can be chained.
	 */
	public PTZCtrlView init(OnPTZCtrlListener listener,boolean isPresetSupported) {
		
		LayoutInflater.from(getContext()).inflate(R.layout.ptzctrl_view, this,true);

		ptz_tip_view = (TextView)findViewById(R.id.ptz_tip_view);
		
		btn_direction = (ImageView)findViewById(R.id.btn_direction);
		
		btn_zoom_in = (LinearLayout)findViewById(R.id.btn_zoom_in);
		btn_zoom_out = (LinearLayout)findViewById(R.id.btn_zoom_out);
		
		btn_iris_in = (LinearLayout)findViewById(R.id.btn_iris_in);
		btn_iris_out = (LinearLayout)findViewById(R.id.btn_iris_out);
		btn_focus_in = (LinearLayout)findViewById(R.id.btn_focus_in);
		btn_focus_out = (LinearLayout)findViewById(R.id.btn_focus_out);

		preset_sp = (Spinner)findViewById(R.id.preset_sp);
		btn_preset_set = (LinearLayout)findViewById(R.id.btn_preset_set);
		btn_preset_call = (LinearLayout)findViewById(R.id.btn_preset_call);

		mListener = listener;
		mIsPresetSupport = isPresetSupported;

		// Tags are the action codes that onTouch reads. The direction button gets 1, but the real
		// direction is chosen from the touch position.
		btn_direction.setTag(1);
		btn_zoom_in.setTag(11);
		btn_zoom_out.setTag(12);
		btn_iris_in.setTag(13);
		btn_iris_out.setTag(14);
		btn_focus_in.setTag(15);
		btn_focus_out.setTag(16);

		// When presets are unsupported, their controls are hidden, although their click listeners
		// are still attached below.
		if(isPresetSupported) {
			preset_sp.setVisibility(View.VISIBLE);
			btn_preset_set.setVisibility(View.VISIBLE);
			btn_preset_call.setVisibility(View.VISIBLE);
		} else {
			preset_sp.setVisibility(View.GONE);
			btn_preset_set.setVisibility(View.GONE);
			btn_preset_call.setVisibility(View.GONE);
		}

		btn_direction.setOnTouchListener(this);
		btn_zoom_in.setOnTouchListener(this);
		btn_zoom_out.setOnTouchListener(this);

		btn_preset_set.setOnClickListener(this);
		btn_preset_call.setOnClickListener(this);

		btn_iris_in.setOnTouchListener(this);
		btn_iris_out.setOnTouchListener(this);
		btn_focus_in.setOnTouchListener(this);
		btn_focus_out.setOnTouchListener(this);

		// Builds 255 spinner labels: the preset_name prefix followed by 1 to 255.
		String dot = getContext().getString(R.string.preset_name);
		String[] data = new String[255];
		for (int i = 0; i < 255; i++) {
			data[i] = dot + String.format("%d", (i + 1));
		}
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, data);
		preset_sp.setAdapter(typeAdapter);
		//选择监听
		preset_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps spinner position 0 to 254 onto preset numbers 1 to 255.
				mPresetID = (int)(position + 1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		return this;
	}
	LinearLayout btn_focus_in, btn_focus_out, btn_zoom_in,btn_zoom_out, btn_iris_in,btn_iris_out;
	LinearLayout btn_preset_call, btn_preset_set;
	ImageView btn_direction;
	Spinner preset_sp;

	@Override
	public void onClick(View v) {
		// The preset buttons are told apart by resource id, not by tag; both send the currently
		// selected preset number.
		switch (v.getId()) {
			case R.id.btn_preset_call:
				mListener.onPTZAction(PTZCtrlView.PTZ_PRESET_CALL, mPresetID);
				break ;
			case R.id.btn_preset_set:
				mListener.onPTZAction(PTZCtrlView.PTZ_PRESET_SET, mPresetID);
				break ;
		}
	}
}
