/*
 * Replays a recorded route on a Google Map. onCreate fills the speed choices, findView binds the
 * map, buttons and speed spinner, then init reads the signal list and start index from the Intent,
 * puts markers on the last and first points and calls drawPath to draw the route and collect
 * camera bounds. Pressing Watch starts a Timer whose period is the selected speed in milliseconds;
 * every tick runs timerMoto on the UI thread, which swaps the moving arrow marker to the next
 * point until the list ends. mPointIndex, mMarker, mTimer and isRunning are the state shared by
 * the click handler, the spinner listener and timerMoto.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.ReviewJourney;
import com.eltavio.eltavio_motor.util.Constants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class JourneyActivity extends AppCompatActivity implements OnClickListener {

	private GoogleMap map;
	private ArrayList<LatLng> mPoints = new ArrayList<LatLng>();
	/**
	 * Index of the next point timerMoto will draw; it survives a Stop, so Watch resumes where
	 * playback paused, and resets to 0 only after the last point.
	 */
	private int mPointIndex;
	private TextView mTitleToolbar, mButtonMapNormal, mButtonMapSatellite;
	private ImageView mButtonMenuLeft;
	private Spinner mSpinnerToolbar;
	private Marker mCurrentMarker;
	/**
	 * A cancelled java.util.Timer cannot schedule again, which is why a fresh Timer is made on
	 * every Watch press.
	 */
	private Timer mTimer = new Timer();
	private ArrayList<ReviewJourney> mListSignal;
	/**
	 * Playback periods in milliseconds shown in the speed spinner.
	 */
	private ArrayList<Long> mListSpeed = new ArrayList<>();
	/**
	 * Collects every route point in drawPath; the bounds are only built once the map has loaded.
	 */
	private LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
	private boolean isRunning = false;
	private Button mbtnWatch;
	/**
	 * Start index passed in the Intent, or -1 when none was given.
	 */
	private int position;
	/**
	 * The single moving arrow; timerMoto removes it before updateMotor adds the next one, so only
	 * one arrow is on the map at a time.
	 */
	private Marker mMarker;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey);
		// The speed list is filled before findView wraps it in the spinner adapter, and init runs
		// after findView because it needs map.
		addListSpeed();
		findView();
		init();
	}

	private void findView() {
		MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.map_journey);
		map = fm.getMap();
		mbtnWatch = (Button) findViewById(R.id.btn_watch);
		mTitleToolbar = (TextView) findViewById(R.id.tv_title_toolbar);
		mTitleToolbar.setText(R.string.journey);
		mButtonMenuLeft = (ImageView) findViewById(R.id.btn_menu_left);
		mButtonMapNormal = (TextView) findViewById(R.id.tvMapNormalJourney);
		mButtonMapSatellite = (TextView) findViewById(R.id.tvMapSatelliteJourney);
		mButtonMapNormal.setOnClickListener(this);
		mButtonMapSatellite.setOnClickListener(this);
		mButtonMenuLeft.setImageResource(R.drawable.ic_arrow_back);
		mSpinnerToolbar = (Spinner) findViewById(R.id.spinner_toolbar);
		final ArrayAdapter<Long> adapter = new ArrayAdapter<Long>(getApplicationContext(),
				android.R.layout.simple_spinner_item, mListSpeed);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		mSpinnerToolbar.setAdapter(adapter);
		// Choosing another speed stops any playback, so the new period applies on the next Watch
		// press; the spinner also calls this once for its initial item.
		mSpinnerToolbar.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				adapter.notifyDataSetChanged();
				mTimer.cancel();
				mTimer.purge();
				mbtnWatch.setText(R.string.watch);
				isRunning = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		mbtnWatch.setOnClickListener(this);
		mButtonMenuLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void getData() {
		if (getIntent() != null) {
			// ReviewJourney items arrive as Parcelables under MOTO_SIGNAL; init needs at least
			// one, since it reads the first and last entries directly.
			mListSignal = getIntent().getParcelableArrayListExtra(Constants.MotorInfo.MOTO_SIGNAL);
			position = getIntent().getIntExtra(Constants.MotorInfo.MOTO_POSITION, -1);
		} else {
			Toast.makeText(this, "Data error", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		getData();
		map.getUiSettings().setMapToolbarEnabled(false);

		map.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Waiting for the load callback ensures the map has a size before fitting the
				// route with 200 px padding.
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mBuilder.build(), 200);
				map.animateCamera(cu);

			}
		});
		MarkerOptions options = new MarkerOptions();

		// The end marker uses targetb at the last point; the start marker below uses targeta at
		// the first point.
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.targetb))
				.position(new LatLng(mListSignal.get(mListSignal.size() - 1).getLat(),
						mListSignal.get(mListSignal.size() - 1).getLng()));

		mCurrentMarker = map.addMarker(options);
		MarkerOptions optionsA = new MarkerOptions();

		optionsA.icon(BitmapDescriptorFactory.fromResource(R.drawable.targeta))
				.position(new LatLng(mListSignal.get(0).getLat(), mListSignal.get(0).getLng()));

		mCurrentMarker = map.addMarker(optionsA);
		mCurrentMarker.showInfoWindow();
		drawPath();
	}

	private void drawPath() {
		PolylineOptions polyOptions = new PolylineOptions();
		polyOptions.color(Color.BLUE);
		polyOptions.width(5);

		for (int j = 0; j < mListSignal.size(); j++) {
			LatLng point = new LatLng(mListSignal.get(j).getLat(), mListSignal.get(j).getLng());
			mPoints.add(point);
			mBuilder.include(point);
		}
		polyOptions.addAll(mPoints);
		map.addPolyline(polyOptions);
		// With a start index, the arrow is drawn there at once and playback later continues from
		// that same point.
		if (position != -1) {
			mPointIndex = position;
			updateMotor(mPointIndex);
		} else {
			mPointIndex = 0;
		}

	}

	/**
	 * Adds an arrow at point i facing toward point i+1, without removing an older one; the caller
	 * does that. No arrow is drawn for the last point or when no matching drawable exists, because
	 * getMotorDirection then returns 0.
	 */
	public void updateMotor(int i) {
		int motorDirection = getMotorDirection(i);
		if (motorDirection != 0) {
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(getMotorDirection(i));
			LatLng position = new LatLng(mListSignal.get(i).getLat(), mListSignal.get(i).getLng());
			LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
			mMarker = map.addMarker(new MarkerOptions().position(position).icon(icon).anchor(0.5f, 0.5f));
			mMarker.showInfoWindow();
			// The camera only pans when the point has left the visible area, so a route already in
			// view stays still.
			if (!bounds.contains(position)) {
				map.moveCamera(CameraUpdateFactory.newLatLng(position));
			}
		}
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Compares point i with point i+1: y is the latitude change, x the longitude change, and their
	 * ratio picks one of 16 direction names used to look up a drawable "nosign_<direction>".
	 * Returns 0 for the last index. Example: y = 0.001, x = 0.002 gives 0.5, which passes the
	 * 0.199 test only, so "nosign_right_up_right" is looked up.
	 */
	private int getMotorDirection(int i) {
		int resId = 0;
		if (i < mListSignal.size() - 1) {
			String direction = "";
			Double y = mListSignal.get(i + 1).getLat() - mListSignal.get(i).getLat();

			Double x = mListSignal.get(i + 1).getLng() - mListSignal.get(i).getLng();
			Double tanxy = y / x;

			// Vertical moves are handled before the ratio is used, since y/x is infinite or NaN
			// here; no movement at all (y = 0) falls to "down".
			if (x == 0) {
				if (y > 0) {
					direction = "up";
				} else {
					direction = "down";
				}

			} else if (x > 0) {
				if (tanxy > 5.027) {
					direction = "up";

				} else if (tanxy > 1.497) {
					direction = "right_up_up";
				} else if (tanxy > 0.668) {
					direction = "right_up";

				} else if (tanxy > 0.199) {
					direction = "right_up_right";

				} else if (tanxy > -0.199) {
					direction = "right";

				} else if (tanxy > -0.668) {
					direction = "right_down_right";

				} else if (tanxy > -1.497) {
					direction = "right_down";

				} else if (tanxy > -5.027) {
					direction = "right_down_down";

				} else {
					direction = "down";

				}
			} else {
				// With x negative the ratio's sign is reversed, so a positive value means heading
				// down-left; for example x = -1, y = -1 gives 1.0 and "left_down".
				if (tanxy > 5.027) {
					direction = "down";

				} else if (tanxy > 1.497) {
					direction = "left_down_down";
				} else if (tanxy > 0.668) {
					direction = "left_down";

				} else if (tanxy > 0.199) {
					direction = "left_down_left";

				} else if (tanxy > -0.199) {
					direction = "left";

				} else if (tanxy > -0.668) {
					direction = "left_up_left";

				} else if (tanxy > -1.497) {
					direction = "left_up";

				} else if (tanxy > -5.027) {
					direction = "left_up_up";

				} else {
					direction = "up";
				}
			}
			// getIdentifier returns 0 when no drawable has this name, which updateMotor treats as
			// nothing to draw.
			resId = getResources().getIdentifier("nosign_" + direction, "drawable",
					getApplicationContext().getPackageName());
		}

		return resId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvMapNormalJourney:
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// The chosen map type's label gets the accent background and white text while the
			// other reverts, so the pair acts as a toggle.
			mButtonMapNormal.setBackgroundColor(getResources().getColor(R.color.transparent_colorAccent));
			mButtonMapNormal.setTextColor(getResources().getColor(R.color.white));
			mButtonMapSatellite.setBackgroundColor(getResources().getColor(R.color.transparent_white));
			mButtonMapSatellite.setTextColor(getResources().getColor(R.color.colorPrimary));
			break;
		case R.id.tvMapSatelliteJourney:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			mButtonMapSatellite.setBackgroundColor(getResources().getColor(R.color.transparent_colorAccent));
			mButtonMapSatellite.setTextColor(getResources().getColor(R.color.white));
			mButtonMapNormal.setBackgroundColor(getResources().getColor(R.color.transparent_white));
			mButtonMapNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
			break;
		case R.id.btn_watch:
			if (isRunning == false) {
				mbtnWatch.setText(R.string.stop);
				mTimer = new Timer();
				// Delay 0 makes the first step immediate, and the period is the spinner's selected
				// value in milliseconds; the task runs on the Timer's own thread, so map work is
				// posted to the UI thread.
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(timerMoto);

					}
				}, 0, (Long) mSpinnerToolbar.getSelectedItem());
				isRunning = true;
			} else {
				// Stopping keeps mPointIndex, so the next Watch continues from the paused point.
				mbtnWatch.setText(R.string.watch);
				isRunning = false;
				mTimer.cancel();
				mTimer.purge();
			}
		default:
			break;
		}
	}

	/**
	 * One playback step. For 3 points the ticks draw an arrow at index 0 and 1, draw nothing at 2
	 * (no following point), then at index 3 stop the timer and reset to 0, so a replay takes size
	 * + 1 ticks.
	 */
	private Runnable timerMoto = new Runnable() {
		@Override
		public void run() {
			if (mMarker != null) {
				mMarker.remove();
			}

			if (mPointIndex > mListSignal.size() - 1) {
				mTimer.cancel();
				mPointIndex = 0;
				mbtnWatch.setText(R.string.watch);
				isRunning = false;
			} else {
				updateMotor(mPointIndex);
				mPointIndex = mPointIndex + 1;
			}
		}
	};

	/**
	 * The first entry, 100 ms, is the spinner's default selection.
	 */
	private void addListSpeed() {
		mListSpeed.add(100L);
		mListSpeed.add(200L);
		mListSpeed.add(300L);
		mListSpeed.add(400L);
		mListSpeed.add(500L);
		mListSpeed.add(600L);
		mListSpeed.add(800L);
		mListSpeed.add(1000L);
	}
}
